// Stands in for the phone's geocoding service under the start (AppStart): every Geocoder lookup
// answers the address that the last gps:<lat>,<lon>,<address> step gave, or no address.
package com.soldetia.ndhelper.host;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class StartGeocoder {
    static String address;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        if (address == null) {
            return Collections.emptyList();
        }
        Address found = new Address(Locale.getDefault());
        found.setLatitude(latitude);
        found.setLongitude(longitude);
        found.setAddressLine(0, address);
        return Collections.singletonList(found);
    }
}
