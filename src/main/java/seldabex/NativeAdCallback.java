/*
 * Receives the SDK's answer to one preloaded native request. It reposts that answer as a task on
 * the preloader's main handler, so the counter and queues change on the main thread.
 */
package seldabex;

import com.android.karmasdk.advertise.advertiseInterface.AdvertiseBaseInterface;
import com.android.karmasdk.advertise.advertiseInterface.AdvertiseSchedule;

class NativeAdCallback extends AdvertiseBaseInterface {
    final AdPreloader manager;


    NativeAdCallback(AdPreloader adLoader) {
        super();
        manager = adLoader;
    }

    @Override
    public void onAdvertiseError(String error) {
        manager.mainHandler.post(new NativeErrorTask(this));
    }

    @Override
    public void onAdvertiseLoaded(AdvertiseSchedule advertiseSchedule) {
        manager.mainHandler.post(new NativeLoadedTask(this, advertiseSchedule));
    }
}
