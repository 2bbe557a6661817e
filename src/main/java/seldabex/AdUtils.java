package seldabex;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.karmasdk.advertise.advertiseInterface.AdvertiseBaseInterface;

/**
 * Static facade over AdPreloader. The ad ID arguments are only logged; the IDs actually requested
 * come from AdPreloader's constants.
 */
public class AdUtils {
    private static final String TAG = "ADUtils";
    private static boolean enabled = true;

    /**
     * Must run before the load calls, because every request uses the activity stored here.
     */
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
        // Shows a ready interstitial if there is one; otherwise it may only start loading.
        AdPreloader.getInstance().showInterstitial();
    }

    public static void loadNativeAd(Context context, int position, String adID, FrameLayout ad_frame) {
        if (!enabled) {
            return;
        }
        Log.e(TAG, "loadNativeAD, adID = " + adID);
        // The frame receives an ad once one is available, which can be later, from the
        // waiting-caller queue.
        AdvertiseBaseInterface createdChainCallback = new FrameAdCallback(ad_frame);
        AdPreloader.getInstance().loadNative(createdChainCallback);
    }

    public static void showBannerAd(Context context, ViewGroup bannerContainer, String adID) {
        if (!enabled) {
            return;
        }
        Log.e(TAG, "showBannerAd, bannerID = " + adID);
        AdvertiseBaseInterface createdChainCallBack = new BannerViewCallback(bannerContainer);
        AdPreloader.getInstance().loadBanner(createdChainCallBack);
    }
}
