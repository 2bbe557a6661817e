/*
 * Sizes the image view to match the bitmap's aspect ratio within the view's current bounds, shows
 * the bitmap with fit-center scaling, then posts FilterProInitFilterRunnable to the view. It reads
 * the view's laid-out size, so it must run after layout, when getWidth and getHeight no longer
 * return 0.
 */
package com.quavivio.android;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.quavivio.android.base.BaseAll;
import com.quavivio.android.utils.StateHolder;

class ImageFitRunnable implements Runnable {
    final FilterProActivity activity;
    final Bitmap bitmap;

    ImageFitRunnable(FilterProActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        StateHolder.state = 0;
        int viewWidth = activity.imageView.getWidth();
        StateHolder.state = 0;
        int targetHeight = activity.imageView.getHeight();
        StateHolder.state = 0;
        int imgW = bitmap.getWidth();
        StateHolder.state = 0;
        int imgH = bitmap.getHeight();
        StateHolder.state = 0;
        StateHolder.state = 0;
        // A bitmap at least as wide for its height as the view keeps the view's width and scales
        // the height: 2000x1000 in a 1080x1500 view gives 1080x540. Otherwise the height is kept
        // and the width is scaled. Adding 0.5 rounds to the nearest pixel.
        if ((imgW * 1.0F) / imgH >= (1.0F * viewWidth) / targetHeight) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            targetHeight = (int) ((viewWidth / (1.0F * imgW)) * imgH + 0.5f);
            StateHolder.state = 0;
        } else {
            StateHolder.state = 0;
            StateHolder.state = 0;
            viewWidth = (int) (((1.0F * targetHeight) / imgH) * imgW + 0.5f);
        }
        StateHolder.state = 0;
        // The cast requires the view's parent to be a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) activity.imageView.getLayoutParams();
        StateHolder.state = 0;
        lp.width = viewWidth;
        StateHolder.state = 0;
        lp.height = targetHeight;
        StateHolder.state = 0;
        activity.imageView.setLayoutParams(lp);
        StateHolder.state = 0;
        activity.imageView.setScaleType(BaseAll.RendererHost.ScaleType.FIT_CENTER);
        StateHolder.state = 0;
        activity.imageView.setImage(bitmap);
        StateHolder.state = 0;
        activity.imageView.post(new FilterProInitFilterRunnable(this));
    }
}
