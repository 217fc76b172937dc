/*
 * Runs as a started service that follows the device through network and GPS location updates and
 * records a trip as rows in a local SQLite coordinates table. The trip's starting point comes from
 * the start intent's fromlat and fromlog extras and is kept twice: in mLastLocation, and as
 * LastLat/LastLang strings in the Registration shared preferences. Every fix is copied into
 * mCurrentLocation, and once it lies more than 0.5 km from mLastLocation, an Additems task asks a
 * directions service for the road distance and end address from the stored point and inserts a
 * row. After a successful insert, the task moves both stored copies to the current fix. onCreate
 * must run before onStart, because the listener, editor and mCurrentLocation it builds are used by
 * every later step.
 */
package com.fenneren.ccp;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import persistency.DBHelper;

public class GPSTracker extends Service {
    private BroadcastReceiver broadcastReceiver;
    private Connection connection;
    private Statement statement;
    public LocationManager locationManager;
    public MyLocationListener listener;
    public Location previousBestLocation = null;
    private SharedPreferences myLocationData;
    private SharedPreferences.Editor editor;
    Intent intent;
    int counter = 0;
    public static final String BROADCAST_ACTION = "Hello World";
    private static final int SIGNIFICANT_TIME_DELTA = 0;

    /**
     * Trip id written into the trackID column of every inserted row; it stays "0" unless the start
     * intent carries a LastTravelId extra.
     */
    public String LastTravelId="0";

    /**
     * Latest fix from either provider, overwritten in place on each update; after an insert,
     * Additems copies whatever it holds at that moment into the reference point.
     */
    private Location mCurrentLocation;
    /**
     * Reference point for the movement check, first set from the start extras and then advanced
     * after each saved row.
     */
    private Location mLastLocation;

    /**
     * Results of getDistance, in kilometres and as address text, which doInBackground reads right
     * after calling it; every task shares these two fields.
     */
    private Float distance = 0.0f;
    private String end_address = "no_address";

    /**
     * Table and column names for the row built in doInBackground; datetime receives the date as
     * yyyy-MM-dd and timedate the time of day as HH:mm:ss.
     */
    private static final String TABLE_coorinates = "coordinates";

    private static final String COLUMN_Coo_id = "id";
    private static final String COLUMN_Coo_S_id = "S_id";
    private static final String COLUMN_Coo_trackid = "trackID";
    private static final String COLUMN_Coo_saname = "saname";
    private static final String COLUMN_Coo_latitude = "latitude";
    private static final String COLUMN_Coo_langtitude = "langtitude";
    private static final String COLUMN_Coo_address = "address";
    private static final String COLUMN_Coo_distance = "distance";
    private static final String COLUMN_Coo_timedate = "timedate";
    private static final String COLUMN_Coo_datetime = "datetime";

    @Override
    public void onCreate() {
        super.onCreate();
        intent = new Intent(BROADCAST_ACTION);
        // The same preferences also supply salesID and name, which Additems copies into each row,
        // with "" when they are absent.
        myLocationData = getSharedPreferences("Registration", Context.MODE_PRIVATE);
        editor = myLocationData.edit();
        // Created empty so that onLocationChanged can copy each fix into this one object with set.
        mCurrentLocation = new Location("");
        listener = new MyLocationListener();
    }

    @Override
    public void onStart(Intent intent, int startId) {

        // Both providers report to the same listener, with a minimum time of 0 ms and a minimum
        // distance of 500 metres, so each provider reports only after roughly 500 m of movement.
        // If neither location permission is granted, nothing is registered and the service stays
        // idle.
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        if (ActivityCompat.checkSelfPermission(GPSTracker.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(GPSTracker.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {


            locationManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER, 0, 500, listener);
            locationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 0, 500, listener);
            try {

                // The intent in this method is the start parameter, which hides the field of the
                // same name created in onCreate.
                if(intent.getStringExtra("LastTravelId")!=null)
                {
                    LastTravelId=intent.getStringExtra("LastTravelId");

                }

                // Starting point of the trip, passed in by the caller
                mLastLocation = new Location("");
                // The raw extra strings are stored as given; Additems later parses these same
                // strings as the origin for the directions request.
                editor.putString("LastLat", intent.getStringExtra("fromlat"));
                editor.putString("LastLang", intent.getStringExtra("fromlog"));
                editor.apply();
                editor.commit();
                // Float.parseFloat keeps about seven significant digits, so "12.3456789" becomes
                // roughly 12.345679 here, while the preferences keep the full string. If an extra
                // is missing or unparsable, the exception is only printed and mLastLocation keeps
                // latitude 0 and longitude 0.
                mLastLocation.setLatitude(Float.parseFloat(intent.getStringExtra("fromlat")));
                mLastLocation.setLongitude(Float.parseFloat(intent.getStringExtra("fromlog")));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and is only driven through starting it.
        return null;
    }

    protected boolean isBetterLocation(Location currentBestLocation,
                                       Location location) {
        boolean returnValue;


        if (currentBestLocation == null) {
            returnValue = true;
        } else {
            Log.i("********************","Location called isBetterLocation ");
            // Check whether the new location fix is newer or older
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            boolean isSignificantlyNewer = timeDelta > SIGNIFICANT_TIME_DELTA;
            boolean isNewer = timeDelta > 0;

            boolean isMoreAccurate = false;
            // Check whether the new location fix is more or less accurate
            int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
            if (accuracyDelta < 0) {
                isMoreAccurate = true;
            }

            if (isNewer && !isMoreAccurate && isSignificantlyNewer) {
                Log.i("***********","Location called isBetterLocation return true");
                returnValue = true;
            } else {
                Log.i("*******************","Location called isBetterLocation return false");
                returnValue = false;
            }

        }
        return returnValue;
    }

    private boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("STOP_SERVICE", "DONE");
        // A single call stops both the network and the GPS updates, because both were registered
        // with this one listener.
        locationManager.removeUpdates(listener);

    }

    public class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location loc) {

            Log.i("********************","Location changed");


            // The copy goes into the shared object rather than replacing the reference, so the
            // task's later read sees the newest fix.
            mCurrentLocation.set(loc);

            if (CheckDeviceIsMoved(loc,mLastLocation)) {
                // The origin comes from the preference strings and the destination from this fix;
                // the task parses all four strings back into doubles.
                new Additems().execute(myLocationData.getString("LastLat", ""), myLocationData.getString("LastLang", ""), Double.toString(loc.getLatitude()), Double.toString(loc.getLongitude()));


            }

        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

    }

    // Treats the device as moved once it is more than 0.5 km from the last stored point
    private boolean CheckDeviceIsMoved(Location current, Location last) {
        boolean flag = false;

        try {
            double distanceKm;

            // distanceTo gives metres, and dividing by 1000 converts that to kilometres.
            distanceKm =  current.distanceTo(last)/1000.0f;

            Log.v("distance Calculate ",Double.toString(distanceKm));
            DecimalFormat df = new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.US));
            df.setMaximumFractionDigits(3);

            // The value is rounded to three decimals by formatting and parsing it back; Locale.US
            // makes sure the separator is a dot, which parseDouble accepts. For example, 0.5004 km
            // becomes 0.5, which counts as not moved, and 0.5006 becomes 0.501, which counts as
            // moved.
            distanceKm = Double.parseDouble(df.format(distanceKm));
            Log.v("dist Calculate Decimal ",Double.toString(distanceKm));
            // A distance of exactly 0.5 km after rounding still counts as not moved.
            if (distanceKm <= 0.5) {
                Log.v("Device is = ","Nooot  Moved");
            } else {
                Log.v("Device is = ","Moveeed");

                flag = true;
            }
        } catch (Exception e)
        {
            // Any exception leaves flag false, so no row is written for that fix.
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Fetches the road distance and the end address between the two points and leaves them in the
     * distance and end_address fields. The returned string is always empty, so callers read the
     * fields instead. It performs blocking network I/O and runs on the Additems background thread.
     */
    public String getDistance(double flat, double flong, double tlat, double tlong)
    {
        // Both fields are reset first, so values from an earlier call cannot carry over into this
        // row.
        distance=0.0f;
        end_address = "no_address";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        System.out.println(flat+" "+flong+" "+tlat+" "+tlong);

        String url = AppConstants.DIRECTIONS_URL + "?origin=" + flat + "," + flong + "&destination=" + tlat + "," + tlong + "&sensor=false&units=metric";
        String tag[] = {"value"};
        Log.i("URL display == ",url);
        String address[]= {"end_address"};
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpContext localContext = new BasicHttpContext();
            HttpPost httpPost = new HttpPost(url);
            // The request is sent as a POST with all of its parameters in the query string, and
            // the XML body is read from the response stream.
            HttpResponse response = httpClient.execute(httpPost, localContext);
            InputStream is = response.getEntity().getContent();
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = builder.parse(is);
            // The connection manager is shut down only after parse has consumed the whole stream.
            httpClient.getConnectionManager().shutdown();
            if (doc != null) {
                ArrayList<String> url_tag_value = new ArrayList<>();
                ArrayList<String> address_value = new ArrayList<>();

                // With a single tag this loop runs once. For each tag it takes the last matching
                // element in document order, and it records "0" when the tag is absent, which
                // later sends the code to the straight-line fallback.
                for (String s : tag) {
                    NodeList nl = doc.getElementsByTagName(s);

                    if (nl.getLength() > 0) {
                        Node node = nl.item(nl.getLength() - 1);
                        url_tag_value.add(node.getTextContent());
                    } else {
                        // TAG not found
                        url_tag_value.add("0");
                    }

                    // This loop is nested in the tag loop, so with one tag and one address name,
                    // address_value holds exactly one entry, which is read with get(0).
                    for (String s1 : address) {
                        NodeList nl1 = doc.getElementsByTagName(s1);

                        if (nl1.getLength() > 0) {
                            Node node = nl1.item(nl1.getLength() - 1);
                            address_value.add(node.getTextContent());
                        } else {
                            address_value.add("no address");
                        }
                    }
                }

                // The value is treated as metres, so a value of "12345" gives 12.345 km.
                distance = Float.parseFloat(url_tag_value.get(0)) / 1000;

                // Single quotes are removed from the address text before it is stored.
                end_address = address_value.get(0).replace("'","");
            } else {
                // Document was null, We cannot retrieve the information
                System.out.print("Doc is null");
                if(flat != 0.0)
                {
                    Location locationA = new Location("point A");
                    locationA.setLatitude(flat);
                    locationA.setLongitude(flong);

                    Location locationB = new Location("point B");

                    locationB.setLatitude(tlat);
                    locationB.setLongitude(tlong);

                    distance = locationA.distanceTo(locationB)/1000;
                }
            }
            // When the service yields 0, the code falls back to the straight-line distance, unless
            // the origin latitude is exactly 0.0, in which case distance stays 0.
            if(distance==0.0f)
            {

                if(flat != 0.0)
                {
                    Location locationA = new Location("point A");
                    locationA.setLatitude(flat);
                    locationA.setLongitude(flong);

                    Location locationB = new Location("point B");

                    locationB.setLatitude(tlat);
                    locationB.setLongitude(tlong);

                    distance = locationA.distanceTo(locationB)/1000;
                }

            }

        } catch (final Exception e) {
            // Fall back to the straight-line distance
            Location locationA = new Location("point A");
            // Network, parsing or number errors all end here, and this fallback runs regardless of
            // the origin latitude.
            locationA.setLatitude(flat);
            locationA.setLongitude(flong);

            Location locationB = new Location("point B");

            locationB.setLatitude(tlat);
            locationB.setLongitude(tlong);

            distance = locationA.distanceTo(locationB)/1000;

            e.printStackTrace();

        }
        DecimalFormat df = new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.US));
        df.setMaximumFractionDigits(3);

        // The result is rounded to three decimals with a US-locale format, so 12.34567 becomes
        // 12.346.
        distance = Float.parseFloat(df.format(distance));
        Log.d("distance from google **",Float.toString(distance));

        return "";
    }

    // function to calculate distance between two latitude->longitude position
    private double distance(double lat1, double lon1, double lat2, double lon2) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;
        Log.i("Distance == ",Double.toString(dist));
        return (dist);
    }

    /* :: This function converts decimal degrees to radians :*/
    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    /* :: This function converts radians to decimal degrees :*/
    private double rad2deg(double rad) {
        return (rad * 180 / Math.PI);
    }

    /**
     * Saves one movement segment. onPreExecute stamps the date and time on the main thread,
     * doInBackground fetches the distance and inserts the row, and onPostExecute advances the
     * reference point only if the insert path finished.
     */
    private class Additems extends AsyncTask<String,Void, String> {

        ContentValues values = new ContentValues();
        private SQLiteDatabase db;
        private String datetime;
        private String timedate;
        private double success;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The stamps record when the task was launched, using the device's default time zone.
            Calendar c = Calendar.getInstance();
            System.out.println("Current Date and Time => " + c.getTime());
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            datetime = df.format(c.getTime());


            SimpleDateFormat mdformat = new SimpleDateFormat("HH:mm:ss");

            timedate = mdformat.format(c.getTime());

        }

        @Override
        protected String doInBackground(String... params) {
            // The directions service is asked here, off the main thread
            getDistance(Double.parseDouble(params[0]), Double.parseDouble(params[1]), Double.parseDouble(params[2]), Double.parseDouble(params[3]));
            try {
                values.put(COLUMN_Coo_S_id,myLocationData.getString("salesID",""));
                values.put(COLUMN_Coo_trackid,LastTravelId);
                values.put(COLUMN_Coo_saname,myLocationData.getString("name",""));
                // The row stores the segment's origin point together with the distance travelled
                // from it, not the new fix.
                values.put(COLUMN_Coo_latitude,myLocationData.getString("LastLat",""));
                values.put(COLUMN_Coo_langtitude,myLocationData.getString("LastLang",""));
                values.put(COLUMN_Coo_address,end_address);
                values.put(COLUMN_Coo_distance,Float.toString(distance));
                values.put(COLUMN_Coo_datetime,datetime);
                values.put(COLUMN_Coo_timedate,timedate);



                DBHelper dbHelper = new DBHelper(getApplicationContext());
                db = dbHelper.getWritableDatabase();
                dbHelper.onCreate(db);

                // insert returns the new row id, or -1 if it fails; that number is only logged in
                // onPostExecute.
                success = db.insert(TABLE_coorinates, null, values);
                Log.v(" Add local db ","try is working");
                db.close();
                return "received";
            }
            catch(Exception e)
            {
                // db is still null if the failure happened before the database was opened, which
                // the check here handles.
                if (db != null) db.close();
                Log.v("Error in Add local db ","catch is working");
                Log.v("Error in Add local db",e.getMessage());
                return "notsuccess";
            }

        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only "received" advances the reference point; after "notsuccess", the next
            // qualifying fix is measured again from the old point.
            if(result.equals("received"))
            {

                Log.v("success",Double.toString(success));

                // The saved point becomes the new reference for the next movement check
                editor.putString("LastLat", Double.toString(mCurrentLocation.getLatitude()));
                editor.putString("LastLang", Double.toString(mCurrentLocation.getLongitude()));
                editor.apply();
                editor.commit();
                mLastLocation.set(mCurrentLocation);

            }

        }


    }

}
