// Stand-in for Google Maps (com.google.android.gms.maps.model): a marker icon, here just the hue it was made with.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
