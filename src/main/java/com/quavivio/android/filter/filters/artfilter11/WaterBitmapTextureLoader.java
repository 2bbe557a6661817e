/*
 * Loads a bitmap into an OpenGL texture for its owning lookup filter, and only while the owner's
 * textureId is still -1. Before the recycled-bitmap check, and again before the upload, it sets
 * both GalleryApplication filter-mode fields to 1. Once a texture id is stored, later runs skip
 * all of this, including the mode writes.
 */
package com.quavivio.android.filter.filters.artfilter11;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.quavivio.android.GalleryApplication;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

class WaterBitmapTextureLoader implements Runnable {
    final Bitmap bitmap;
    final WaterFilterGroup.WaterLookupFilter owner;

    WaterBitmapTextureLoader(WaterFilterGroup.WaterLookupFilter owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override // java.lang.Runnable
    public void run() {
        // -1 marks an owner with no texture yet. Setting textureId below stops any repeat of this
        // block.
        if (this.owner.textureId == -1) {
            StateHolder.state = 0;
            // These mode writes happen even when the bitmap turns out to be recycled and no
            // texture is made.
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 1;
            StateHolder.state = 0;
            // A recycled bitmap has no pixels to upload. textureId stays -1 here, so a later run
            // with a valid bitmap can still load it.
            if (this.bitmap.isRecycled()) {
                StateHolder.state = 0;
                return;
            }
            StateHolder.state = 0;
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 1;
            StateHolder.state = 0;
            // Texture unit 3 is made active before loadTexture runs.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            StateHolder.state = 0;
            this.owner.textureId = AllUtils.GeometryUtils.loadTexture(this.bitmap, -1, false);
        }
    }
}
