// Stand-in for Google Maps (com.google.android.gms.maps): a support Fragment whose view is a TextView describing
// the map state; the real SDK needs Play services.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap(this);
    private TextView textView;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        textView = new TextView(inflater.getContext());
        showState();
        return textView;
    }

    // Hands the map over right away, on the calling thread.
    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }

    void showState() {
        if (textView != null) textView.setText(map.describe());
    }
}
