/*
 * Shared app-wide values: permission request codes, activity result codes, image folder names, a
 * mutable current-location pair, and device scan and upgrade intervals in milliseconds.
 */
package com.soldetia.ndhelper.Utility;

import android.Manifest;

public class Constants {

    public static final String PERMISSION_TAG = "Marshmallow_permission";


    //global permission variables
    public static final int REQUEST_CHECK_SETTINGS = 123;
    public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    public static final int INITIAL_REQUEST = 250;
    /**
     * Derived from INITIAL_REQUEST: 250 + 3 = 253.
     */
    public static final int LOCATION_REQUEST = INITIAL_REQUEST + 3;

    public static final String[] LOCATION_PERMS = {
            Manifest.permission.ACCESS_FINE_LOCATION
    };


    // User's current location
    public static double latitude_current = 0.0;
    /**
     * Static and non-final, so any code can overwrite the pair; both read 0.0 until something sets
     * them.
     */
    public static double longitude_current = 0.0;

    final public static int CAMERA_REQUEST = 1;
    final public static int GALLERY_ACTION = 2;
    final public static int RETURN_ACTIVITY_ACTION = 4;

    public static String TempImageFolder = "/Temp/";
    public static String SavedImageFolder = "/ndHelper/";

    //User's closeness radius
    static final Double userRadius = 0.009;

    // Time Interval for scanning device
    public static final int TIME_INTERVAL_SCAN_DEVICE = 3*60*1000;
    /**
     * The scan interval above is 3*60*1000 = 180000 ms; this one is 10*60*1000 = 600000 ms, ten
     * minutes.
     */
    public static final int TIME_INTERVAL_UPGRADE_DEVICE = 10*60*1000;
}
