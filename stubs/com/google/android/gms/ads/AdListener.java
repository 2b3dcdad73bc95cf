// Stand-in for the Google Mobile Ads SDK, which is not served here: an ad service, not rebuilt.
// It serves no ad; only the members the app calls are here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
