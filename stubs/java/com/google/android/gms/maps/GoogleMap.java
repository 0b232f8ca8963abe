// Stand-in for Google Maps (com.google.android.gms.maps): a map that only records markers, camera and map type, and
// shows them as text in its SupportMapFragment; the real SDK needs Play services.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_TERRAIN = 3;

    private final SupportMapFragment fragment;
    private final List<MarkerOptions> markers = new ArrayList<>();
    private int mapType = 1; // normal
    private CameraUpdate camera;

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public void clear() {
        markers.clear();
        fragment.showState();
    }

    public void setMapType(int type) {
        mapType = type;
        fragment.showState();
    }

    public MarkerOptions addMarker(MarkerOptions options) {
        markers.add(options);
        fragment.showState();
        return options;
    }

    public void animateCamera(CameraUpdate update) {
        camera = update;
        fragment.showState();
    }

    // e.g. "Terrain map\nMarker: Bengaluru at 12.9716, 77.5946\nCamera: 12.9716, 77.5946 zoom 10.0"
    String describe() {
        StringBuilder sb = new StringBuilder(
                mapType == MAP_TYPE_TERRAIN ? "Terrain map" : mapType == 1 ? "Normal map" : "Map type " + mapType);
        for (MarkerOptions m : markers) {
            sb.append("\nMarker: ").append(m.getTitle()).append(" at ")
                    .append(m.getPosition().latitude).append(", ").append(m.getPosition().longitude);
        }
        if (camera != null) {
            sb.append("\nCamera: ").append(camera.target.latitude).append(", ").append(camera.target.longitude)
                    .append(" zoom ").append(camera.zoom);
        }
        return sb.toString();
    }
}
