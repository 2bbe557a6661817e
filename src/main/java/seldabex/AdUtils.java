/*
 * Gives the app a static entry point for ads. Each load call returns at once when disabled, logs,
 * then hands the request to the AdPreloader singleton. Containers are wrapped in callbacks that
 * show the delivered ad inside them. initialize supplies the activity and cache flags that the
 * preloader uses.
 */
package seldabex;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdUtils {
    private static final String TAG = "ADUtils";
    /**
     * Checked only at the start of each load call; clearing it does not stop preloads already
     * scheduled.
     */
    private static boolean enabled = true;

    public static void initialize(@NonNull Activity activity, boolean enableNativeCache, boolean enableBannerCache) {
        AdPreloader.getInstance().initialize(activity, enableNativeCache, enableBannerCache);
    }

    public static void setEnabled(boolean flag) {
        enabled = flag;
    }

    public static void loadInterstitialAd(Context context, String adId) {
        if (!enabled) {
            return;
        }
        Log.e(TAG, "loadInterstitialAd, adID = " + adId);
        AdPreloader.getInstance().showInterstitial();
    }

    public static void loadNativeAd(Context context, int layoutId, String adId, FrameLayout adFrame) {
        if (!enabled) {
            return;
        }
        Log.e(TAG, "loadNativeAD, adID = " + adId);
        AdPreloader.getInstance().loadNative(new FrameAdCallback(adFrame));
    }

    public static void showBannerAd(Context context, ViewGroup bannerContainer, String adId) {
        if (!enabled) {
            return;
        }
        Log.e(TAG, "showBannerAd, bannerID = " + adId);
        AdPreloader.getInstance().loadBanner(new BannerViewCallback(bannerContainer));
    }
}
