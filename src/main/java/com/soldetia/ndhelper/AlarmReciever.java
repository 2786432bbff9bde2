/*
 * Handles an alarm broadcast by showing a "Sync Data" toast and checking connectivity through
 * NetworkChangeReceiver. If connected, it runs four sync steps on a newly constructed
 * MainActivity; otherwise it shows a toast asking for internet.
 */
package com.soldetia.ndhelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class AlarmReciever extends BroadcastReceiver {
    public AlarmReciever() {
    }

    public void onReceive(Context context, Intent intent) {
        MainActivity objMainActivity = new MainActivity();

        Toast.makeText(context, "Sync Data", Toast.LENGTH_SHORT).show();
        if (checkConnection()) {

            // The four steps run one after another in this fixed order on the same instance.
            objMainActivity.syncSoftware();
            objMainActivity.requestServer();
            objMainActivity.DownloadFirmwareLinks();
            objMainActivity.sendToDbData();
        }else{

            Toast.makeText(context, "ndHelper Want Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs the result and returns the static connectivity flag from NetworkChangeReceiver; nothing
     * is retried.
     */
    private boolean checkConnection() {
        boolean isConnected = NetworkChangeReceiver.isConnected();
        if (isConnected) {
            System.out.println("Good! Connected to Internet");
        }
        else {
            System.out.println("Sorry! Not connected to internet");
        }
        return isConnected;
    }
}
