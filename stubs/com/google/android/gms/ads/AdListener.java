// Stand-in for the ad service's SDK, not to be had here: the interstitial's callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
