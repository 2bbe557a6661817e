package com.quavivio.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavivio.android.GalleryApplication;

/**
 * All helpers use one private preferences file. The "2" methods use the application context and
 * the "3" methods use the caller's context.
 */
public class PreferenceUtils {

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("message_all_sp", Context.MODE_PRIVATE);
    }




    public static void putString2(String key, String value) {
        // apply() updates memory at once and writes to disk in the background. A write failure is
        // never reported to the caller.
        getPreferences(GalleryApplication.getApplication()).edit().putString(key, value).apply();
    }

    public static String getString2(String key, String defValue) {
        return getPreferences(GalleryApplication.getApplication()).getString(key, defValue);
    }

    public static void putInt2(String key, int value) {
        getPreferences(GalleryApplication.getApplication()).edit().putInt(key, value).apply();
    }

    public static int getInt2(String key, int defValue) {
        // If the key holds a value of another type, this getter throws ClassCastException instead
        // of returning the default.
        return getPreferences(GalleryApplication.getApplication()).getInt(key, defValue);
    }



    public static void putLong2(String key, long value) {
        getPreferences(GalleryApplication.getApplication()).edit().putLong(key, value).apply();
    }

    public static long getLong2(String key, long defValue) {
        return getPreferences(GalleryApplication.getApplication()).getLong(key, defValue);
    }

    public static void putFloat2(String key, float value) {
        getPreferences(GalleryApplication.getApplication()).edit().putFloat(key, value).apply();
    }


    public static boolean getBoolean2(String key, boolean defValue) {
        return getPreferences(GalleryApplication.getApplication()).getBoolean(key, defValue);
    }

    public static void putBoolean2(String key, boolean value) {
        getPreferences(GalleryApplication.getApplication()).edit().putBoolean(key, value).apply();
    }
    /**
     * Here value is the default, returned when the key is absent.
     */
    public static float getFloat2(String key, float value) {
        return  getPreferences(GalleryApplication.getApplication()).getFloat(key, value);
    }





    public static void putString3(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString3(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void putInt3(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt3(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }



    public static void putLong3(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static long getLong3(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public static void putFloat3(Context context, String key, float value) {
        getPreferences(context).edit().putFloat(key, value).apply();
    }


    public static boolean getBoolean3(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean3(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static float getFloat3(Context context, String key, float value) {
        return  getPreferences(context).getFloat(key, value);
    }



}
