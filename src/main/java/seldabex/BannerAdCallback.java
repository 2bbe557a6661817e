/*
 * Receives the SDK's answer to one preloaded banner request. It reposts that answer as a task on
 * the preloader's main handler, so the counter and queues change on the main thread.
 */
package seldabex;

import com.android.karmasdk.advertise.advertiseInterface.AdvertiseBaseInterface;
import com.android.karmasdk.advertise.advertiseInterface.AdvertiseSchedule;

class BannerAdCallback extends AdvertiseBaseInterface {
    final AdPreloader manager;


    BannerAdCallback(AdPreloader adLoader) {
        super();
        manager = adLoader;
    }

    @Override
    public void onAdvertiseError(String error) {
        manager.mainHandler.post(new BannerErrorTask(this));
    }

    @Override
    public void onAdvertiseLoaded(AdvertiseSchedule advertiseSchedule) {
        manager.mainHandler.post(new BannerLoadedTask(this, advertiseSchedule));
    }
}
