/*
 * Application subclass that keeps itself in a static field as a global context, offers a
 * main-thread Handler for posting work to the UI thread, records the screen width, and runs a GL
 * extension check on a background pool at startup. The overrides give BaseApp the activity classes
 * and the notification title, text and icon.
 */
package com.quavivio.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.art.photo.maker.cam.android.R;
import com.quavivio.android.utils.AllUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import seldabex.BaseApp;

public class GalleryApplication extends BaseApp {

    private static Context application;
    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the UI
     * thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static int aa = 3;
    public static int bb = 3;
    public static int filterModeFirst, filterModeSecond, primaryFlag, secondaryFlag;
    
    public static Context getApplication() {
        return application;
    }

    public static void postDelayedRunOnUiThread(Runnable runnable, long delayMs) {
        mainHandler.postDelayed(runnable, delayMs);
    }

    public static void postRunOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private void init() {
        AllUtils.ScreenMetrics.screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate(), so getApplication() already returns it while the base class
        // initialises.
        application = this;
        super.onCreate();
        init();
        ExecutorService executorService = Executors.newFixedThreadPool(3);
        executorService.execute(new GlExtensionCheckRunnable(this));
        // The pool ends its threads once the check has run.
        executorService.shutdown();
    }

    @Override
    protected Class<? extends Activity> secondaryActivityClass() {
        return MainActivity.class;
    }

    @Override
    protected String notifyContent() {
        return getString(R.string.notify_content);
    }

    @Override
    protected String notifyTitle() {
        return getString(com.android.karmasdk.R.string.app_name);
    }

    @Override
    protected Class<? extends Activity> primaryActivityClass() {
        return MainActivity.class;
    }

    @Override
    protected int notifyIcon() {
        return R.mipmap.ic_launcher;
    }
}
