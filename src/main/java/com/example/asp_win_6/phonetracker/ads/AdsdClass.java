/*
 * Requests a native ad from the Facebook network and, when it arrives, makes it the only child of
 * the given layout. A failed request only logs its reason and leaves the layout unchanged.
 */
package com.example.asp_win_6.phonetracker.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import adnetwork.AdNetwork;

/**
 * Loads a native ad into a screen's ad layout.
 */
public class AdsdClass {

    private static final String TAG = "AdsdClass";
    private final Context context;

    public AdsdClass(Context context) {
        this.context = context;
    }

    public void loadFacebookNativeAdWithMediadialog(final LinearLayout adsLayout) {
        AdNetwork.request(context, ConstantVar.ADS_FB, "native", new AdNetwork.Listener() {
            @Override
            public void onAdLoaded(View ad) {
                // Clearing first stops repeated loads from stacking several ads in the same
                // layout.
                adsLayout.removeAllViews();
                adsLayout.addView(ad);
            }

            @Override
            public void onNoAd(String reason) {
                Log.e(TAG, reason);
            }
        });
    }
}
