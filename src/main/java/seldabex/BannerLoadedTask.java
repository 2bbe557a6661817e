/*
 * On the main thread, closes out one banner request. The ad then goes to the oldest waiting
 * caller, or into the cache when nobody waits.
 */
package seldabex;

import com.android.karmasdk.advertise.advertiseInterface.AdvertiseBaseInterface;
import com.android.karmasdk.advertise.advertiseInterface.AdvertiseSchedule;

class BannerLoadedTask implements Runnable {
    final BannerAdCallback owner;
    final AdvertiseSchedule schedule;

    BannerLoadedTask(BannerAdCallback bannerAdCallback, AdvertiseSchedule advertiseSchedule) {
        owner = bannerAdCallback;
        schedule = advertiseSchedule;
    }

    public void run() {
        owner.manager.pendingBannerLoads--;
        AdvertiseBaseInterface pendingCallback = owner.manager.pendingBannerListeners.poll();
        if (pendingCallback != null) {
            pendingCallback.onAdvertiseLoaded(schedule);
            // The ad went straight out instead of into the cache, so one more request keeps the
            // supply topped up.
            owner.manager.preloadBanners(1);
            return;
        }
        owner.manager.bannerCache.add(new AdPreloader.CachedBanner(schedule));
    }
}
