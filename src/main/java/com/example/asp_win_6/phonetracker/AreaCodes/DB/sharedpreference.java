/*
 * Static helpers that store values in two SharedPreferences files. The file named by MyPREFERENCES
 * holds ints and strings, and clear and clearall act only on that file. The file named by arryPref
 * holds string lists as Gson JSON and raw string sets. Reads return a default when a key is
 * absent: 0 for ints and null for lists and sets.
 */
package com.example.asp_win_6.phonetracker.AreaCodes.DB;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Set;

public class sharedpreference
{
    public static final String  MyPREFERENCES = "counter_reward_pref";
    public static String counter_reward = "counter_reward";
    public static String firebasetokenid = "firebasetokenid";
    /**
     * commit writes to disk synchronously before returning. The int and String overloads share one
     * file, so reading a key back with getvalue only works if it was stored as an int.
     */
    public static void setvalue(String key, int value,Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    public static String arryPref = "arryPref";

    public static void saveArrayList(ArrayList<String> list, String key,Context context){
        SharedPreferences prefs = context.getSharedPreferences(arryPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        // The list is stored as one JSON string under key. apply updates memory at once and writes
        // to disk in the background.
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }
    public static ArrayList<String> getArrayList(String key,Context context){
        SharedPreferences prefs = context.getSharedPreferences(arryPref, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        // When the key is absent, json is null and Gson returns null, so callers must handle a
        // null list.
        return gson.fromJson(json, type);
    }

    public static void setvaluearray(String key, Set<String> value,Context context){
        SharedPreferences sharedpreferences = context.getSharedPreferences(arryPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putStringSet(key, value);

        editor.commit();
    }
    public static Set<String> getvaluearray(Context context, String key){
        SharedPreferences sharedpreferences = context.getSharedPreferences(arryPref, Context.MODE_PRIVATE);
        // This returns null when the key is absent. Android's rules forbid changing the returned
        // set in place, so a copy should be edited and saved back.
        Set<String> totalPosts = sharedpreferences.getStringSet(key,null);

        return totalPosts;
    }

    public static void setvalue(String key, String value,Context context){

        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }


    public static int getvalue(Context context, String key){
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // An absent key reads as 0.
        int totalPosts = sharedpreferences.getInt(key, 0);
        return totalPosts;
    }
    public static void clearall(Context context){
        // Mode 0 equals MODE_PRIVATE, so this is the same file the setters use. The list and set
        // file is left untouched.
        SharedPreferences settings = context.getSharedPreferences(MyPREFERENCES,0);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }
    public static void clear(String key,Context context){
        SharedPreferences settings = context.getSharedPreferences(MyPREFERENCES,0);
        SharedPreferences.Editor editor = settings.edit();
        // Removes only this key from the MyPREFERENCES file. A missing key is a no-op.
        editor.remove(key);
        editor.commit();
    }
}
