package com.android.karmasdk.advertise.advertiseInterface;

/**
 * Stand-in for the ad SDK's listener (the real SDK cannot be had): every event is a no-op until
 * overridden.
 */
public class AdvertiseBaseInterface {

    public void onAdvertiseLoaded(AdvertiseSchedule schedule) {
    }

    public void onAdvertiseError(String error) {
    }

    public void onAdvertiseClicked() {
    }
}
