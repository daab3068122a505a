// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): nothing is fetched or drawn.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private boolean loaded;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        loaded = false;
    }
}
