/*
 * Callback that CustomLocationManager invokes with one non-null fix.
 */
package com.soldetia.ndhelper;

import android.location.Location;

/**
 * Receives the location CustomLocationManager finds.
 */
public interface LocationValue {

    void getCurrentLocation(Location location);
}
