package com.quavivio.android.utils;

/**
 * The app's shared helpers, grouped by what they serve.
 */
public class AllUtils {

    // ---- GL: filters, filter groups and GL helpers ----


    // ---- end of GL ----

    // ---- Gallery: tasks, screen metrics, permissions, file types ----


    // ---- end of Gallery ----

    // ---- Editor: bitmap loading and saving to MediaStore ----


    // ---- end of Editor ----
}
