/*
 * Keeps one lazily created shared instance. It looks up cached fixes from the system
 * LocationManager and passes the first one found to the caller's LocationValue synchronously, on
 * the calling thread.
 */
package com.soldetia.ndhelper;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Hands the last known fix of the first enabled provider that has one to a LocationValue. Without
 * a fix, or without location permission, the callback is not called.
 */
public class CustomLocationManager {

    private static CustomLocationManager customLocationManager;

    public static CustomLocationManager getCustomLocationManager() {
        if (customLocationManager == null) {
            customLocationManager = new CustomLocationManager();
        }
        return customLocationManager;
    }

    public void getCurrentLocation(Activity activity, LocationValue locationValue) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Only enabled providers are asked, in the order LocationManager returns them.
            for (String provider : locationManager.getProviders(true)) {
                // This is a cached fix that may be old, and no new position is requested.
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    locationValue.getCurrentLocation(location);
                    return;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
