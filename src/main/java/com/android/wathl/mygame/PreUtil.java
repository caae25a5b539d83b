/*
 * Reads and writes int and string values in one private SharedPreferences file named by
 * PREFF_FILE. GameUtil and HandleFcm keep their saved codes here. The setters use apply, so a
 * value is visible to later reads in the process at once while the disk write happens in the
 * background.
 */
package com.android.wathl.mygame;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreUtil {
    // File name for preferences
    private static final String PREFF_FILE = "PREFF_FILE";
    // Get int value
    public static int getInt(Context context, String key, int def) {
        SharedPreferences app_preferences = context.getSharedPreferences(
                PREFF_FILE, Context.MODE_PRIVATE);
        PreferenceManager.getDefaultSharedPreferences(context);
        // Returns def when the key is absent. A key stored with another type makes
        // SharedPreferences throw ClassCastException.
        return app_preferences.getInt(key, def);
    }
    // Set int value
    public static void setInt(Context context, String key, int value) {
        SharedPreferences app_preferences = context.getSharedPreferences(
                PREFF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static String getString(Context context, String key, String e){
        SharedPreferences app_preferences = context.getSharedPreferences(
                PREFF_FILE, Context.MODE_PRIVATE);
        // Returns e when the key is absent. A stored null counts as absent.
        return app_preferences.getString(key,e);
    }

    public static void setString(Context context, String key, String value){
        SharedPreferences app_preferences = context.getSharedPreferences(
                PREFF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

}
