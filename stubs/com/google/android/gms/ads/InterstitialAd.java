// Stand-in for the ad service's SDK, not to be had here: an ad is loaded once a request is, and
// showing it closes it at once through the listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * The unit id is dropped here, while the SDK keeps it and needs it before loading.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        this.loaded = true;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void show() {
        this.loaded = false;
        if (this.adListener != null) {
            this.adListener.onAdClosed();
        }
    }
}
