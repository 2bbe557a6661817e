package com.quavivio.android.filter.filters.artfilter3;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

/**
 * Uploads bitmap once as filter.lookupTextureId; once lookupTextureId is no longer -1, later runs do nothing.
 */
class TextureLoadTask implements Runnable {
    final Bitmap bitmap;
    final ArtFilter3.Filter11 filter;

    TextureLoadTask(ArtFilter3.Filter11 filter, Bitmap bitmap) {
        this.filter = filter;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        StateHolder.state = 0;
        if (filter.lookupTextureId == -1) {
            StateHolder.state = 0;
            // A recycled bitmap is skipped, and lookupTextureId stays -1.
            if (!bitmap.isRecycled()) {
                StateHolder.state = 0;
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                StateHolder.state = 0;
                filter.lookupTextureId = AllUtils.GeometryUtils.loadTexture(bitmap, -1, false);
                StateHolder.state = 0;
                return;
            }
            StateHolder.state = 0;
        }
    }
}
