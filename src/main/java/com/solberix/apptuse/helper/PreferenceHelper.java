package com.solberix.apptuse.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.solberix.apptuse.jsonclass.Appcontent;

import java.util.ArrayList;

/**
 * Wrapper over the app's one SharedPreferences file. Every method reads and writes the same file,
 * so a key saved with saveName can be read back with getPreference and the other way round; only
 * the defaults differ ("" for getPreference, null for getName).
 */
public class PreferenceHelper {

    private static final String PREF_FILE = "apptuse_preferences";

    private SharedPreferences preferences;

    public PreferenceHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored string, or "" when the key is absent
     */
    public String getPreference(String key) {
        return preferences.getString(key, "");
    }

    /** Stores a string; a null value removes the key. */
    public void savePrefernce(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean containsPreference(String key) {
        return preferences.contains(key);
    }

    public void saveName(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * @return the stored string, or null when the key is absent
     */
    public String getName(String key) {
        return preferences.getString(key, null);
    }

    public boolean getPrefernceBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void savePrefernceBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * @return the stored long, or 0 when the key is absent
     */
    public long getLongPref(String key) {
        return preferences.getLong(key, 0);
    }

    public void savePrefLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /** Stores the navigation list as its Gson JSON text. */
    public void savePreferenceList(String key, ArrayList<Appcontent> list) {
        preferences.edit().putString(key, new Gson().toJson(list)).apply();
    }

    /**
     * @return the list stored under the key, or an empty list when it is absent or unreadable
     */
    public ArrayList<Appcontent> getPreferenceList(String key) {
        ArrayList<Appcontent> list = null;
        try {
            list = new Gson().fromJson(preferences.getString(key, ""),
                    new TypeToken<ArrayList<Appcontent>>() {
                    }.getType());
        } catch (JsonParseException e) {
            CustomLogger.showLog("PreferenceHelper", "unreadable list " + key + " : " + e.getMessage());
        }
        return list == null ? new ArrayList<Appcontent>() : list;
    }
}
