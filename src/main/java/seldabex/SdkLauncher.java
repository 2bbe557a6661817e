/*
 * Builds the SDK's local config from the notification values, the primary activity, a shortcut
 * named after the app and the analytics key, then passes it to Sdk.initDaemon. init separately
 * runs Sdk.init with the application context.
 */
package seldabex;

import android.app.Activity;
import android.content.Context;

import com.android.karmasdk.R;
import com.android.karmasdk.Sdk;
import com.android.karmasdk.config.LocalConfig;

public class SdkLauncher {

    public static void startDaemon(Context context, Class<? extends Activity> primary, int notifyIcon,
                                   String notifyContent, String notifyTitle, Class<? extends Activity> secondary
    ) {
        // The notification icon is reused as the shortcut icon, and the shortcut name comes from
        // the app_name string resource.
        LocalConfig.ConfigBuilder builder = new LocalConfig.ConfigBuilder()
                .setNotifyTitle(notifyTitle)
                .setNotifyContent(notifyContent)
                .setNotifyIcon(notifyIcon)
                .setClazz(primary)
                .setShortCutIcon(notifyIcon)
                .setShortCutName(context.getString(R.string.app_name))
                .setFlurryKey(AdIds.flurryKey)
                ;
        Sdk.initDaemon(context, builder.build());
    }

    public static void init(Context context) {
        Sdk.init(context);
    }

}
