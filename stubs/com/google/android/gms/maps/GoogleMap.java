// Stand-in for Google Maps (see README): the served client needs the Google Play services app and a
// renderer; this one lists what is put on the map as text on a plain placeholder view.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final TextView view;
    private final List<MarkerOptions> markers = new ArrayList<>();
    private final List<Polyline> lines = new ArrayList<>();
    private CameraUpdate camera;

    GoogleMap(TextView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        markers.add(options);
        render();
        return new Marker();
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options.getPoints(), new Runnable() {
            @Override
            public void run() {
                render();
            }
        });
        lines.add(line);
        render();
        return line;
    }

    /**
     * Only records the update so render() can print it; the Google Maps SDK moves the visible
     * camera instead.
     */
    public void moveCamera(CameraUpdate update) {
        camera = update;
        render();
    }

    private void render() {
        StringBuilder text = new StringBuilder();
        if (camera != null) {
            text.append("camera at ").append(camera.target).append(" zoom ").append(camera.zoom).append('\n');
        }
        for (MarkerOptions marker : markers) {
            text.append("marker ").append(marker.getTitle()).append(" at ").append(marker.getPosition()).append('\n');
        }
        for (Polyline line : lines) {
            text.append("line ").append(line.getPoints()).append('\n');
        }
        view.setText(text);
    }
}
