// Stand-in for Google Maps (see README): the served client needs the Google Play services app and a
// renderer; this one lists what is put on the map as text on a plain placeholder view.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * Keeps both values as given; the Google Maps LatLng clamps latitude to [-90, 90] and wraps
     * longitude into [-180, 180).
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
