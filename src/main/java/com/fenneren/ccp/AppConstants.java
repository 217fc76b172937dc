package com.fenneren.ccp;

/**
 * Android GPS Tracking - all constants
 */

public class AppConstants {

    // 3 seconds
    public static int UPDATE_INTERVAL = 3000;

    // 3 seconds
    public static int FATEST_INTERVAL = 3000;

    // 10 meters
    public static int DISPLACEMENT = 10;

    // directions service that GPSTracker asks for a leg's distance and end address
    public static String DIRECTIONS_URL = "http://maps.google.com/maps/api/directions/xml";
}
