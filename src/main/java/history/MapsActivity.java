/*
 * Reads both ends of a leg from string extras in onCreate, then asks the map fragment for its map.
 * onMapReady uses those fields, so they must be set before getMapAsync is called. It marks each
 * end, centres the camera on the midpoint and animates a polyline that grows from the start to the
 * end over two seconds.
 */
package history;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fenneren.ccp.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.Arrays;

import picker.animatepolyline.RouteEvaluator;

/**
 * Shows one leg on the map: a marker at each end titled with its address, and the route line
 * drawn from the start to the end.
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {
    private String fromAddress, toAddress;
    private LatLng from, to;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // Locate_Adapter passes the coordinates as the strings read from the server.
        fromAddress = getIntent().getStringExtra("fromaddress");
        toAddress = getIntent().getStringExtra("toaddress");
        // Double.parseDouble throws on a missing or non-numeric extra, so all four coordinate
        // extras are required.
        from = new LatLng(Double.parseDouble(getIntent().getStringExtra("fromlatitude")),
                Double.parseDouble(getIntent().getStringExtra("fromlongitude")));
        to = new LatLng(Double.parseDouble(getIntent().getStringExtra("tolatitude")),
                Double.parseDouble(getIntent().getStringExtra("tolongitude")));

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.addMarker(new MarkerOptions().position(from).title(fromAddress));
        googleMap.addMarker(new MarkerOptions().position(to).title(toAddress));
        // RouteEvaluator at fraction 0.5 gives the midpoint of each axis; for example, ends at
        // (12.0, 77.0) and (12.5, 77.5) centre the camera on (12.25, 77.25) at zoom 13.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new RouteEvaluator().evaluate(0.5f, from, to), 13));

        // The line starts with only the start point; the animator below supplies its second point.
        final Polyline route = googleMap.addPolyline(new PolylineOptions().add(from).color(Color.BLUE).width(8));
        ValueAnimator animator = ValueAnimator.ofObject(new RouteEvaluator(), from, to);
        animator.setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame replaces the points with the start and the current interpolated
                // point, so the line always has two points and reaches the end when the animation
                // finishes.
                route.setPoints(Arrays.asList(from, (LatLng) animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
