/*
 * Runnable that uploads a bitmap into a GL texture for a FilterBase holder, at most once per
 * holder. It issues GLES calls, so it must run on a thread with a current GL context.
 */
package com.quavivio.android.utils;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.quavivio.android.GalleryApplication;

class TextureUploader implements Runnable {
    final AllUtils.FilterBase textureHolder;
    final Bitmap bitmap;

    TextureUploader(AllUtils.FilterBase holder, Bitmap bitmap) {
        super();
        this.textureHolder = holder;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        GalleryApplication.filterModeFirst=1;
        GalleryApplication.filterModeSecond=1;
        // upload only while the holder has no texture yet
        if (textureHolder.textureId == -1) {
            // A recycled bitmap can't be read, so the upload is skipped and textureId stays -1,
            // which lets a later run retry.
            if (bitmap.isRecycled()) {
                return;
            }
            GalleryApplication.filterModeFirst=1;
            GalleryApplication.filterModeSecond=1;
            // Selects texture unit 3 before loadTexture runs, so any binding done inside it
            // applies to that unit.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            textureHolder.textureId = AllUtils.GeometryUtils.loadTexture(bitmap, -1, false);
        }
    }
}
