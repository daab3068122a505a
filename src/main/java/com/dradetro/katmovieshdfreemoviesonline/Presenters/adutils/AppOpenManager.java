/*
 * Loads an app-open ad and shows it each time the app comes to the foreground. The constructor
 * registers the instance for two kinds of events. Per-activity callbacks keep currentActivity
 * pointing at the latest started or resumed activity, and the process ON_START event calls
 * showAdIfAvailable. An ad is shown only when one is loaded, is under four hours old and
 * AppConstants.SERVE_START_AD is true; otherwise a new load is requested. Dismissing the ad drops
 * it and starts the next load.
 */
package com.dradetro.katmovieshdfreemoviesonline.Presenters.adutils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.AppConstants;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.httputils.ControllerApp;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Static, so it is shared by all instances; it becomes true only once the ad is on screen and
     * false again on dismissal, which blocks a second show while one is visible.
     */
    private static boolean isShowingAd = false;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private Activity currentActivity;
    private final ControllerApp application;
    /**
     * Time of the last successful load in epoch milliseconds, 0 until the first load.
     */
    private long loadTime = 0;

    public AppOpenManager(ControllerApp application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Example: loaded 3 hours ago gives 10,800,000 ms, below 4 × 3,600,000 = 14,400,000, so true;
     * at 5 hours it is 18,000,000 and false.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public void fetchAd() {
        // isAdAvailable also needs SERVE_START_AD, so while that flag is false every call goes on
        // to request a new ad.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        // Storing the load time together with the ad makes the four-hour age check
                        // count from this load.
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                        // On failure appOpenAd is left as it was, and nothing retries until
                        // fetchAd is called again.
                        Log.d("LOG_TAG", loadAdError.toString());
                    }
                };
        AdRequest request = getAdRequest();
        AppOpenAd.load(
                application, "YOUR_APP_OPEN_AD_UNIT_ID", request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }


    public boolean isAdAvailable() {
        boolean adAvailable = (appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4) && AppConstants.SERVE_START_AD);
        Log.d("LOG_TAG", "isAdAvailable: " + adAvailable);
        return adAvailable;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Drops the reference when an activity is destroyed; the next start or resume sets it
        // again.
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    /**
     * ProcessLifecycleOwner sends ON_START when the app returns to the foreground, not on every
     * switch between its own activities.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d("LOG_TAG", "onStart");
    }

    public void showAdIfAvailable() {

        if (!isShowingAd && isAdAvailable()) {
            Log.d("LOG_TAG", "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Clearing appOpenAd first makes isAdAvailable false, so the fetchAd
                            // that follows really starts a new load.
                            appOpenAd = null;
                            isShowingAd = false;
                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };

            appOpenAd.show(currentActivity, fullScreenContentCallback);

        } else {
            Log.d("LOG_TAG", "Can not show ad.");
            // Not being able to show, whether because no ad is held, it is stale or one is on
            // screen, always triggers a load attempt.
            fetchAd();
        }
    }
}
