package com.android.karmasdk;

import android.content.Context;

import com.android.karmasdk.config.LocalConfig;

/**
 * Stand-in for the ad SDK's entry point (the real SDK cannot be had). It runs no daemon and sends
 * nothing: the app's start-up calls are taken and ignored.
 */
public class Sdk {
    public static void initDaemon(Context context, LocalConfig config) {
    }

    public static void init(Context context) {
    }
}
