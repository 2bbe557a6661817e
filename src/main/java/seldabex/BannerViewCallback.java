/*
 * Shows a delivered banner inside the given container. A null schedule is ignored, so nothing is
 * drawn.
 */
package seldabex;

import android.view.ViewGroup;

import com.android.karmasdk.advertise.advertiseInterface.AdvertiseBaseInterface;
import com.android.karmasdk.advertise.advertiseInterface.AdvertiseSchedule;

final class BannerViewCallback extends AdvertiseBaseInterface {
    final ViewGroup container;

    BannerViewCallback(ViewGroup viewGroup) {
        super();
        container = viewGroup;
    }

    @Override
    public void onAdvertiseLoaded(AdvertiseSchedule advertiseSchedule) {
        if (advertiseSchedule != null) {
            advertiseSchedule.showAdvertise(container);
        }
    }
}
