/*
 * Reports whether the device has an active network that is currently available, and returns false
 * when the connectivity service or the active network info is missing.
 */
package com.quavivio.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**判断网络是否连接*/
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (null == manager) {
            return false;
        }

        NetworkInfo info = manager.getActiveNetworkInfo();
        return !(null == info || !info.isAvailable());
    }
}
