/*
 * A thin wrapper over the app's default SharedPreferences for integer values and change listeners.
 * The preferences handle is static and set only by the constructor. getInt is static but works
 * only after some instance has been created; before that it throws a NullPointerException.
 */
package com.example.asp_win_6.phonetracker.Model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferencrate {


    private String lastImagePath = "";

    private String DEFAULT_APP_IMAGEDATA_DIRECTORY;


    private static SharedPreferences preferences;


    public Preferencrate(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getInt(String mKey, int mDef) {
        return preferences.getInt(mKey, mDef);
    }

    public void putInt(String mKey, int value) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // getInt right afterwards already sees the new value.
        preferences.edit().putInt(mKey, value).apply();
    }







    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
