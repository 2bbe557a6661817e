/*
 * Creates the lookup texture of an ArtFilter8.Filter11 from a bitmap, at most once per filter. It
 * makes GL calls, so it has to run on a thread with a current GL context.
 */
package com.quavivio.android.filter.filters.artfilter8;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

class TextureUploadTask implements Runnable {
    final ArtFilter8.Filter11 filter;
    final Bitmap bitmap;

    TextureUploadTask(ArtFilter8.Filter11 filter, Bitmap bitmap) {
        this.filter = filter;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        StateHolder.state = 0;
        // -1 means no lookup texture exists yet, so once an id is stored, later runs do nothing. A
        // recycled bitmap returns early and leaves the field at -1, so a later run with a live
        // bitmap can still upload.
        if (filter.lookupTexture == -1) {
            StateHolder.state = 0;
            if (bitmap.isRecycled()) {
                StateHolder.state = 0;
                return;
            } else {
                StateHolder.state = 0;
                // The texture is created while unit 3 is active.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                StateHolder.state = 0;
                filter.lookupTexture = AllUtils.GeometryUtils.loadTexture(bitmap, -1, false);
                StateHolder.state = 0;
            }
        }
    }
}
