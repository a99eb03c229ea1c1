/*
 * Loads a banner: the constructor keeps nothing, and showAdmobBanner sends the given AdView a
 * default request with nothing added.
 */
package com.music.elissaa.audio.AdMob;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdManager {

    public AdManager(Context context) {
    }

    public void showAdmobBanner(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }
}
