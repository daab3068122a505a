package com.dradetro.katmovieshdfreemoviesonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.AppConstants;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.SharedPrefUtils;
import com.dradetro.katmovieshdfreemoviesonline.Views.Activities.MainActivity;
import com.dradetro.katmovieshdfreemoviesonline.Views.Activities.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void onlineSavesSettingsAndOpensHome() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        StandIn.waitFor(() -> shadowOf(splash).getNextStartedActivity() != null || splash.isFinishing());
        assertEquals("7", SharedPrefUtils.getSharedPrefValue(splash, "id"));
        assertEquals("2", SharedPrefUtils.getSharedPrefValue(splash, "adMobLimit"));
        assertTrue(AppConstants.IS_AD_MOB);
        assertTrue(splash.isFinishing());
        controller.destroy();
    }
}
