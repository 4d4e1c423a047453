// Stand-in for the ad service's entry point: the ad service is not rebuilt here, so there is
// nothing to initialize.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
    }
}
