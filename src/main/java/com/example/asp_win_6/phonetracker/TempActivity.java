/*
 * Shows one named place on a map. newInstance stores the name in a static field, onCreateView
 * geocodes it into lat and lng, and the callback given to getMapAsync draws a red marker there and
 * zooms in. The lookup runs inside onCreateView, so the view is returned only after it ends, and
 * the map draws later, once the child map fragment is ready.
 */
package com.example.asp_win_6.phonetracker;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;

public class TempActivity extends Fragment implements OnMapReadyCallback {

    EditText editText;
    public static final String TAG = "TempActivity";
    Button dfdf;
    /**
     * Static, so every instance shows the name passed to the latest newInstance call.
     */
    public static String state;
    List<Address> address;
    double lat;
    double lng;
    SupportMapFragment mapFragment;


    /**
     * The name is kept in the static field, not in fragment arguments.
     */
    public static Fragment newInstance(String locationName) {
        state = locationName;

        return new TempActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_temp, container, false);

        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        Log.e(TAG, "onCreateView: " + state);


        Geocoder geocoder = new Geocoder(getActivity());
        try {
            // Asks for up to 5 matches but uses only the first. With no match, lat and lng keep
            // their current values, which are 0.0 for a new instance. A fragment that the system
            // restored without newInstance has no name, and looks nothing up.
            address = state == null ? null : geocoder.getFromLocationName(state, 5);
            if (address != null && !address.isEmpty()) {
                Address location = address.get(0);
                lat = location.getLatitude();
                lng = location.getLongitude();
            }

            Log.e("Latx", "latitude" + String.valueOf(lat));
            Log.e("Latx", "longitude" + String.valueOf(lng));


        } catch (IOException e) {
            // On IOException the address list keeps its earlier value, which is null for a new
            // instance, so the callback draws no marker.
            e.printStackTrace();
        }

        // The layout must hold a SupportMapFragment with id map among this fragment's child
        // fragments; the cast and the getMapAsync call rely on it.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {

                googleMap.clear();
                // The terrain view is set only in this callback, not in onMapReady below.
                googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                // With no name, no match or a failed lookup, the map shows no marker.
                if (address == null || address.isEmpty()) {
                    return;
                }
                googleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(lat, lng))
                        .title(state).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                // Zoom level 10, centred on the same point as the marker.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 10));


            }
        });

        return view;
    }


    /**
     * Draws the same marker and zoom as the callback above but does not set the terrain map type;
     * clear() runs first, so a repeat call leaves only one marker.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        googleMap.clear();
        if (address == null || address.isEmpty()) {
            return;
        }
        googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(lat, lng))
                .title(state).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 10));

    }
}
