/*
 * Deletes the renderer's current image texture through GL and clears the stored id. It makes GL
 * calls, so it needs a current GL context.
 */
package com.quavivio.android.filter.image;

import android.opengl.GLES20;

import com.quavivio.android.GalleryApplication;
import com.quavivio.android.utils.StateHolder;

class DeleteTextureTask implements Runnable {
    final ImageRenderer renderer;

    DeleteTextureTask(ImageRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        GLES20.glDeleteTextures(1, new int[]{renderer.textureId}, 0);
        StateHolder.state = 0;
        // With the id reset after deletion, a later TextureLoadTask hands -1 to loadTexture
        // instead of the deleted id.
        renderer.textureId = -1;
        StateHolder.state = 0;
    }
}
