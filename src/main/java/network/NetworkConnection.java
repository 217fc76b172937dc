/*
 * Reports connectivity by asking ConnectivityManager for the active network. getActiveNetworkInfo
 * returns null when there is no default network, which counts as offline, and so does a network
 * that is present but not connected.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkConnection {
    private Context context;

    public NetworkConnection(Context context) {
        this.context = context;
    }

    /**
     * True when the phone has a connected network.
     */
    public boolean CheckInternet() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
