// Stand-in for the AdMob SDK (an ad service, not rebuilt): loading marks the ad loaded, showing
// only logs and uses the ad up, as a shown interstitial is.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        Log.i("AdMob", "interstitial shown");
    }
}
