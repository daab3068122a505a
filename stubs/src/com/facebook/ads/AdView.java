// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): nothing is fetched or drawn.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    // Takes a banner's height (AdSize.BANNER_HEIGHT_50) instead of all the space it is offered
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (50 * getResources().getDisplayMetrics().density));
    }

    /**
     * Only logs; no ad is requested and no listener hears of it.
     */
    public void loadAd() {
        Log.i("AdView", "Facebook banner loaded");
    }

    public void destroy() {
    }
}
