// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): nothing is fetched or drawn.
package com.facebook.ads;

/**
 * The real listener also has error, click and impression callbacks.
 */
public interface InterstitialAdListener {
    void onAdLoaded(InterstitialAd ad);

    void onInterstitialDisplayed(InterstitialAd ad);

    void onInterstitialDismissed(InterstitialAd ad);
}
