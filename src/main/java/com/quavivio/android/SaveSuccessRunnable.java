/*
 * Runs after a successful save, with the saved Uri. Unless the filter activity, reached through
 * the UriResultListener and its FilterProSaveTask, is finishing, it shows a success toast, posts a
 * sticky PhotoSavedEvent and RefreshEvent, closes the filter activity and opens
 * PhotoSaveCompleteActivity on the Uri.
 */
package com.quavivio.android;

import android.net.Uri;
import android.widget.Toast;

import com.art.photo.maker.cam.android.R;

import org.greenrobot.eventbus.EventBus;

import unnamed.PhotoSavedEvent;

class SaveSuccessRunnable implements Runnable {
    final UriResultListener owner;
    final Uri uri;

    SaveSuccessRunnable(UriResultListener owner, Uri uri) {
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public void run() {
        if (!this.owner.owner.activity.isFinishing()) {
            Toast.makeText(GalleryApplication.getApplication(), R.string.success, Toast.LENGTH_SHORT).show();
            // Sticky events stay on the bus, so subscribers that register later still receive
            // them.
            EventBus.getDefault().postSticky(new PhotoSavedEvent());
            EventBus.getDefault().postSticky(new PhotoSavedEvent.RefreshEvent());
            this.owner.owner.activity.finish();
            PhotoSaveCompleteActivity.startPhotoCompleteActivity(this.owner.owner.activity, this.uri);
        }
    }
}
