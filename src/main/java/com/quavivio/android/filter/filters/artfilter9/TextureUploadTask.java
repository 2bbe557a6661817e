/*
 * Holds a filter and a bitmap and, when run, writes the id of a texture made from that bitmap into
 * the filter's textureId field.
 */
package com.quavivio.android.filter.filters.artfilter9;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.quavivio.android.GalleryApplication;
import com.quavivio.android.utils.AllUtils;

/**
 * Uploads the overlay bitmap into the filter's texture at most once; -1 means not yet uploaded. It
 * must run on the GL thread.
 */
class TextureUploadTask implements Runnable {
    final ArtFilter9.TextureOverlayFilter filter;
    final Bitmap bitmap;

    TextureUploadTask(ArtFilter9.TextureOverlayFilter filter, Bitmap bitmap) {
        this.filter = filter;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (filter.textureId == -1) {
            GalleryApplication.aa = 1;
            GalleryApplication.bb = 3;
            // A recycled bitmap is skipped and textureId stays -1.
            if (bitmap.isRecycled()) {
                return;
            } else {
                // Unit 3 is selected first, so the binding that loadTexture makes for the new
                // texture applies to texture unit 3.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                GalleryApplication.aa = 1;
                GalleryApplication.bb = 3;
                // Passing -1 makes loadTexture generate a fresh texture, and false leaves the
                // bitmap unrecycled, so it remains usable after the upload.
                filter.textureId = AllUtils.GeometryUtils.loadTexture(bitmap, -1, false);
            }
        }
    }
}
