package com.android.karmasdk;

import android.content.Context;

import com.android.karmasdk.config.LocalConfig;

/**
 * Stand-in for the ad SDK's entry point (the real SDK cannot be had). It runs no daemon and sends
 * nothing: it only keeps the context and the config the app hands over.
 */
public class Sdk {
    public static Context daemonContext;
    public static LocalConfig config;
    public static Context context;

    public static void initDaemon(Context context, LocalConfig config) {
        Sdk.daemonContext = context;
        Sdk.config = config;
    }

    public static void init(Context context) {
        Sdk.context = context;
    }
}
