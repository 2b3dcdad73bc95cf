package com.branevan.sleepsounds.utils;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads one interstitial through the ads SDK and shows it when asked, once it has loaded.
 */
public class InterstitialAdController {
    /** The ads SDK's published sample interstitial unit. */
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    private static InterstitialAdController instance;

    private InterstitialAd interstitialAd;

    public static InterstitialAdController getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialAdController();
        }
        return instance;
    }

    public void loadAds(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(AD_UNIT_ID);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showAds() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
