/*
 * Queued by PaintTextureFilter.setPaintBitmap. It uploads the bitmap into filter.paintTexture with
 * unit 3 active, but only while paintTexture is still -1. A recycled bitmap, such as one that
 * destroy recycled before the task ran, is skipped, and paintTexture stays -1. Both paths set
 * filterModeFirst to 1 and filterModeSecond to 3.
 */
package com.quavivio.android.filter.filters.artfilter5;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.quavivio.android.GalleryApplication;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

class TextureLoadTask implements Runnable {
    final Bitmap bitmap;
    final ArtFilter5.PaintTextureFilter filter;

    TextureLoadTask(ArtFilter5.PaintTextureFilter filter, Bitmap bitmap) {
        this.filter = filter;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        StateHolder.state = 0;
        StateHolder.state = 0;
        if (filter.paintTexture == -1) {
            StateHolder.state = 0;
            if (!bitmap.isRecycled()) {
                StateHolder.state = 0;
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 3;
                StateHolder.state = 0;
                // The returned id replaces -1, so later tasks for this filter do nothing until
                // destroy resets it.
                filter.paintTexture = AllUtils.GeometryUtils.loadTexture(bitmap, -1, false);
                StateHolder.state = 0;
                return;
            }
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
        }
    }
}
