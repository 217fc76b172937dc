package picker.animatepolyline;

import android.animation.TypeEvaluator;

import com.google.android.gms.maps.model.LatLng;

/**
 * This evaluator can be used to perform type interpolation on the LatLng type.  Intermediate values
 * are calculated at a fraction between the start and end values.
 */
public class RouteEvaluator implements TypeEvaluator<LatLng> {

    public RouteEvaluator() {
    }

    /**
     * Method is used to interpolate over a range of type LatLng.
     *
     * @param fraction   The fraction from the starting to the ending values
     * @param startValue The start LatLng
     * @param endValue   The end LatLng
     * @return A linearly interpolated LatLng.
     */
    @Override
    public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {

        // If either end is null, endValue comes back unchanged, so a null end gives null.
        if (startValue != null ) {
           if(endValue != null){
               // Each axis is interpolated linearly. For example, fraction 0.5 from (0,0) to
               // (10,20) gives (5,10).
               double lat = startValue.latitude
                       + ((endValue.latitude - startValue.latitude) * fraction);

               double lng = startValue.longitude
                       + ((endValue.longitude - startValue.longitude) * fraction);

               endValue = new LatLng(lat, lng);

               return endValue;
           }else{
               return endValue;
           }

        }else{
            return endValue;
        }



    }
}
