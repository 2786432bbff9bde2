/*
 * Reports whether a network is connected by asking ConnectivityManager for the active network. It
 * gets its Context from MainActivity.appContext(), so callers need not pass one.
 */
package com.soldetia.ndhelper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChangeReceiver {

    // Whether the phone has a connected network now
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) MainActivity.appContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
