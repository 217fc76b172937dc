/*
 * Robolectric checks of MapsActivity and RouteEvaluator. The map view is read as a TextView whose
 * text records each marker, the camera and the line, so the assertions compare that text.
 */
package history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fenneren.ccp.R;
import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import picker.animatepolyline.RouteEvaluator;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

    @Test
    public void legShowsBothEndsAndItsLineReachesTheEnd() {
        Intent leg = new Intent().putExtra("fromaddress", "Depot").putExtra("toaddress", "Shop")
                .putExtra("fromlatitude", "12.0").putExtra("fromlongitude", "77.0")
                .putExtra("tolatitude", "12.5").putExtra("tolongitude", "77.5");
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, leg).setup().get();
        // Idling lets posted work, such as the map callback, run before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView map = maps.findViewById(R.id.map);
        String shown = map.getText().toString();
        assertTrue(shown, shown.contains("marker Depot at lat/lng: (12.0,77.0)\nmarker Shop at lat/lng: (12.5,77.5)"));
        // The camera must sit at the midpoint: (12.0 + 12.5) / 2 = 12.25 and (77.0 + 77.5) / 2 =
        // 77.25.
        assertTrue(shown, shown.contains("camera at lat/lng: (12.25,77.25)"));

        // Three seconds is longer than the 2000 ms animation, so the final line must run from the
        // start to the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(map.getText().toString().endsWith("line [lat/lng: (12.0,77.0), lat/lng: (12.5,77.5)]\n"));
    }

    @Test
    public void routeEvaluatorInterpolatesEachAxisAndPassesNullEndsThrough() {
        LatLng start = new LatLng(0, 0);
        LatLng end = new LatLng(10, 20);
        LatLng half = new RouteEvaluator().evaluate(0.5f, start, end);
        assertEquals(5.0, half.latitude, 1e-9);
        assertEquals(10.0, half.longitude, 1e-9);
        // A null start must yield the end, and a null end must yield null, without an exception.
        assertEquals(end, new RouteEvaluator().evaluate(0.5f, null, end));
        assertNull(new RouteEvaluator().evaluate(0.5f, start, null));
    }
}
