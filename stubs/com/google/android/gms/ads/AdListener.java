// Stand-in for the ad service's listener: the ad service is not rebuilt here, so no ad event ever
// reaches it.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
