/*
 * Robolectric tests of the travel history screens against a fresh server database from StandIns,
 * with AsyncTask work run inline and sales ID 7 signed in. Legs are inserted directly into
 * Travelcoordinates, each screen is opened and its main looper idled, and the list rows are
 * rebuilt from the adapter so their texts can be compared.
 */
package history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.fenneren.ccp.R;
import com.fenneren.ccp.StandIns;

import java.sql.Connection;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import persistency.ServerConnection;

@RunWith(RobolectricTestRunner.class)
public class TravelHistoryTest {
    /**
     * Today's date in ISO year-month-day form, the form in which these tests write the legs' date
     * column.
     */
    private final String today = LocalDate.now().toString();
    private Connection server;

    @Before
    public void setUp() throws Exception {
        server = StandIns.setUp();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        RuntimeEnvironment.getApplication().getSharedPreferences("Registration", 0).edit().putString("salesID", "7").commit();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Idling runs the results that the inline background work posted to the main looper,
        // before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // each row's texts, as the list shows them
    private static List<String> rows(Activity screen, int... ids) {
        ListView list = screen.findViewById(R.id.ListView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a new row; the texts of the given ids
            // are joined with a bar.
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder text = new StringBuilder();
            for (int id : ids) {
                text.append(text.length() > 0 ? " | " : "").append(((TextView) row.findViewById(id)).getText());
            }
            rows.add(text.toString());
        }
        return rows;
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void historyListsTheLastSevenDaysWithTotalsAndLocatesADay() throws Exception {
        String threeDaysAgo = LocalDate.now().minusDays(3).toString();
        // Today's legs for sales ID 7 are 10.0 and 2.5 km; the 6.0 km leg is cancelled and the 3.0
        // km leg belongs to sales ID 8, so today's total must be 12.5 km.
        StandIns.addLeg(server, 7, today, "Depot", "Shop", 10.0, "09:00:00", "09:30:00", false);
        StandIns.addLeg(server, 7, today, "Shop", "Market", 2.5, "10:00:00", "10:10:00", false);
        StandIns.addLeg(server, 7, today, "Market", "Depot", 6.0, "11:00:00", "11:20:00", true);
        StandIns.addLeg(server, 8, today, "Elsewhere", "Away", 3.0, "09:00:00", "09:05:00", false);
        StandIns.addLeg(server, 7, threeDaysAgo, "Depot", "Mill", 4.0, "08:00:00", "08:45:00", false);
        // Nine days back is outside the seven-day window, so this leg must not appear.
        StandIns.addLeg(server, 7, LocalDate.now().minusDays(9).toString(), "Depot", "Port", 9.0, "08:00:00", "09:00:00", false);

        TravelHistoryActivity history = open(TravelHistoryActivity.class, null);
        // Days must be listed newest first, one row per day with the summed distance.
        assertEquals(List.of(today + " | 12.5 Km", threeDaysAgo + " | 4.0 Km"), rows(history, R.id.date, R.id.distance));

        ListView list = history.findViewById(R.id.ListView);
        // Pressing locate on the second row must open LocateOnMap for that row's date.
        list.getAdapter().getView(1, null, list).findViewById(R.id.locate).performClick();
        Intent day = shadowOf(history).getNextStartedActivity();
        assertEquals(LocateOnMap.class.getName(), day.getComponent().getClassName());
        assertEquals(threeDaysAgo, day.getStringExtra("date"));
    }

    @Test
    public void pickedRangeReloadsWithJustItsDays() throws Exception {
        StandIns.addLeg(server, 7, "2026-12-01", "Depot", "Shop", 1.0, "09:00:00", "09:30:00", false);
        StandIns.addLeg(server, 7, "2026-12-09", "Depot", "Shop", 2.0, "09:00:00", "09:30:00", false);
        StandIns.addLeg(server, 7, "2026-12-17", "Depot", "Shop", 3.0, "09:00:00", "09:30:00", false);
        TravelHistoryActivity history = open(TravelHistoryActivity.class, null);

        history.findViewById(R.id.filter).performClick();
        history.getFragmentManager().executePendingTransactions();
        // The date range dialog is found by its fragment tag once the pending transactions have
        // run.
        AlertDialog picker = (AlertDialog) ((DatePickerDialog) history.getFragmentManager().findFragmentByTag("Datepickerdialog")).getDialog();
        // The start and end pickers are reached by position inside the dialog's custom view, so a
        // change to that layout breaks these casts; month 11 is December because DatePicker months
        // count from zero.
        ViewGroup pickers = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        ((DatePicker) ((ViewGroup) pickers.getChildAt(0)).getChildAt(0)).updateDate(2026, 11, 1);
        ((DatePicker) ((ViewGroup) pickers.getChildAt(0)).getChildAt(1)).updateDate(2026, 11, 16);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The range covers the first to the sixteenth of December, so the leg on the seventeenth
        // drops out and the other two must be listed newest first.
        assertEquals(List.of("2026-12-09 | 2.0 Km", "2026-12-01 | 1.0 Km"), rows(history, R.id.date, R.id.distance));
    }

    @Test
    public void noNetworkNoDataAndFailureShowTheirMessages() {
        TravelHistoryActivity history = open(TravelHistoryActivity.class, null);
        // No legs at all must give the no-data alert, and its OK must finish the screen.
        assertEquals("Sorry! No data available", message());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(history.isFinishing());

        // A URL that no driver accepts makes the connection fail, which must give the message
        // ending in a full stop.
        ServerConnection.URL = "jdbc:none:company";
        open(TravelHistoryActivity.class, null);
        assertEquals("Please check your network connection and try again.", message());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network must give the message ending in an exclamation mark, and its OK must
        // also finish the screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        history = open(TravelHistoryActivity.class, null);
        assertEquals("Please check your network connection and try again!", message());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(history.isFinishing());
    }

    @Test
    public void aDaysLegsAreListedAndLocatedOnTheMap() throws Exception {
        StandIns.addLeg(server, 7, today, "Depot", "Shop", 10.0, "09:00:00", "09:30:00", false);
        Intent day = new Intent().putExtra("date", today);
        LocateOnMap legs = open(LocateOnMap.class, day);
        // A leg row must show the from address, the to address, the distance with Km, the start
        // time and the end time.
        assertEquals(List.of("Depot | Shop | 10.0 Km | 09:00:00 | 09:30:00"),
                rows(legs, R.id.fromtxt, R.id.totxt, R.id.distance, R.id.starttimetxt, R.id.endtimetxt));

        ListView list = legs.findViewById(R.id.ListView);
        list.getAdapter().getView(0, null, list).findViewById(R.id.locate).performClick();
        Intent map = shadowOf(legs).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        // The coordinates must reach MapsActivity as the strings addLeg stored: 1, 2, 3 and 4.
        assertEquals("Depot 1,2 Shop 3,4", map.getStringExtra("fromaddress") + " " + map.getStringExtra("fromlatitude") + ","
                + map.getStringExtra("fromlongitude") + " " + map.getStringExtra("toaddress") + " "
                + map.getStringExtra("tolatitude") + "," + map.getStringExtra("tolongitude"));

        // A day with no legs must give the no-data alert.
        open(LocateOnMap.class, day.putExtra("date", "2026-01-01"));
        assertEquals("Sorry! No data available", message());
    }
}
