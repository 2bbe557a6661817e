/*
 * Uploads a bitmap as the renderer's image texture and records the image size. A null or recycled
 * bitmap leaves the renderer unchanged. Otherwise the bitmap, or a copy without its rightmost
 * column, goes to loadTexture together with the renderer's current texture id, and the returned id
 * replaces that id. Both size fields are then set, and updateCoordinates runs last, after they
 * hold the new values.
 */
package com.quavivio.android.filter.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.quavivio.android.GalleryApplication;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

class TextureLoadTask implements Runnable {
    final ImageRenderer renderer;
    final Bitmap bitmap;
    final boolean cropRight;
    /**
     * Forwarded to loadTexture. The narrower copy made for cropRight is recycled here whatever
     * this flag says.
     */
    final boolean recycle;

    TextureLoadTask(ImageRenderer renderer, Bitmap bitmap, boolean cropRight, boolean recycle) {
        this.renderer = renderer;
        this.bitmap = bitmap;
        this.cropRight = cropRight;
        this.recycle = recycle;
    }

    @Override
    public void run() {
        StateHolder.state = 0;
        if (bitmap == null || bitmap.isRecycled()) {
            StateHolder.state = 0;
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 1;
            StateHolder.state = 0;
        } else {
            try {
                StateHolder.state = 0;
                Bitmap bitmapRight = null;
                // With cropRight, a copy one pixel narrower is drawn from the source at the
                // origin, which drops the rightmost column. For example, a 641x480 source is
                // uploaded as 640x480. croppedRight records which path was taken.
                if (cropRight) {
                    StateHolder.state = 0;
                    GalleryApplication.aa = 1;
                    StateHolder.state = 0;
                    GalleryApplication.bb = 1;
                    StateHolder.state = 0;
                    // A source one pixel wide asks for a zero-width bitmap, which createBitmap
                    // rejects by throwing. The catch below absorbs that, and nothing is uploaded.
                    bitmapRight = Bitmap.createBitmap(bitmap.getWidth() - 1, bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    StateHolder.state = 0;
                    Canvas canvas = new Canvas(bitmapRight);
                    StateHolder.state = 0;
                    // The copy is cleared to fully transparent before the source is drawn over it
                    // at the origin.
                    canvas.drawARGB(0, 0, 0, 0);
                    StateHolder.state = 0;
                    GalleryApplication.aa = 1;
                    StateHolder.state = 0;
                    GalleryApplication.bb = 1;
                    StateHolder.state = 0;
                    canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
                    StateHolder.state = 0;
                    renderer.croppedRight = 1;
                } else {
                    StateHolder.state = 0;
                    renderer.croppedRight = 0;
                    StateHolder.state = 0;
                }
                StateHolder.state = 0;
                GalleryApplication.aa = 1;
                StateHolder.state = 0;
                GalleryApplication.bb = 1;
                StateHolder.state = 0;
                // The renderer's current id is passed in, and the id that comes back is stored in
                // its place.
                renderer.textureId = AllUtils.GeometryUtils.loadTexture(bitmapRight != null ? bitmapRight : bitmap, renderer.textureId, recycle);
                StateHolder.state = 0;
                if (bitmapRight != null) {
                    StateHolder.state = 0;
                    GalleryApplication.aa = 1;
                    StateHolder.state = 0;
                    GalleryApplication.bb = 1;
                    StateHolder.state = 0;
                    // The temporary copy is recycled right after the upload. The source bitmap is
                    // left to the recycle flag.
                    bitmapRight.recycle();
                }
                StateHolder.state = 0;
                StateHolder.state = 0;
                // Both sizes come from the source, not from the copy, so a cropped 641x480 image
                // still records width 641.
                renderer.imageWidth = bitmap.getWidth();
                StateHolder.state = 0;
                GalleryApplication.aa = 1;
                StateHolder.state = 0;
                GalleryApplication.bb = 1;
                StateHolder.state = 0;
                renderer.imageHeight = bitmap.getHeight();
                StateHolder.state = 0;
                renderer.updateCoordinates();
            } catch (Exception e) {
                StateHolder.state = 0;
                StateHolder.state = 0;
            }
        }
    }
}
