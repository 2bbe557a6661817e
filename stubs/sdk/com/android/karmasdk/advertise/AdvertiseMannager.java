package com.android.karmasdk.advertise;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.karmasdk.advertise.advertiseInterface.AdvertiseBaseInterface;
import com.android.karmasdk.advertise.advertiseInterface.AdvertiseSchedule;

/**
 * Stand-in for the ad SDK's ad manager (the real SDK cannot be had). It fetches nothing: each
 * request answers exactly once, on the main thread, with a loaded placeholder ad for the activity.
 */
public class AdvertiseMannager {
    private static AdvertiseMannager instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AdvertiseMannager getInstance() {
        if (instance == null) {
            instance = new AdvertiseMannager();
        }
        return instance;
    }

    public void initNativeAd(Activity activity, String adId, int layoutId, AdvertiseBaseInterface listener) {
        answer(activity, listener);
    }

    public void initInterstitialAd(Activity activity, String adId, AdvertiseBaseInterface listener) {
        answer(activity, listener);
    }

    public void initBannerAd(Activity activity, String adId, AdvertiseBaseInterface listener) {
        answer(activity, listener);
    }

    private void answer(final Activity activity, final AdvertiseBaseInterface listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdvertiseLoaded(new AdvertiseSchedule(activity));
            }
        });
    }
}
