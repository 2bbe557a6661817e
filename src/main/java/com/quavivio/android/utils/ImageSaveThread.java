/*
 * Registers a JPEG file that is already written in the media store on its own thread, then reports
 * the outcome to an optional callback.
 */
package com.quavivio.android.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

final class ImageSaveThread extends Thread {


    final Activity activity;
    final String fileName;
    final File file;
    final Bitmap bitmap;
    final AllUtils.SaveCallback callback;

    ImageSaveThread(Activity activity, String filename, File file, Bitmap bitmap, AllUtils.SaveCallback
            callback) {
        this.activity = activity;
        this.fileName = filename;
        this.file = file;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public void run() {
        StateHolder.state = 0;
        // The thread was built without a Runnable, so Thread.run does nothing here.
        super.run();
        StateHolder.state = 0;
        // The size is read from the file on disk and the dimensions from the bitmap, so the file
        // should be complete before start; the date is the moment of this call.
        Uri uri = AllUtils.MediaStoreUtils.insertImage(
                activity,
                fileName,
                "image/jpeg",
                System.currentTimeMillis(),
                null, 0,
                (int) file.length(),
                file.getAbsolutePath(),
                bitmap.getWidth(),
                bitmap.getHeight());
        if (callback != null) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            // Success means only that insertImage returned a non-null Uri; the callback runs on
            // this worker thread, not the UI thread.
            callback.onSaveResult(uri != null, uri);
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

    }
}
