/*
 * Reports whether the device has a connected active network, using the system ConnectivityManager
 * of the context passed to the constructor.
 */
package com.example.asp_win_6.phonetracker.AreaCodes.DB;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The app's one network check.
 */
public class ConnectionDetector {

    private final Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // No active network gives null, which counts as offline. A network that exists but is not
        // yet connected also counts as offline.
        return info != null && info.isConnected();
    }
}
