/*
 * Thin wrapper over one private preferences file. Every instance opens the same file, so a value
 * set through one instance can be read through any other. Writes use apply, which updates memory
 * at once and the disk in the background.
 */
package com.caldemex.project.weatherclick.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtils {
    private static final String PREF_FILE = "weather_click_prefs";
    private final SharedPreferences preferences;

    public SharedPreferenceUtils(Context context) {
        preferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    public boolean getBoolanValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getIntValue(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void setValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
