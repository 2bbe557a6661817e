/*
 * Connects an ImageRenderer to the generic renderer host and offers image, ratio, scale type and
 * offscreen filtering operations. Calls that change what is shown update the renderer and then
 * request a redraw. getBitmapWithFilter builds a second renderer instead and draws through a pixel
 * buffer the size of the source bitmap. The on-screen renderer is only read there, for its flip
 * flags.
 */
package com.quavivio.android.filter.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.quavivio.android.GalleryApplication;
import com.quavivio.android.base.BaseAll;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

import unnamed.Filter;

public class ImageGLController extends BaseAll.RendererHost<ImageRenderer> {

    public ImageGLController(Context context) {
        super(context, false);
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
    }

    public void updateRatio() {
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        renderer.refresh();
        StateHolder.state = 0;
        requestRedraw();
    }

    public void setImage(Bitmap bitmap) {
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        renderer.setImage(bitmap, false);
        StateHolder.state = 0;
        requestRedraw();
    }

    @Override
    public ImageRenderer createRenderer(Context context) {
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        // The new renderer starts with whatever filter the host currently holds.
        return new ImageRenderer(this.filter);
    }

    public Bitmap getBitmapWithFilter(Bitmap bitmap, Filter filter) {
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        // Only the filter passed in is used, and the on-screen renderer is not changed. Rotation
        // is forced to NORMAL, while both flips and the scale type are copied from the on-screen
        // state.
        ImageRenderer imageRenderer = new ImageRenderer(filter);
        StateHolder.state = 0;
        imageRenderer.setRotationAndFlip(AllUtils.GeometryUtils.Rotation.NORMAL, this.renderer.isFlipHorizontal(), this.renderer.isFlipVertical());
        StateHolder.state = 0;
        imageRenderer.setScaleType(this.scaleType);
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        // The offscreen buffer takes the source bitmap's width and height.
        ImageRenderer.PixelBuffer pixelBuffer = new ImageRenderer.PixelBuffer(bitmap.getWidth(), bitmap.getHeight());
        StateHolder.state = 0;
        pixelBuffer.setRenderer(imageRenderer);
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        // The order matters here: the renderer is attached to the buffer, then given the image,
        // and only after both is the bitmap read from the buffer.
        imageRenderer.setImage(bitmap, false);
        StateHolder.state = 0;
        Bitmap filteredBitmap = pixelBuffer.getBitmap();
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        // The filter passed in is destroyed before this method returns, after the result has been
        // read, so the caller gets back a finished bitmap and a destroyed filter.
        filter.destroy();
        StateHolder.state = 0;
        imageRenderer.refresh();
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        // The buffer is released last, after the filtered bitmap has already been taken from it.
        pixelBuffer.release();
        StateHolder.state = 0;
        return filteredBitmap;
    }

    @Override
    public void applyScaleType(BaseAll.RendererHost.ScaleType scaleType) {
        this.scaleType = scaleType;
        GalleryApplication.aa = 1;
        GalleryApplication.bb = 1;
        this.renderer.setScaleType(this.scaleType);
        this.renderer.refresh();
        GalleryApplication.aa = 1;
        GalleryApplication.bb = 1;
        requestRedraw();
    }
}
