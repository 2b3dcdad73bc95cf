#!/usr/bin/env bash
# Run by Maven at generate-sources. Puts every AAR's classes on the class paths (main AARs in
# target/classes, test-only ones in target/test-classes) and links src/main/res with the AARs'
# resources through Debian's aapt against the given framework-res.apk: R for the app and for each
# library package in target/generated-sources/r, and target/resources.ap_ for Robolectric.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/../target"
rm -rf aar generated-sources/r
mkdir -p aar classes test-classes generated-sources/r

unpack_classes() { # aar, destination
  local dir=aar/$(basename "$1" .aar)
  unzip -qo "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  return 0
}

res_dirs=() packages=()
for aar in aars/main/*.aar; do
  unpack_classes "$aar" classes
  dir=aar/$(basename "$aar" .aar)
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  if [ -d "$dir/res" ]; then
    # aapt 10 reads an id only in the <item type="id"> form.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)"[^>]*/>|<item type="id" name="\1"/>|g' {} +
    res_dirs+=(-S "$PWD/$dir/res")
  fi
done
for aar in aars/test/*.aar; do
  [ -f "aars/main/$(basename "$aar")" ] || unpack_classes "$aar" test-classes
done

aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res_dirs[@]}" \
  -I "$framework" -J generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" -F resources.ap_
