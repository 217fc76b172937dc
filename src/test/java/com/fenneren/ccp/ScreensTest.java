/*
 * Robolectric tests of the splash routing, the overlay permission flow, sign-in and the home
 * buttons; each test checks the Intent an activity starts rather than running the next screen.
 * They read and write the same Registration preferences the app uses, so a value written in a test
 * affects the screens that test opens next.
 */
package com.fenneren.ccp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import history.TravelHistoryActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Mode 0 is MODE_PRIVATE, the mode the app opens these preferences with.
     */
    private SharedPreferences registration() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Registration", 0);
    }

    /**
     * Runs the splash, lets its delay pass by advancing the main looper 1.5 seconds, and returns
     * the screen it chose; along the way it checks that the splash stored VERSION 15 and finished
     * itself.
     */
    private Intent splashRoute() {
        Activity splash = Robolectric.setupActivity(Flash_Activity.class);
        assertEquals(15, registration().getInt("VERSION", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashSendsSignedInUserHomeAndNewUserToSignIn() {
        Intent login = splashRoute();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A new user's sign-in screen must be opened with FLAG_ACTIVITY_NO_HISTORY, so that it
        // does not stay in the back stack.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);

        // With islogin set, a second run of the splash must skip sign-in and go home.
        registration().edit().putBoolean("islogin", true).commit();
        assertEquals(MainActivity.class.getName(), splashRoute().getComponent().getClassName());
    }

    @Test
    public void overlayRefusalShowsSnackbarAndGrantRoutesOn() {
        Flash_Activity splash = Robolectric.setupActivity(Flash_Activity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Takes the splash's routing Intent off the queue, so the next read sees only what
        // GetPermission starts.
        shadowOf(splash).getNextStartedActivity();

        splash.GetPermission();
        Intent ask = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        // A cancelled result from the overlay settings screen must show a Permission denied
        // snackbar and start nothing.
        shadowOf(splash).receiveResult(ask, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        TextView snackbar = splash.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Permission denied", snackbar.getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Once overlays are allowed, an OK result must let the splash go on to sign-in.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(splash).receiveResult(ask, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInStoresWhoIsSignedInAndRefusesEmptyFields() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.salesid)).setText("42");
        // Only the sales ID is filled in, so the click must be refused with an alert and no new
        // screen.
        login.findViewById(R.id.login).performClick();
        assertEquals("Please enter your sales ID and name", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(login).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.name)).setText("Asha");
        // With both fields filled in, the values must be stored in Registration, islogin must be
        // set, home must start and the sign-in screen must finish.
        login.findViewById(R.id.login).performClick();
        assertEquals("42", registration().getString("salesID", null));
        assertEquals("Asha", registration().getString("name", null));
        assertTrue(registration().getBoolean("islogin", false));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void homeOpensHistoryAndDosAndDonts() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.history).performClick();
        assertEquals(TravelHistoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.dosdons).performClick();
        Intent dosDons = shadowOf(home).getNextStartedActivity();
        assertEquals(DosDonsActivity.class.getName(), dosDons.getComponent().getClassName());

        // The started Intent is used to build the Do's and Don'ts screen, whose first child view
        // must carry its title.
        Activity screen = Robolectric.buildActivity(DosDonsActivity.class, dosDons).setup().get();
        assertEquals("Do's and Don'ts", ((TextView) ((ViewGroup) shadowOf(screen).getContentView()).getChildAt(0)).getText());
    }
}
