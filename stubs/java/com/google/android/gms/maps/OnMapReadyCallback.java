// Stand-in for Google Maps (com.google.android.gms.maps): the map-ready callback; the real SDK needs Play services.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
