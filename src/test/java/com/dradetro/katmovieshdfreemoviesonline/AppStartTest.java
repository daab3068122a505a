/*
 * Checks through Robolectric that the process-start ad follows SERVE_START_AD. The test reads each
 * decision from debug logs under the tag LOG_TAG, taking the last one that ends in "show ad.".
 * backToForeground moves the process to the background and back. Order matters: the lifecycle
 * provider is set up before the first screen, and the flag only changes between returns to the
 * foreground.
 */
package com.dradetro.katmovieshdfreemoviesonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.AppConstants;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.httputils.ControllerApp;
import com.dradetro.katmovieshdfreemoviesonline.Views.Activities.DisclaimerActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static String lastAppOpenLog() {
        // get throws when no such log exists, which fails the test.
        return ShadowLog.getLogsForTag("LOG_TAG").stream().filter(log -> log.msg.endsWith("show ad.")).reduce((a, b) -> b).get().msg;
    }

    /** The process goes to the background (ON_STOP comes 700 ms late) and a new screen brings it back. */
    private static ActivityController<DisclaimerActivity> backToForeground(ActivityController<?> controller) {
        controller.pause().stop().destroy();
        // Idling for one second passes the 700 ms delay, so the stop event is delivered before the
        // new screen starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return Robolectric.buildActivity(DisclaimerActivity.class).setup();
    }

    @Test
    public void processStartShowsLoadedAppOpenAdOnlyWhileServeStartAd() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ControllerApp);
        assertEquals(RuntimeEnvironment.getApplication(), ControllerApp.getInstance());
        // The host's part: the manifest's lifecycle provider, which Robolectric does not create
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        AppConstants.SERVE_START_AD = true;
        ActivityController<DisclaimerActivity> controller = Robolectric.buildActivity(DisclaimerActivity.class).setup();
        // The cold start itself gets the refusal even with the flag on; only a return to the
        // foreground gets "Will show ad.".
        assertEquals("Can not show ad.", lastAppOpenLog());

        controller = backToForeground(controller);
        assertEquals("Will show ad.", lastAppOpenLog());

        AppConstants.SERVE_START_AD = false;
        controller = backToForeground(controller);
        assertEquals("Can not show ad.", lastAppOpenLog());
        controller.pause().stop().destroy();
    }
}
