// Stand-in for the StartApp SDK (an ad service, not rebuilt here): a show is only logged, nothing is fetched or drawn.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    /**
     * Only logs; no ad is shown.
     */
    public static void showAd(Context context) {
        Log.i("StartAppAd", "showAd " + context.getClass().getSimpleName());
    }
}
