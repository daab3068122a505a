// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): nothing is fetched or drawn.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** A load reports loaded; a show is shown and dismissed at once, and the ad must be loaded again. */
public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Loaded at once and never fails; the ad unit id is ignored.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("InterstitialAd", "AdMob interstitial shown and dismissed");
        loaded = false;
    }
}
