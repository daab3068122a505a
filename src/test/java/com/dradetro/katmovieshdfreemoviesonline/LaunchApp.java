/*
 * Drives the app from its launcher intent through every activity it starts, under Robolectric with
 * native graphics, until one screen has a categories list. On that screen it prints each
 * category's item count, draws the window into target/home.png and stops, then prints the backend
 * log. StandIn.start must run first so requests made during setup get answers, and StandIn.waitFor
 * pumps the main looper while they arrive. Every other screen must finish itself, and the loop
 * picks up the next intent it started from the application's shadow.
 */
package com.dradetro.katmovieshdfreemoviesonline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the backend stand-in, then the launcher activity under Robolectric, following
 * each screen the app opens until the home screen has its categories; saves target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        // Installs the provider that initializes the process lifecycle owner before any activity
        // is built, so code that observes the process lifecycle finds it set up.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // The loop ends when no further activity was started, because getNextStartedActivity
        // returns null, or when the intent names no explicit component.
        while (intent != null && intent.getComponent() != null) {
            // The activity class is loaded by the name in the intent's component, and setup()
            // takes it through create, start, resume and visible.
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("SCREEN " + screen.getClass().getSimpleName());
            RecyclerView categories = screen.findViewById(R.id.categoriesRecyclerView);
            // Only the home screen has this view, so on any other screen it is null and the loop
            // moves on.
            if (categories != null) {
                // Waits up to 300 rounds of 20 ms, about 6 s, and fails the test if no row has
                // been laid out by then.
                StandIn.waitFor(() -> categories.getChildCount() > 0);
                for (int i = 0; i < categories.getChildCount(); i++) {
                    View row = categories.getChildAt(i);
                    System.out.println("  category " + ((TextView) row.findViewById(R.id.catName)).getText() + ": "
                            + ((RecyclerView) row.findViewById(R.id.subCatRecyclerView)).getAdapter().getItemCount() + " items");
                }
                System.out.println("  " + categories.getAdapter().getItemCount() + " categories in all");
                // 25 rounds of 40 ms of real sleep plus 40 ms of looper time, about one second,
                // give background image loads time to post their results.
                for (int i = 0; i < 25; i++) {
                    // lets the images arrive
                    Thread.sleep(40);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
                }
                View decor = screen.getWindow().getDecorView();
                // createBitmap throws on a zero width or height, so this depends on setup() having
                // laid out the window.
                Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("Screenshot of the home screen: target/home.png");
                // Leaving here skips the wait below, since the home screen is not expected to
                // finish.
                break;
            }
            final Activity current = screen;
            // A screen that never finishes fails the test once waitFor times out.
            StandIn.waitFor(() -> current.isFinishing());
            intent = shadowOf(app).getNextStartedActivity();
        }
        // backend.log holds the backend process's merged stdout and stderr, as redirected in
        // StandIn.start.
        System.out.println(new String(Files.readAllBytes(StandIn.DIR.resolve("backend.log")), "UTF-8"));
    }
}
