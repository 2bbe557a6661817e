/*
 * Shows a delivered native ad inside the given frame. A null schedule is ignored, so the frame is
 * left unchanged.
 */
package seldabex;

import android.widget.FrameLayout;

import com.android.karmasdk.advertise.advertiseInterface.AdvertiseBaseInterface;
import com.android.karmasdk.advertise.advertiseInterface.AdvertiseSchedule;

final class FrameAdCallback extends AdvertiseBaseInterface {
    final FrameLayout layout;

    FrameAdCallback(FrameLayout frameLayout) {
        super();
        this.layout = frameLayout;
    }

    @Override
    public void onAdvertiseLoaded(AdvertiseSchedule advertiseSchedule) {
        if (advertiseSchedule != null) {
            advertiseSchedule.showAdvertise(layout);
        }
    }
}
