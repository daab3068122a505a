/*
 * Checks how SplashActivity reacts to the package settings served by StandIn: it saves them to
 * shared preferences and to static AppConstants, then opens MainActivity, shows an upgrade dialog,
 * stays put, or shows a retry view. Each test edits the served data with StandIn.setPackageField
 * before starting the activity. splash() treats the saved "id" preference as the sign that the
 * response was handled. The controller field is shared with tearDown, which closes whatever
 * activity the test started last.
 */
package com.dradetro.katmovieshdfreemoviesonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.AppConstants;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.SharedPrefUtils;
import com.dradetro.katmovieshdfreemoviesonline.Views.Activities.MainActivity;
import com.dradetro.katmovieshdfreemoviesonline.Views.Activities.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every test assigns this before it ends, because tearDown dereferences it without a null
     * check.
     */
    private ActivityController<SplashActivity> controller;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // Resets a static flag that another test sets to true, since the assertions here expect it
        // false unless the served ad limit is 0.
        AppConstants.IS_INFINITE_AD = false;
    }

    @After
    public void tearDown() {
        // Closes the activity in lifecycle order so it isn't left resumed going into the next
        // test.
        controller.pause().stop().destroy();
    }

    /** Starts the splash and waits until the package settings have been handled. */
    private SplashActivity splash() throws Exception {
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Tests that start the splash a second time clear "id" first, otherwise this wait would
        // pass at once on the old value.
        StandIn.waitFor(() -> SharedPrefUtils.getSharedPrefValue(app, "id") != null);
        return controller.get();
    }

    @Test
    public void onlineSavesSettingsAndOpensHome() throws Exception {
        // A cached value is seeded so the test can show that a successful load removes it.
        SharedPrefUtils.saveSharedPrefValue(app, "mainData", "[]");
        SplashActivity splash = splash();
        assertNull(SharedPrefUtils.getSharedPrefValue(app, "mainData"));
        assertEquals("7", SharedPrefUtils.getSharedPrefValue(app, "id"));
        assertEquals("Free movie trailers and clips, sorted by category.", SharedPrefUtils.getSharedPrefValue(app, "appDescription"));
        assertFalse(SharedPrefUtils.getActivityPrefValue(app, "isYoutubeSearch"));
        assertEquals("2", SharedPrefUtils.getSharedPrefValue(app, "adMobLimit"));
        // With the default served data, AdMob is on, a start ad is served and the limit is the
        // finite value 2.
        assertTrue(AppConstants.IS_AD_MOB && AppConstants.SERVE_START_AD && !AppConstants.IS_INFINITE_AD);
        assertEquals(2, AppConstants.ADS_LIMIT);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The log is cleared so that the first StartAppAd entry read below comes from the pause
        // alone.
        ShadowLog.clear();
        controller.pause();
        assertEquals("showAd SplashActivity", ShadowLog.getLogsForTag("StartAppAd").get(0).msg);
    }

    @Test
    public void adLimitZeroMeansNoCapAndAdMobOffFallsBackToThree() throws Exception {
        // A served ad_mob_limit of 0 is read as no cap and sets IS_INFINITE_AD.
        StandIn.setPackageField("ad_mob_limit", 0);
        StandIn.setPackageField("search_by_youtube", true);
        splash();
        assertTrue(AppConstants.IS_INFINITE_AD);
        assertTrue(SharedPrefUtils.getActivityPrefValue(app, "isYoutubeSearch"));
        controller.pause().stop().destroy();

        // Clearing "id" makes the second splash() wait for a fresh response instead of the first
        // run's.
        SharedPrefUtils.saveSharedPrefValue(app, "id", null);
        // With AdMob switched off, the limit falls back to 3, which is kept both as a static and
        // as the string "3" in preferences.
        StandIn.setPackageField("ad_mob_status", false);
        splash();
        assertFalse(AppConstants.IS_AD_MOB);
        assertEquals(3, AppConstants.ADS_LIMIT);
        assertEquals("3", SharedPrefUtils.getSharedPrefValue(app, "adMobLimit"));
    }

    @Test
    public void disabledAppShowsUpgradeDialogAndInactivePackageStays() throws Exception {
        StandIn.setPackageField("disable_app", true);
        SplashActivity splash = splash();
        // A disabled app starts nothing and shows a dialog instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the button click posted to the main looper, so the started intent is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens a market link for the package named in the served data.
        assertEquals("market://details?id=com.example.newmovies", shadowOf(app).getNextStartedActivity().getDataString());
        controller.pause().stop().destroy();

        SharedPrefUtils.saveSharedPrefValue(app, "id", null);
        // An inactive package starts no activity and leaves the splash running, unlike the
        // disabled case, which shows a dialog.
        StandIn.setPackageField("package_status", false);
        splash = splash();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void offlineShowsRetryAndRetryChecksAgain() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored later, and a null active network makes
        // the app see itself as offline.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // The offline check happens inside setup(), so the toast and the retry view are already in
        // place without any waiting.
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.noInternet).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.loading).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(network);
        // After the network is restored, tapping retry hides the offline view at once, and the
        // recheck then goes on to start the next activity.
        splash.findViewById(R.id.tryAgainBtn).performClick();
        assertEquals(View.GONE, splash.findViewById(R.id.noInternet).getVisibility());
        StandIn.waitFor(() -> shadowOf(app).getNextStartedActivity() != null);
    }

    @Test
    public void unknownPackageShowsRetry() throws Exception {
        // Renaming the served package means the app's own package no longer matches any entry.
        StandIn.setPackageField("package", "com.example.renamed");
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        View retry = controller.get().findViewById(R.id.noInternet);
        // The retry view only appears once the response has arrived, so this waits instead of
        // asserting straight away.
        StandIn.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.try_again), ShadowToast.getTextOfLatestToast());
    }
}
