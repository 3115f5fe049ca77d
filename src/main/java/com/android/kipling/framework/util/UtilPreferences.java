/*
 * Keeps the app's settings in one private preferences file through static helpers. Each write is
 * applied asynchronously. Objects are stored as Gson JSON, so getObject has to be given a class
 * that matches the stored shape.
 */
package com.android.kipling.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.kipling.app.KiplingApplication;
import com.google.gson.Gson;

/**
 * Preferencias de la aplicacion. Objects are kept as Gson JSON; a missing key reads as "", false
 * or null, and setting null removes it.
 */
public class UtilPreferences {

    private static final String PREFERENCES = "kipling_preferences";

    /**
     * The file is looked up from the application context on each call, so this class keeps no
     * state of its own.
     */
    private static SharedPreferences getPreferences() {
        return KiplingApplication.APP_CONTEXT.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void set(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static void set(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static void setObject(String key, Object value) {
        set(key, value == null ? null : new Gson().toJson(value));
    }

    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public static boolean getBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public static <T> T getObject(String key, Class<T> cls) {
        // The null default, unlike the "" default in getString, lets an absent key return null
        // without calling Gson.
        String json = getPreferences().getString(key, null);
        return json == null ? null : new Gson().fromJson(json, cls);
    }
}
