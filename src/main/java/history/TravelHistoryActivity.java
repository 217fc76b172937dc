/*
 * Shows one entry per distinct non-cancelled travel date of the signed-in salesperson, with that
 * date's total distance. onCreate reads the salesperson Id from the "Registration" preferences,
 * works out the date seven days back and, through checkInternet, loads every date from then on.
 * The filter button opens a range date picker whose onDateSet reloads the list for the chosen from
 * and to dates. Both paths run GetTravelHistory, which first queries the distinct dates, then for
 * each date sums the distance and reads its trip rows. onPostExecute binds dates, totals and row
 * Ids to a Map_Grid_Adapter or shows an alert, and onResume reattaches the activity as the
 * picker's listener.
 */
package history;

import adapter.Map_Grid_Adapter;

import alertbox.Alertbox;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.fenneren.ccp.R;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import network.NetworkConnection;

import persistency.ServerConnection;

public class TravelHistoryActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * DateList and DistanceList are filled in step, one entry per date. TrackIdlist gets one entry
     * per trip row, so it can be longer than the other two.
     */
    private ArrayList<String> DateList;
    private ArrayList<String> DistanceList;
    private ArrayList<String> TrackIdlist;
    private ListView Listview;
    /**
     * The four coordinate lists are replaced on every pass of the per-date loop, so after a run
     * they hold only the last date's rows.
     */
    private ArrayList<String> kmList, fromlatlist, fromlanglist, tolatlist, tolanglist;
    private double nDoubleDistance, nDoubleTotalDistance;
    private Alertbox alert = new Alertbox(this);
    private boolean mAutoHighlight;
    private SharedPreferences myshare;
    private SharedPreferences.Editor editor;
    private String salesName, salesID, currentDateString, LastSeventhDate;
    private Button dateFilter, Search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_history);

        dateFilter = findViewById(R.id.filter);
        Listview = findViewById(R.id.ListView);

        myshare = getSharedPreferences("Registration", Context.MODE_PRIVATE);
        editor = myshare.edit();
        salesID = myshare.getString("salesID", "");
        salesName = myshare.getString("name", "");
        Date d = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Calendar.add also adjusts month and year when stepping back past their start. Formatting
        // as yyyy-MM-dd gives the text that checkInternet binds as the lower bound.
        c.add(Calendar.DAY_OF_YEAR, -7);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        // date seven days before today
        LastSeventhDate = df.format(c.getTime());
        currentDateString = DateFormat.getDateTimeInstance().format(new Date());

        dateFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date.
                Calendar now = Calendar.getInstance();
                com.borax12.materialdaterangepicker.date.DatePickerDialog dpd = com.borax12.materialdaterangepicker.date.DatePickerDialog.newInstance(
                        TravelHistoryActivity.this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                dpd.setAutoHighlight(mAutoHighlight);
                // The tag must match the one onResume looks up, or a picker restored after the
                // activity is recreated would not be found again.
                dpd.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        checkInternet();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment manager can restore a picker that was showing when the activity was
        // recreated, and this points it back at the new activity as listener. When no picker is
        // showing, the lookup returns null and nothing changes.
        com.borax12.materialdaterangepicker.date.DatePickerDialog dpd = (com.borax12.materialdaterangepicker.date.DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");
        if (dpd != null) dpd.setOnDateSetListener(this);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {

        // This text is only for display, as day/month/year with months counted from 1.
        String date = "You picked the following date: From- " + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year + " To " + dayOfMonthEnd + "/" + (monthOfYearEnd + 1) + "/" + yearEnd;

        // monthOfYear is zero-based, so 0 becomes 1. Month and day are zero-padded, as yyyy-MM-dd,
        // because they are compared as text against convert(nvarchar,datetime).
        String FromDate = String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
        // For example, monthOfYear 2 and dayOfMonth 5 end the string in "-03-05".
        String Todate = String.format("%d-%02d-%02d", yearEnd, monthOfYearEnd + 1, dayOfMonthEnd);

        Toast.makeText(TravelHistoryActivity.this, date, Toast.LENGTH_LONG).show();
        // salesID fills the first placeholder, then FromDate and Todate fill BETWEEN in that
        // order. BETWEEN includes both ends, so a range picked on a single day passes the same
        // text twice.
        new GetTravelHistory().execute("select distinct datetime from Travelcoordinates where S_id = ? and convert(nvarchar,datetime) between ? and ? and IsCancelled =0 order by datetime desc", salesID, FromDate, Todate);
    }


    private void checkInternet() {
        /*************************************************checking Internet*********************************************************************/
        NetworkConnection net = new NetworkConnection(this);
        if (net.CheckInternet()) {
            // The initial load takes every date whose converted text compares at or after
            // LastSeventhDate.
            new GetTravelHistory().execute("select distinct datetime from Travelcoordinates where S_id = ? and convert(nvarchar,datetime)  >= ? and IsCancelled =0 order by datetime desc", salesID, LastSeventhDate);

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
            loading = ProgressDialog.show(TravelHistoryActivity.this, "Loading", "Please wait", false);
            // These lists are recreated on each run, so a range picked later replaces the earlier
            // list instead of extending it.
            DateList = new ArrayList<>();
            DistanceList = new ArrayList<>();
            TrackIdlist = new ArrayList<>();

        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the SQL text, and the remaining values are bound in order to its
            // placeholders.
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
                // Only the distinct dates are read first; the loop below runs two more queries for
                // each one.
                while (rset.next()) {
                    DateList.add(rset.getString("datetime"));
                }
                for (int i = 0; i < DateList.size(); i++) {
                    nDoubleDistance = 0.0;
                    fromlanglist = new ArrayList<>();
                    fromlatlist = new ArrayList<>();
                    tolanglist = new ArrayList<>();
                    tolatlist = new ArrayList<>();
                    // Both queries filter on the salesperson and on the date text the first query
                    // returned, bound back unchanged, so each pass covers the trips stored under
                    // that date.
                    String query1 = "select sum(distance) as Total from Travelcoordinates where S_id = ? and datetime = ? and IsCancelled =0";
                    String query2 = "select Id,fromlatitude,fromlangtitude,tolatitude,tolangtitude from Travelcoordinates where S_id = ? and datetime = ? and IsCancelled =0 order by timedate asc";
                    Log.v("query1 Query", query1);
                    Log.v("query2 Query", query2);

                    PreparedStatement totalStatement = connection.prepareStatement(query1);
                    totalStatement.setString(1, salesID);
                    totalStatement.setString(2, DateList.get(i));
                    stmtotal = totalStatement;
                    PreparedStatement pointStatement = connection.prepareStatement(query2);
                    pointStatement.setString(1, salesID);
                    pointStatement.setString(2, DateList.get(i));
                    // stmt and stmtotal are overwritten on each pass, so after the loop they refer
                    // to the last date's statements.
                    stmt = pointStatement;
                    rsetotal = totalStatement.executeQuery();
                    rset = pointStatement.executeQuery();
                    // Ids append to TrackIdlist across all dates: newest date first, then in
                    // ascending timedate within a date.
                    while (rset.next()) {
                        fromlatlist.add(rset.getString("fromlatitude"));
                        fromlanglist.add(rset.getString("fromlangtitude"));
                        tolatlist.add(rset.getString("tolatitude"));
                        tolanglist.add(rset.getString("tolangtitude"));
                        TrackIdlist.add(rset.getString("Id"));
                    }
                    // The sum query has no GROUP BY, so it yields one row and DistanceList gains
                    // one entry per date, aligned with DateList. Float.toString turns 12.5 into
                    // "12.5" and 12 into "12.0"; a null sum reads as 0 from getFloat and becomes
                    // "0.0".
                    while (rsetotal.next()) {
                        DistanceList.add(Float.toString(rsetotal.getFloat("Total")));
                    }

                }


                // An empty DateList means the loop never ran, so stmt and rset still belong to the
                // first query.
                if (DateList.isEmpty()) {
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
            // The result is one of "nodata", "success" or "error", matched by onPostExecute.
            return flag;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // This runs on the UI thread after the background work, so all three lists are
            // complete before they reach the adapter.
            loading.dismiss();
            if (result.equals("success")) {
                Map_Grid_Adapter adapter = new Map_Grid_Adapter(TravelHistoryActivity.this, DateList, DistanceList, TrackIdlist);
                Listview.setAdapter(adapter);

            } else if (result.equals("nodata")) {
                // Unlike the trip list, the empty case here uses showAlertboxwithback.
                alert.showAlertboxwithback("Sorry! No data available");
            } else {
                alert.showAlertbox("Please check your network connection and try again.");
            }
        }


    }

}
