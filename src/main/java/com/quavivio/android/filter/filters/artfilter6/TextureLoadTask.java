package com.quavivio.android.filter.filters.artfilter6;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.quavivio.android.utils.AllUtils;

// Uploads the lookup bitmap as a texture once, unless it was already loaded or the bitmap is recycled
class TextureLoadTask implements Runnable {
    final Bitmap bitmap;
    final LookupTextureFilter owner;

    TextureLoadTask(LookupTextureFilter lookupFilter, Bitmap bitmap) {
        owner = lookupFilter;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // The upload happens only while no texture exists, so later tasks leave the first uploaded
        // image in place until release resets the id.
        if (owner.lutTextureId == -1) {
            // The bitmap may be recycled between scheduling and running, for example by release.
            if (bitmap.isRecycled()) {
                return;
            }
            // This is the same unit, 3, that onDrawArraysPre binds the lookup texture to.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            owner.lutTextureId = AllUtils.GeometryUtils.loadTexture(bitmap, -1, false);
        }
    }
}
