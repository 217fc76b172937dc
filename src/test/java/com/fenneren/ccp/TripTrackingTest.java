/*
 * Robolectric tests of trip tracking. They start GPSTracker from an Intent that carries the start
 * point, feed it simulated fixes and read back the legs it writes to the local coordinates table.
 * setUp gives each test a fresh server database, runs AsyncTask work inline and signs in sales ID
 * 42 named Asha, whose values appear in every expected row.
 */
package com.fenneren.ccp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import persistency.DBHelper;

@RunWith(RobolectricTestRunner.class)
public class TripTrackingTest {
    private ShadowLocationManager locations;

    @Before
    public void setUp() throws Exception {
        StandIns.setUp();
        // Background work runs at once inside execute, so a leg is stored by the time move
        // returns; the directions test replaces this with a queue.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        RuntimeEnvironment.getApplication().getSharedPreferences("Registration", 0).edit()
                .putString("salesID", "42").putString("name", "Asha").commit();
        locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private ServiceController<GPSTracker> track(Intent start) {
        // Creates the service and delivers one start command with start ID 1.
        return Robolectric.buildService(GPSTracker.class, start).create().startCommand(0, 1);
    }

    private void move(double latitude, double longitude) {
        locations.simulateLocation(at(latitude, longitude));
        // Runs the main looper until it is idle, so any work the fix posted there is done before
        // the table is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each row reads as the sales ID, the name, the start latitude and longitude, the word to, the
     * stored address text and the distance, in insertion order.
     */
    private List<String> legs() {
        List<String> rows = new ArrayList<>();
        Cursor cursor = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select S_id, saname, latitude, langtitude, address, distance from coordinates order by id", null);
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getString(2) + ","
                    + cursor.getString(3) + " to " + cursor.getString(4) + " " + cursor.getString(5));
        }
        return rows;
    }

    @Test
    public void homeStartsTrackingFromLastKnownPositionAndStopsIt() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.start).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(home).getNextStartedService());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.findViewById(R.id.start).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("location is not known"));
        assertNull(shadowOf(home).getNextStartedService());

        // With a cached GPS fix at (0, 10), the third press must start GPSTracker.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(0.0, 10.0));
        home.findViewById(R.id.start).performClick();
        Intent start = shadowOf(home).getNextStartedService();
        assertEquals(GPSTracker.class.getName(), start.getComponent().getClassName());

        // started again, as a second press of start does: still one leg a move, and none after the stop
        ServiceController<GPSTracker> tracker = track(start).startCommand(0, 2);
        move(0.01, 10.0);
        // A step of 0.01 degrees of latitude at the equator is about 1.11 km, and the stored
        // distance must be 1.112.
        assertEquals(List.of("42 Asha 0.0,10.0 to 0.01,10.0 1.112"), legs());

        home.findViewById(R.id.stop).performClick();
        assertEquals(GPSTracker.class.getName(), shadowOf(home).getNextStoppedService().getComponent().getClassName());
        // The tracker is destroyed through its controller, and a move after that must add no leg.
        tracker.destroy();
        move(0.05, 10.0);
        assertEquals(1, legs().size());
    }

    @Test
    public void legIsStoredOnlyPastHalfAKilometreFromTheLastStoredPoint() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        track(new Intent().putExtra("fromlat", "0.0").putExtra("fromlog", "10.0"));
        // A step of 0.004 degrees is about 0.44 km from the start, which is under half a
        // kilometre, so no leg may be stored.
        move(0.004, 10.0);
        assertEquals(List.of(), legs());

        move(0.01, 10.0);
        // Distance is measured from the last stored point at 0.01, not from the start, so this
        // step also gives a 1.112 km leg.
        move(0.02, 10.0);
        assertEquals(List.of("42 Asha 0.0,10.0 to 0.01,10.0 1.112", "42 Asha 0.01,10.0 to 0.02,10.0 1.112"), legs());
    }

    @Test
    public void legIsStoredWhereTheDecimalSeparatorIsAComma() {
        Locale before = Locale.getDefault();
        // In this locale the decimal separator is a comma, yet the expected rows keep dots, so the
        // stored text must not follow the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            legIsStoredOnlyPastHalfAKilometreFromTheLastStoredPoint();
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void directionsAreAskedInTheBackgroundNotInTheLocationCallback() {
        List<Runnable> background = new ArrayList<>();
        // Background work is queued instead of run, so the directions request happens only when
        // the queue is run below.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        track(new Intent().putExtra("fromlat", "0.0").putExtra("fromlog", "10.0"));
        move(0.01, 10.0);
        // a service asked from here on is unreachable
        AppConstants.DIRECTIONS_URL = "http://127.0.0.1:9/maps/api/directions/xml";
        background.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        // The leg holds no_address and 1.106, the same values the unreachable-service test gets,
        // which shows the request ran after the URL change rather than inside the location
        // callback.
        assertEquals(List.of("42 Asha 0.0,10.0 to no_address 1.106"), legs());
    }

    @Test
    public void unreachableDirectionsServiceGivesTheStraightLineAndNoAddress() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        track(new Intent().putExtra("fromlat", "0.0").putExtra("fromlog", "10.0"));
        move(0.01, 10.0);
        // From here on the directions server cannot be reached, so only the second leg gets the
        // fallback values.
        AppConstants.DIRECTIONS_URL = "http://127.0.0.1:9/maps/api/directions/xml";
        move(0.02, 10.0);
        // With no answer from the server, the leg keeps no_address and 1.106 km instead of 1.112.
        assertEquals(List.of("42 Asha 0.0,10.0 to 0.01,10.0 1.112", "42 Asha 0.01,10.0 to no_address 1.106"), legs());
    }
}
