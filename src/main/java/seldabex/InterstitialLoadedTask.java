/*
 * Always queues the loaded interstitial, since no callers wait for interstitials, then closes out
 * the request. Both steps run on the main thread.
 */
package seldabex;

import com.android.karmasdk.advertise.advertiseInterface.AdvertiseSchedule;

class InterstitialLoadedTask implements Runnable {
    final InterstitialAdCallback owner;
    final AdvertiseSchedule schedule;


    InterstitialLoadedTask(InterstitialAdCallback interstitialAdCallback, AdvertiseSchedule advertiseSchedule) {
        owner = interstitialAdCallback;
        schedule = advertiseSchedule;
    }

    public void run() {
        owner.manager.readyInterstitials.add(new AdPreloader.CachedInterstitial(schedule));
        owner.manager.pendingInterstitialLoads--;
    }
}
