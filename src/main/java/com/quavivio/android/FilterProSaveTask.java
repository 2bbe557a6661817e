/*
 * Saves the filtered image: before the background work it shows the loading layout, and in the
 * background it renders the activity's bitmap through the image view's GPU image with a fresh copy
 * of the current filter, then hands the result to MediaStoreHelper with a UriResultListener tied
 * to this task.
 */
package com.quavivio.android;

import android.view.View;

import com.quavivio.android.utils.AllUtils;

class FilterProSaveTask extends AllUtils.AsyncTask<String, Integer, Boolean> {
    final FilterProActivity activity;

    FilterProSaveTask(FilterProActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // Shows the loading layout while saving.
        this.activity.loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return AllUtils.MediaStoreHelper.saveBitmap(this.activity, this.activity.imageView.getGPUImage().getBitmapWithFilter(this.activity.bitmap, this.activity.createCurrentFilter()), new UriResultListener(this));
    }

    @Override
    protected void onPostExecute(Boolean result) {
    }
}
