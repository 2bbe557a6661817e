/*
 * Loads the activity's photoBean into a bitmap off the main thread, then on the main thread either
 * shows it or, if loading failed, warns the user and closes the activity.
 */
package com.quavivio.android;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.art.photo.maker.cam.android.R;
import com.quavivio.android.utils.AllUtils;

class FilterProBitmapLoadTask extends AllUtils.AsyncTask<Void, Void, Bitmap> {
    final FilterProActivity activity;

    FilterProBitmapLoadTask(FilterProActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return AllUtils.BitmapUtils.loadBitmap(this.activity.photoBean);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        this.activity.bitmap = bitmap;
        // A null or recycled bitmap counts as a failure; if the activity is already finishing,
        // execution falls through to hiding the loading layout and calling showBitmap with that
        // bitmap.
        if (this.activity.bitmap == null || this.activity.bitmap.isRecycled()) {
            if (!this.activity.isFinishing()) {
                Toast.makeText(this.activity, R.string.load_image_failed, Toast.LENGTH_SHORT).show();
                this.activity.finish();
                return;
            }
        }
        this.activity.loadingLayout.setVisibility(View.GONE);
        this.activity.showBitmap(bitmap);
    }
}
