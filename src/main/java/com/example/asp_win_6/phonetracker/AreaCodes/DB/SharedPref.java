package com.example.asp_win_6.phonetracker.AreaCodes.DB;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * Saves or retrieves data either (String or Boolean) from SharedPreference
 */

public class SharedPref {

    SharedPreferences pref;
    SharedPreferences.Editor prefEditor;
    private String prefName = "mainPref";

    //Initialize Shared preferences
    public SharedPref(Context context) {
        // Uses the application context, so holding this object does not keep an activity alive;
        // mode 0 is private.
        this.pref = context.getApplicationContext().getSharedPreferences(prefName, 0);
        this.prefEditor = pref.edit();
    }

    //Set String values to shared preference
    public void setPref(String key, String value) {
        prefEditor.putString(key, value);
        // commit writes synchronously and blocks the calling thread until stored.
        prefEditor.commit();
    }
    //Set Boolean values to shared preference
    public void setPref(String key, Boolean value) {
        prefEditor.putBoolean(key, value);
        prefEditor.commit();
    }
    //Get String values from shared preference
    public String getPref_String(String KEY) {
        // A missing key gives an empty string; a missing boolean gives false.
        String response = pref.getString(KEY, "");
        return response;
    }
    //Get Boolean values from shared preference
    public Boolean getPref_Boolean(String KEY) {
        Boolean response = pref.getBoolean(KEY, false);
        return response;
    }

}
