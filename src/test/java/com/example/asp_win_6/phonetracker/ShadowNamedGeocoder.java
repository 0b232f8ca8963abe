package com.example.asp_win_6.phonetracker;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The device's geocoder, the host's part: answers getFromLocationName from the places a run sets;
 * a place set to null fails as with no network, and a null name is refused as on a device.
 */
@Implements(Geocoder.class)
public class ShadowNamedGeocoder {

    public static final Map<String, double[]> places = new HashMap<>();

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
        if (locationName == null) {
            throw new IllegalArgumentException("locationName == null");
        }
        List<Address> found = new ArrayList<>();
        double[] place = places.get(locationName);
        if (place == null && places.containsKey(locationName)) {
            throw new IOException("no network");
        }
        if (place != null) {
            Address address = new Address(Locale.getDefault());
            address.setLatitude(place[0]);
            address.setLongitude(place[1]);
            found.add(address);
        }
        return found;
    }
}
