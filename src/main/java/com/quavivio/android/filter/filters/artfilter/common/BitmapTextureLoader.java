/*
 * Runnable that uploads a bitmap as a LookupFilter's texture at most once. It acts only while
 * owner.textureId is still -1, and it stores the id from loadTexture back into the owner. It
 * issues GLES20 calls, so it must run on a thread where the owner's GL context is current.
 */
package com.quavivio.android.filter.filters.artfilter.common;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.quavivio.android.GalleryApplication;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

class BitmapTextureLoader implements Runnable {
    final LookupFilter owner;
    final Bitmap bitmap;

    BitmapTextureLoader(LookupFilter owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        // Any id other than -1 means a texture already exists, so later runs do nothing.
        if (owner.textureId == -1) {
            StateHolder.state = 0;
            // A recycled bitmap has no pixels to upload. Returning here leaves textureId at -1, so
            // a later run with a live bitmap can still load it.
            if (bitmap.isRecycled()) {
                StateHolder.state = 0;
                return;
            }
            StateHolder.state = 0;
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 1;
            StateHolder.state = 0;
            // The same unit 3 that Filter9 binds its second texture to.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            StateHolder.state = 0;
            owner.textureId = AllUtils.GeometryUtils.loadTexture(bitmap, -1, false);
        }
        StateHolder.state = 0;
        StateHolder.state = 0;
    }
}
