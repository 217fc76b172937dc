/*
 * Lists each non-cancelled trip in Travelcoordinates for one salesperson on one date, with from
 * and to addresses, distance, coordinates, start and end times and row Id. onCreate reads the
 * salesperson Id from the "Registration" preferences and the date from the launching intent,
 * creates the row lists, then calls checkInternet. That starts GetTravelHistory, which queries the
 * server on a background thread and appends each row's columns to lists held by the activity. It
 * returns a status string, and onPostExecute turns that into either a Locate_Adapter on the list
 * view or an alert.
 */
package history;

import adapter.Locate_Adapter;

import alertbox.Alertbox;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.ListView;

import com.fenneren.ccp.R;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import network.NetworkConnection;

import persistency.ServerConnection;

public class LocateOnMap extends AppCompatActivity {
    private ArrayList<String> DateList;
    private ArrayList<String> DistanceList;
    private ArrayList<String> SelectedIDList;
    private ListView Listview;
    /**
     * These nine lists and SelectedIDList run in parallel: index i of each holds one column of the
     * i-th result row, so they grow together and must stay the same length for Locate_Adapter.
     */
    private ArrayList<String> fromlist, tolist, fromlatlist, fromlongtlist, tolatlist, tolongtlist, kmList, startTimeList, endTimeList;
    private double nDoubleDistance, nDoubleTotalDistance;
    private Alertbox alert = new Alertbox(this);
    private boolean mAutoHighlight;
    private Locate_Adapter adapter;
    private SharedPreferences myshare;
    private SharedPreferences.Editor editor;
    private String salesName, salesID, currentDateString, LastSeventhDate, SelectedDate;
    private Button dateFilter, Search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locate_on_map);

        Listview = findViewById(R.id.ListView);

        myshare = getSharedPreferences("Registration", Context.MODE_PRIVATE);
        editor = myshare.edit();
        // salesID is bound to the first placeholder of the query in checkInternet, so only this
        // salesperson's rows come back.
        salesID = myshare.getString("salesID", "");
        salesName = myshare.getString("name", "");
        // The launching intent must carry a "date" extra, because a missing one makes
        // getStringExtra return null and toString throw here. The text is bound unchanged to the
        // datetime placeholder, so only rows whose datetime equals it are listed.
        SelectedDate = getIntent().getStringExtra("date").toString();


        // Created only here and never cleared, so a task run appends to whatever an earlier run
        // left; this activity starts the task once per onCreate.
        fromlist = new ArrayList<>();
        tolist = new ArrayList<>();
        kmList = new ArrayList<>();
        fromlatlist = new ArrayList<>();
        fromlongtlist = new ArrayList<>();
        tolatlist = new ArrayList<>();
        tolongtlist = new ArrayList<>();
        startTimeList = new ArrayList<>();
        endTimeList = new ArrayList<>();
        checkInternet();
    }

    private void checkInternet() {
        /*************************************************checking Internet*********************************************************************/
        NetworkConnection net = new NetworkConnection(this);
        // When the check fails no task starts, so the list view gets no adapter.
        if (net.CheckInternet()) {
            // The arguments after the query fill its two placeholders in order: salesID for S_id
            // and SelectedDate for datetime.
            new GetTravelHistory().execute("select distinct * from Travelcoordinates where S_id = ? and  datetime = ? and IsCancelled =0 order by datetime desc", salesID, SelectedDate);

        } else {
            alert.showAlertboxwithback("Please check your network connection and try again!");
        }
    }

    /********************************************************
     * Extract Data From Server
     *************************************************************/
    private class GetTravelHistory extends AsyncTask<String, Void, String> {
        private Connection connection;
        private Statement stmt, stmtotal;
        private ResultSet rset, rsetotal;
        private ProgressDialog loading;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the query runs; onPostExecute dismisses it whatever
            // the result.
            loading = ProgressDialog.show(LocateOnMap.this, "Loading", "Please wait", false);
            // These three are recreated on each run; SelectedIDList is the only one this task
            // fills.
            DateList = new ArrayList<>();
            DistanceList = new ArrayList<>();
            SelectedIDList = new ArrayList<>();

        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the SQL text, and params[1] onward are bound as strings to its
            // placeholders in order, so their count must match the number of ? marks.
            String query = params[0];
            String flag = "";

            try {
                ServerConnection server = new ServerConnection();
                connection = server.getConnection();
                PreparedStatement statement = connection.prepareStatement(query);
                // the remaining parameters fill the query's placeholders in order
                for (int index = 1; index < params.length; index++) {
                    statement.setString(index, params[index]);
                }
                stmt = statement;
                Log.v("Query", query);
                rset = statement.executeQuery();
                // Each row appends to all ten lists in the same order, which keeps them
                // index-aligned. A null column adds a null entry instead of being skipped, so
                // alignment still holds.
                while (rset.next()) {
                    fromlist.add(rset.getString("fromaddress"));
                    tolist.add(rset.getString("toaddress"));
                    kmList.add(rset.getString("distance"));
                    SelectedIDList.add(rset.getString("Id"));
                    fromlatlist.add(rset.getString("fromlatitude"));
                    fromlongtlist.add(rset.getString("fromlangtitude"));
                    tolatlist.add(rset.getString("tolatitude"));
                    tolongtlist.add(rset.getString("tolangtitude"));
                    startTimeList.add(rset.getString("starttime"));
                    endTimeList.add(rset.getString("endtime"));
                }


                // Every row adds to fromlist, so an empty fromlist means the query returned no
                // rows.
                if (fromlist.isEmpty()) {
                    flag = "nodata";
                    connection.close();
                    stmt.close();
                    rset.close();


                } else {
                    flag = "success";
                    connection.close();
                    stmt.close();
                    rset.close();


                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.v("list", e.getMessage());
                // closing the connection releases its statements and result sets
                try {
                    if (connection != null) connection.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }

                flag = "error";
            }
            // The result is one of "nodata", "success" or "error", the three strings onPostExecute
            // branches on.
            return flag;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // This runs on the UI thread after doInBackground has finished, so the lists filled in
            // the background are complete here.
            loading.dismiss();
            if (result.equals("success")) {
                adapter = new Locate_Adapter(LocateOnMap.this, fromlist, tolist, kmList, fromlatlist, fromlongtlist, tolatlist, tolongtlist, SelectedIDList, startTimeList, endTimeList);
                Listview.setAdapter(adapter);

            } else if (result.equals("nodata")) {
                alert.showAlertbox("Sorry! No data available");
            } else {
                alert.showAlertbox("Please check your network connection and try again.");
            }
        }


    }

}
