/*
 * Keeps at most one loaded interstitial per ad network in a static map keyed by network name.
 * loadgoogle and loadfb request an ad, and a later arrival replaces the earlier one of that
 * network. ShowADS takes out the ad of the network saved under type_ads and shows it in a
 * full-screen dialog. A load must therefore complete before the show call has anything to display.
 */
package com.example.asp_win_6.phonetracker.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import adnetwork.AdNetwork;

/**
 * Preloads an interstitial per ad network and shows the one of the saved network (type_ads).
 */
public class AdsClassnewOne {

    private static final String TAG = "AdsClassnewOne";
    private static final Map<String, View> loaded = new HashMap<>();

    public static void loadgoogle(Context context) {
        load(context, ConstantVar.ADS_GOOGLE);
    }

    public static void loadfb(Context context) {
        load(context, ConstantVar.ADS_FB);
    }

    private static void load(Context context, final String network) {
        AdNetwork.request(context, network, "interstitial", new AdNetwork.Listener() {
            @Override
            public void onAdLoaded(View ad) {
                loaded.put(network, ad);
            }

            @Override
            public void onNoAd(String reason) {
                Log.e(TAG, reason);
            }
        });
    }

    /**
     * Shows the saved network's interstitial if one is loaded; each ad is shown once.
     */
    public static void ShowADS(Activity activity) {
        // With no saved choice, the Facebook key is used.
        String network = new PrefrenceADS(activity).get_STRING(ConstantVar.type_ads, ConstantVar.ADS_FB);
        // remove rather than get: the shown ad leaves the map, so the next call shows nothing
        // until another load completes.
        View ad = loaded.remove(network);
        if (ad != null) {
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(ad);
            dialog.show();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return ConstantVar.isNetworkAvailable(context);
    }
}
