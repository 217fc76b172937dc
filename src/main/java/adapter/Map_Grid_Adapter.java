/*
 * Shows one row per tracked day with its distance, and each row's button opens LocateOnMap for
 * that day. The lists share one index, and datelist sets the row count, so dislist needs at least
 * as many entries as datelist.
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

import history.LocateOnMap;

import java.util.ArrayList;

public class Map_Grid_Adapter extends ArrayAdapter<String> {

    private ArrayList<String> DateList;
    private ArrayList<String> DistanceList;
    private ArrayList<String> TrackIdList;
    private Context context;


    public Map_Grid_Adapter(Context context, ArrayList<String> datelist, ArrayList<String> dislist, ArrayList<String> trackidlist) {
        // datelist backs the base adapter, so its size is the number of rows drawn.
        super(context, R.layout.map_history_list, datelist);

        this.context = context;
        this.DateList = datelist;
        this.DistanceList = dislist;
        this.TrackIdList = trackidlist;


    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // a new row is inflated on every call, the recycled view is not reused
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.map_history_list, parent, false);

        TextView Date = view.findViewById(R.id.date);
        TextView Distance = view.findViewById(R.id.distance);
        Button Locate = view.findViewById(R.id.locate);


        Date.setText(DateList.get(position));
        // The distance string only gets a suffix: "3.2" becomes "3.2 Km".
        Distance.setText(DistanceList.get(position) + " Km");

        Locate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the row's date goes to LocateOnMap, under the "date" key; no distance or
                // track id is passed.
                context.startActivity(new Intent(context, LocateOnMap.class).putExtra("date", DateList.get(position)));
            }
        });

        return view;
    }
}
