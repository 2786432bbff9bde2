/*
 * Gives activities three helpers: getLocation fills the shared Constants coordinates through
 * CustomLocationManager, canGetLocation asks GPSTracker, and getLocalIpAddress records the phone's
 * IPv4 address in SessionManager.
 */
package com.soldetia.ndhelper;

import android.location.Location;

import androidx.appcompat.app.AppCompatActivity;

import com.soldetia.ndhelper.Utility.Constants;
import com.soldetia.ndhelper.Utility.GPSTracker;
import com.soldetia.ndhelper.Utility.SessionManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Location and SIM address helpers shared by the site survey and the SIM scan.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Puts the current fix into Constants.latitude_current and longitude_current; without a fix
     * they keep their values.
     */
    public void getLocation() {
        // CustomLocationManager calls back before it returns, so the coordinates are already set
        // when getLocation returns.
        CustomLocationManager.getCustomLocationManager().getCurrentLocation(this, new LocationValue() {
            @Override
            public void getCurrentLocation(Location location) {
                Constants.latitude_current = location.getLatitude();
                Constants.longitude_current = location.getLongitude();
            }
        });
    }

    public boolean canGetLocation() {
        return new GPSTracker(this).canGetLocation();
    }

    /**
     * Stores the phone's first IPv4 address outside loopback as the SIM IP. When the phone has
     * none, the stored value is left as it is.
     */
    public void getLocalIpAddress() {
        try {
            // Interfaces and their addresses are walked in the order the system lists them, so
            // with several networks the first match wins.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        new SessionManager(this).setSimIp(address.getHostAddress());
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces is only logged, and the stored SIM IP stays
            // unchanged.
            e.printStackTrace();
        }
    }
}
