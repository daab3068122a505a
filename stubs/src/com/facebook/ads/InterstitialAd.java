// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): nothing is fetched or drawn.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

/** A load reports loaded to the listener; a show reports displayed and then dismissed. */
public class InterstitialAd {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Succeeds at once on the calling thread; the real load is asynchronous and can fail.
     */
    public void loadAd() {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public void show() {
        Log.i("InterstitialAd", "Facebook interstitial shown and dismissed");
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        }
    }

    public void destroy() {
        listener = null;
    }
}
