package com.example.asp_win_6.phonetracker;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The device's geocoder, the host's part: answers getFromLocationName from the places a run sets.
 */
@Implements(Geocoder.class)
public class ShadowNamedGeocoder {

    public static final Map<String, double[]> places = new HashMap<>();

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        double[] place = places.get(locationName);
        if (place != null) {
            Address address = new Address(Locale.getDefault());
            address.setLatitude(place[0]);
            address.setLongitude(place[1]);
            found.add(address);
        }
        return found;
    }
}
