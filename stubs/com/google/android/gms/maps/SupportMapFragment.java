// Stand-in for Google Maps (see README): the served client needs the Google Play services app and a
// renderer; this one lists what is put on the map as text on a plain placeholder view.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setBackgroundColor(0xFFDDEEDD);
        map = new GoogleMap(view);
        return view;
    }

    /**
     * Posts through getView(), so the fragment's view must already exist; the Google Maps SDK
     * accepts this call earlier and answers once the map is ready.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        getView().post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
