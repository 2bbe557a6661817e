/*
 * On the main thread, closes out one native request. The ad then goes to the oldest waiting
 * caller, or into the cache when nobody waits.
 */
package seldabex;

import com.android.karmasdk.advertise.advertiseInterface.AdvertiseBaseInterface;
import com.android.karmasdk.advertise.advertiseInterface.AdvertiseSchedule;

class NativeLoadedTask implements Runnable {
    final NativeAdCallback owner;
    final AdvertiseSchedule schedule;

    NativeLoadedTask(NativeAdCallback nativeAdCallback, AdvertiseSchedule advertiseSchedule) {
        owner = nativeAdCallback;
        schedule = advertiseSchedule;
    }

    public void run() {
        owner.manager.pendingNativeLoads--;
        AdvertiseBaseInterface pendingCallback = owner.manager.pendingNativeListeners.poll();
        if (pendingCallback != null) {
            pendingCallback.onAdvertiseLoaded(schedule);
            // The ad went straight out instead of into the cache, so one more request keeps the
            // supply topped up.
            owner.manager.preloadNatives(1);
            return;
        }
        owner.manager.nativeCache.add(new AdPreloader.CachedNative(schedule));
    }
}
