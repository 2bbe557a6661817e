/*
 * Receives the result of a save and hands the saved Uri to SaveSuccessRunnable on the UI thread.
 * The success flag is not checked here.
 */
package com.quavivio.android;

import android.net.Uri;

import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

class UriResultListener implements AllUtils.SaveCallback {
    final FilterProSaveTask owner;

    UriResultListener(FilterProSaveTask task) {
        this.owner = task;
    }

    @Override
    public void onSaveResult(boolean success, Uri uri) {
        StateHolder.state = 0;
        // A finishing activity gets nothing.
        if (this.owner.activity.isFinishing()) {
            return;
        }
        // runOnUiThread lets this callback arrive on any thread.
        this.owner.activity.runOnUiThread(new SaveSuccessRunnable(this, uri));
    }
}
