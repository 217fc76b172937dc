/*
 * Manual run that finds the launcher activity through the package manager instead of naming it,
 * and starts that activity with the launch Intent. It then lets 1.5 seconds of main-looper time
 * pass so the splash can move on, and prints the class of the screen it opened.
 */
package com.fenneren.ccp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric from the launcher activity that the manifest declares, with the
 * stand-ins set up, and prints the screen that the splash opens. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Runs first so that any screen the splash reaches uses the test directions server and
        // database.
        StandIns.setUp();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        System.out.println("The splash opens " + shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
