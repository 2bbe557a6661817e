/*
 * Uploads the given bitmap once as the overlay texture of an ArtFilter4.BitmapOverlayFilter, and
 * only while that filter's overlayTexture still holds -1. A successful upload stores the id that
 * loadTexture returns and then returns early. If the bitmap is recycled, no upload happens and the
 * id stays -1. Both paths set filterModeFirst to 1 and filterModeSecond to 3.
 */
package com.quavivio.android.filter.filters.artfilter4;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.quavivio.android.GalleryApplication;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

class TextureLoadTask implements Runnable {
    final Bitmap bitmap;
    final ArtFilter4.BitmapOverlayFilter filter;

    TextureLoadTask(ArtFilter4.BitmapOverlayFilter filter, Bitmap bitmap) {
        this.filter = filter;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        StateHolder.state = 0;
        // -1 means no texture has been uploaded yet. Once an id is stored here, later runs skip
        // the upload.
        if (filter.overlayTexture == -1) {
            StateHolder.state = 0;
            if (!bitmap.isRecycled()) {
                StateHolder.state = 0;
                // The upload happens with texture unit 3 active.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 3;
                StateHolder.state = 0;
                filter.overlayTexture = AllUtils.GeometryUtils.loadTexture(bitmap, -1, false);
                StateHolder.state = 0;
                return;
            }
            // A recycled bitmap is not uploaded, so overlayTexture stays -1 and a later task with
            // a live bitmap can still upload.
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
        }
    }
}
