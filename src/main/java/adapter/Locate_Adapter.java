/*
 * Fills one list row per trip from ten parallel string lists that share one index, and the row's
 * button opens MapsActivity for that trip. The base adapter is handed fromlist, so its size sets
 * the row count. Every other list must hold at least as many entries, or getView or the click
 * throws IndexOutOfBoundsException. The lists are kept by reference, so edits the caller makes to
 * them show on the next redraw.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fenneren.ccp.R;

import history.MapsActivity;

import java.util.ArrayList;

public class Locate_Adapter extends ArrayAdapter<String> {

    private ArrayList<String> FromList;
    private ArrayList<String> FromlatList;
    private ArrayList<String> FromlongList;
    private ArrayList<String> ToList;
    private ArrayList<String> TolatList;
    private ArrayList<String> TolongList;
    private ArrayList<String> KMList;
    private ArrayList<String> SelectedID;
    private ArrayList<String> endTimeList;
    private ArrayList<String> startTimeList;
    private Context context;

    public Locate_Adapter(Context context, ArrayList<String> fromlist, ArrayList<String> tolist, ArrayList<String> kmlist,
                          ArrayList<String> fromlat, ArrayList<String> fromlon,
                          ArrayList<String> tolat, ArrayList<String> tolon,
                          ArrayList<String> selectidlist, ArrayList<String> starttimelist, ArrayList<String> endtimelist) {
        // Row count comes from fromlist: with 4 entries there, positions 0 to 3 are drawn, and
        // each is read from every other list.
        super(context, R.layout.locate_list, fromlist);

        this.context = context;
        this.ToList = tolist;
        this.FromList = fromlist;
        this.KMList = kmlist;

        this.FromlatList = fromlat;
        this.FromlongList = fromlon;
        this.TolatList = tolat;
        this.TolongList = tolon;
        // SelectedID is never shown in the row; it is only passed on to the map screen.
        this.SelectedID = selectidlist;
        this.endTimeList = endtimelist;
        this.startTimeList = starttimelist;

    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // a new row is inflated on every call, the recycled view is not reused
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.locate_list, parent, false);

        TextView From = view.findViewById(R.id.fromtxt);
        TextView To = view.findViewById(R.id.totxt);
        TextView KM = view.findViewById(R.id.distance);
        TextView sttime = view.findViewById(R.id.starttimetxt);
        TextView endtime = view.findViewById(R.id.endtimetxt);
        Button Locate = view.findViewById(R.id.locate);


        From.setText(FromList.get(position));
        To.setText(ToList.get(position));
        // Only a unit suffix is added, with no number parsing: "12.5" shows as "12.5 Km".
        KM.setText(KMList.get(position) + " Km");
        sttime.setText(startTimeList.get(position));
        endtime.setText(endTimeList.get(position));

        // The listener captures the final position, so each button opens the trip its row was
        // drawn for.
        Locate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent gomap = new Intent(context, MapsActivity.class);
                gomap.putExtra("fromaddress", FromList.get(position));
                gomap.putExtra("toaddress", ToList.get(position));

                // Coordinates are sent as String extras, exactly as stored in the lists.
                gomap.putExtra("fromlatitude", FromlatList.get(position));
                gomap.putExtra("fromlongitude", FromlongList.get(position));
                gomap.putExtra("tolatitude", TolatList.get(position));
                gomap.putExtra("tolongitude", TolongList.get(position));

                gomap.putExtra("SelectedID", SelectedID.get(position));
                // No FLAG_ACTIVITY_NEW_TASK is added here, so the context given to the constructor
                // needs to be an Activity.
                context.startActivity(gomap);

            }
        });

        return view;
    }
}
