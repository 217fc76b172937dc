/*
 * Home screen that routes every button through one onClick switch. Start goes through startTrip,
 * which needs the fine location permission and a last known position before it starts GPSTracker;
 * stop just stops that service. When permission is missing, startTrip asks for it, and
 * onRequestPermissionsResult calls startTrip again once the first result is granted.
 */
package com.fenneren.ccp;

import alertbox.Alertbox;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import history.TravelHistoryActivity;

/**
 * Home screen: travel history, Do's and Don'ts, and starting and stopping trip tracking.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code that links the permission request in startTrip to the check in
     * onRequestPermissionsResult.
     */
    private static final int LOCATION_REQUEST = 101;
    private Alertbox alert = new Alertbox(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.start).setOnClickListener(this);
        findViewById(R.id.stop).setOnClickListener(this);
        findViewById(R.id.history).setOnClickListener(this);
        findViewById(R.id.dosdons).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start:
                startTrip();
                break;
            case R.id.stop:
                // Stopping a service that is not running has no effect, so no check is needed
                // first.
                stopService(new Intent(this, GPSTracker.class));
                break;
            case R.id.history:
                startActivity(new Intent(this, TravelHistoryActivity.class));
                break;
            case R.id.dosdons:
                startActivity(new Intent(this, DosDonsActivity.class));
                break;
        }
    }

    /**
     * GPSTracker takes the trip's start point as the strings "fromlat" and "fromlog".
     */
    private void startTrip() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // GPS is tried first, and the network provider only when GPS has no cached fix; both can
        // return null on a phone that has not located itself yet.
        Location start = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (start == null) {
            start = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (start == null) {
            alert.showAlertbox("Your location is not known yet, please try again in a moment");
            return;
        }
        // Double.toString always writes a dot as the decimal separator, whatever the locale, so
        // GPSTracker gets the same text everywhere.
        startService(new Intent(this, GPSTracker.class)
                .putExtra("fromlat", Double.toString(start.getLatitude()))
                .putExtra("fromlog", Double.toString(start.getLongitude())));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults[0] belongs to ACCESS_FINE_LOCATION, the first permission asked for; the
        // length check covers a cancelled request, which returns an empty array.
        if (requestCode == LOCATION_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startTrip();
        }
    }
}
