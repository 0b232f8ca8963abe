/*
 * Stores strings in its own private preferences file named "PrefrenceADS". Writes are applied
 * asynchronously, and reading a key that was never saved returns the given default.
 */
package com.example.asp_win_6.phonetracker.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the chosen ad network (type_ads) between launches.
 */
public class PrefrenceADS {

    private final SharedPreferences preferences;

    public PrefrenceADS(Context context) {
        preferences = context.getSharedPreferences("PrefrenceADS", Context.MODE_PRIVATE);
    }

    public void save_STRING(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String get_STRING(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
