/*
 * Wraps SharedPreferences reads and writes for string, int, long, float and boolean values. Each
 * call looks the file up again through getPreferences instead of holding it. Every put commits one
 * single-key edit with apply, which updates the in-memory copy at once and writes to disk in the
 * background, so a read right after a put already sees the new value.
 */
package com.quavivio.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavivio.android.GalleryApplication;

/**
 * All helpers use one private preferences file. The methods without a context use the
 * application context, the others the caller's context.
 */
public class PreferenceUtils {

    public static SharedPreferences getPreferences(Context context) {
        // The file name is fixed and getSharedPreferences resolves by name, so any context of this
        // app reaches the same file and both overload sets share the same keys.
        return context.getSharedPreferences("message_all_sp", Context.MODE_PRIVATE);
    }




    public static void putString(String key, String value) {
        // apply returns without waiting for the disk write and gives no result, so a failed write
        // is never reported to the caller.
        getPreferences(GalleryApplication.getApplication()).edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        // Getters return defValue when the key is absent; reading a key that was stored as a
        // different type makes SharedPreferences throw ClassCastException.
        return getPreferences(GalleryApplication.getApplication()).getString(key, defValue);
    }

    public static void putInt(String key, int value) {
        getPreferences(GalleryApplication.getApplication()).edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getPreferences(GalleryApplication.getApplication()).getInt(key, defValue);
    }



    public static void putLong(String key, long value) {
        getPreferences(GalleryApplication.getApplication()).edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getPreferences(GalleryApplication.getApplication()).getLong(key, defValue);
    }

    public static void putFloat(String key, float value) {
        getPreferences(GalleryApplication.getApplication()).edit().putFloat(key, value).apply();
    }


    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences(GalleryApplication.getApplication()).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences(GalleryApplication.getApplication()).edit().putBoolean(key, value).apply();
    }
    /**
     * Whatever its name, value is the default returned when the key is missing.
     */
    public static float getFloat(String key, float value) {
        return  getPreferences(GalleryApplication.getApplication()).getFloat(key, value);
    }





    /**
     * Same behaviour as the overloads above, but the caller's context performs the lookup.
     */
    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }



    public static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public static void putFloat(Context context, String key, float value) {
        getPreferences(context).edit().putFloat(key, value).apply();
    }


    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static float getFloat(Context context, String key, float value) {
        return  getPreferences(context).getFloat(key, value);
    }



}
