/*
 * Checks the location service for an enabled provider; one LocationManager is fetched in the
 * constructor and reused by every check.
 */
package com.soldetia.ndhelper.Utility;

import android.content.Context;
import android.location.LocationManager;

/**
 * Tells whether the phone can give a location fix: the GPS or the network provider is on.
 */
public class GPSTracker {

    private final LocationManager locationManager;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean canGetLocation() {
        // Either provider is enough. Only the setting is checked, not whether a fix has been
        // obtained.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
