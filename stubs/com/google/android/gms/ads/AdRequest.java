// Stand-in for the Google Mobile Ads SDK, which is not served here: an ad service, not rebuilt.
// It serves no ad; only the members the app calls are here.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code a listener gets when no ad is served. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
