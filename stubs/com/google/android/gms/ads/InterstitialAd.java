// Stand-in for the Google Mobile Ads SDK, which is not served here: an ad service, not rebuilt.
// An interstitial that logs each request and never loads, so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        Log.i("AdsStandIn", "interstitial requested for " + adUnitId + ", no ad served");
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
