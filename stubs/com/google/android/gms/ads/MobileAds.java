// Stand-in for the Google Mobile Ads SDK, which is not served here: an ad service, not rebuilt.
// It serves no ad; only the members the app calls are here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
