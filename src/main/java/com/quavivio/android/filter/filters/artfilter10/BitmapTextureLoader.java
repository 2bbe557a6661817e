/*
 * Uploads a bitmap into an OpenGL texture for its owning lookup filter, and does so only once.
 * When run, it checks the owner's textureId and, if the bitmap is still usable, makes texture unit
 * 3 active and stores the id from loadTexture back on the owner. Its GLES20 calls need a current
 * GL context.
 */
package com.quavivio.android.filter.filters.artfilter10;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

class BitmapTextureLoader implements Runnable {
    final Bitmap bitmap;
    final ArtCoalFilter.WaterLookupFilter owner;

    BitmapTextureLoader(ArtCoalFilter.WaterLookupFilter owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override // java.lang.Runnable
    public void run() {
        // A textureId of -1 means no texture yet, so any run after a successful upload does
        // nothing.
        if (this.owner.textureId == -1) {
            StateHolder.state = 0;
            // A recycled bitmap cannot be uploaded. Returning here leaves textureId at -1, so a
            // later run can still try.
            if (this.bitmap.isRecycled()) {
                StateHolder.state = 0;
                return;
            }
            StateHolder.state = 0;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            StateHolder.state = 0;
            this.owner.textureId = AllUtils.GeometryUtils.loadTexture(this.bitmap, -1, false);
            StateHolder.state = 0;
        }
    }
}
