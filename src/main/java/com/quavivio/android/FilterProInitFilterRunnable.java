/*
 * Sets up the starting filter, index 0, on the activity reached through the ImageFitRunnable
 * owner: it builds the filter, applies the activity's settings to it, then hands it to the image
 * view.
 */
package com.quavivio.android;

import com.quavivio.android.filter.filters.artfilter.common.TwoPassFilter;

class FilterProInitFilterRunnable implements Runnable {
    final ImageFitRunnable owner;

    FilterProInitFilterRunnable(ImageFitRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.currentFilter = new TwoPassFilter(this.owner.activity, 0);
        this.owner.activity.applyFilterSettings(this.owner.activity.currentFilter);
        this.owner.activity.imageView.setFilter(this.owner.activity.currentFilter);
    }
}
