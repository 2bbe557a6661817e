/*
 * Serves as an application base whose subclasses supply the activity classes, notification icon
 * and texts. attachBaseContext starts the SDK daemon with those values. onCreate, which Android
 * runs afterwards, then initializes the SDK.
 */
package seldabex;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDexApplication;

public abstract class BaseApp extends MultiDexApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SdkLauncher.startDaemon(base, primaryActivityClass(),
                notifyIcon(), notifyContent(), notifyTitle(), secondaryActivityClass());

    }

    protected abstract Class<? extends Activity> primaryActivityClass();

    protected abstract int notifyIcon();

    protected abstract String notifyContent();

    protected abstract String notifyTitle();

    protected abstract Class<? extends Activity> secondaryActivityClass();

    @Override
    public void onCreate() {
        super.onCreate();
        SdkLauncher.init(this);
    }
}
