/*
 * Receives the SDK's answer to one preloaded interstitial request. It reposts that answer as a
 * task on the preloader's main handler, so the counter and queue change on the main thread.
 */
package seldabex;

import com.android.karmasdk.advertise.advertiseInterface.AdvertiseBaseInterface;
import com.android.karmasdk.advertise.advertiseInterface.AdvertiseSchedule;

class InterstitialAdCallback extends AdvertiseBaseInterface {

    final AdPreloader manager;

    InterstitialAdCallback(AdPreloader adLoader) {
        super();
        manager = adLoader;
    }

    @Override
    public void onAdvertiseError(String error) {
        manager.mainHandler.post(new InterstitialErrorTask(this));
    }

    @Override
    public void onAdvertiseLoaded(AdvertiseSchedule advertiseSchedule) {
        manager.mainHandler.post(new InterstitialLoadedTask(this, advertiseSchedule));
    }
}
