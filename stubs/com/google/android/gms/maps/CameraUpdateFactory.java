// Stand-in for Google Maps (see README): the served client needs the Google Play services app and a
// renderer; this one lists what is put on the map as text on a plain placeholder view.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
