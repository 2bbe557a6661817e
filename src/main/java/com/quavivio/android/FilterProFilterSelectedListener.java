package com.quavivio.android;

import com.quavivio.android.filter.filters.artfilter.common.TwoPassFilter;

/**
 * Builds a new TwoPassFilter for the picked index, passes it through applyFilterSettings, and sets it on
 * the image view.
 */
class FilterProFilterSelectedListener implements FilterProActivity.FilterAdapter.ItemSelectListener {
    final FilterProActivity activity;

    FilterProFilterSelectedListener(FilterProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        // filterIndex is kept in step with currentFilter.
        this.activity.filterIndex = position;
        this.activity.currentFilter = new TwoPassFilter(this.activity, position);
        this.activity.applyFilterSettings(this.activity.currentFilter);
        this.activity.imageView.setFilter(this.activity.currentFilter);
    }
}
