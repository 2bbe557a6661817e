/*
 * Uploads an overlay bitmap to a GL texture for one OverlayFilter when run, and stores the texture
 * name in that filter.
 */
package com.quavivio.android.filter.filters.artfilter12;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.quavivio.android.GalleryApplication;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

class TextureLoader implements Runnable
{
    final Bitmap bitmap;
    final ArtFilter12.OverlayFilter owner;

    TextureLoader(ArtFilter12.OverlayFilter overlayFilter, Bitmap bitmap) {
        this.owner = overlayFilter;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 3;
        StateHolder.state = 0;
        // Uploads only while the owner holds no texture, so a later setBitmap cannot replace one
        // until destroy resets textureId to -1.
        if (this.owner.textureId == -1) {
            StateHolder.state = 0;
            if (this.bitmap.isRecycled()) {
                StateHolder.state = 0;
                return;
            }
            StateHolder.state = 0;
            // Unit 3 is the unit OverlayFilter samples from.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            StateHolder.state = 0;
            this.owner.textureId = AllUtils.GeometryUtils.loadTexture(this.bitmap, -1, false);
            StateHolder.state = 0;
        }
    }
}
