package com.android.karmasdk.advertise.advertiseInterface;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for a loaded ad of the ad SDK (the real SDK cannot be had). It shows a plain placeholder
 * with the word "Ad"; while the activity it was loaded for is finishing or gone, it shows nothing.
 */
public class AdvertiseSchedule {
    private final Activity activity;

    public AdvertiseSchedule(Activity activity) {
        this.activity = activity;
    }

    /** Interstitial: a plain marker over the activity. */
    public void showAdvertise() {
        if (isLive()) {
            Toast.makeText(activity, "Ad", Toast.LENGTH_SHORT).show();
        }
    }

    /** Banner or native ad: a placeholder view in place of what the container held. */
    public void showAdvertise(ViewGroup container) {
        if (isLive()) {
            TextView view = new TextView(container.getContext());
            view.setText("Ad");
            view.setGravity(Gravity.CENTER);
            container.removeAllViews();
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private boolean isLive() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
