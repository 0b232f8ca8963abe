package com.example.asp_win_6.phonetracker.Model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings store, kept apart from "MyPrefs": caller ID position, the searched number
 * and contact, the contacts-screen mode and the rate flag.
 */
public class colorcallprefrence {

    private final SharedPreferences preferences;

    public colorcallprefrence(Context context) {
        preferences = context.getSharedPreferences("colorcallprefrence", Context.MODE_PRIVATE);
    }

    public boolean get_BOOLEAN(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void save_BOOLEAN(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String get_STRING(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void save_STRING(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
