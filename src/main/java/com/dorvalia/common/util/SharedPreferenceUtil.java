/*
 * Reads and writes single values in the private "share_data" preferences of the application
 * context. The typed put or get is picked from the runtime class of the value or of the default.
 * getParam returns Object, so callers cast the result to the default's type.
 */
package com.dorvalia.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvalia.common.BasicApplication;

/**
 * Stores a value under its key by the value's type; getParam reads by the type of the default.
 */
public class SharedPreferenceUtil {

    private static final String FILE_NAME = "share_data";

    public static void setParam(String key, Object object) {
        SharedPreferences.Editor editor = getSp().edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Other types are stored as their String.valueOf text; a Double 1.5 is saved as "1.5"
            // and must be read back with a String default.
            editor.putString(key, String.valueOf(object));
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getParam right after sees the new value.
        editor.apply();
    }

    public static Object getParam(String key, Object defaultObject) {
        SharedPreferences sp = getSp();
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A String or null default lands here; with a null default, a missing key returns null.
        return sp.getString(key, (String) defaultObject);
    }

    private static SharedPreferences getSp() {
        return BasicApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
