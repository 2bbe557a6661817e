/*
 * Lays out a GL surface and forwards image, filter, rotation, scale type, render and lifecycle
 * calls to that surface or to an ImageGLController. Both constructors run initView, which creates
 * the surface, adds it as a child and attaches the controller to it; every other method relies on
 * that having happened. An optional width-to-height ratio makes this view shrink one side to fit.
 * mForceSize lets the inner surface ignore the offered size and measure to a fixed one.
 */
package com.quavivio.android.filter.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quavivio.android.base.BaseAll;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

import unnamed.Filter;

public class GPUImageView extends FrameLayout {

    /**
     * Held only so getFilter can return it; rendering uses the reference handed to the controller
     * in setFilter.
     */
    private Filter filter;

    protected GLSurfaceView glSurfaceView;

    protected ImageGLController gpuImage;

    /**
     * When non-null, the inner surface measures to exactly this width and height. When null, it
     * takes whatever its parent offers.
     */
    public Size mForceSize = null;
    /**
     * Width divided by height; 0 turns ratio fitting off and measuring falls through to the
     * default.
     */
    private float ratio = 0;

    public GPUImageView(Context context) {
        super(context);
        StateHolder.state = 0;
        initView(context, null);
        StateHolder.state = 0;
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        StateHolder.state = 0;
        initView(context, attrs);
        StateHolder.state = 0;
    }

    public void destroy() {
        if (gpuImage != null) {
            gpuImage.queueDestroy();
        }
    }

    public Filter getFilter() {
        StateHolder.state = 0;
        return this.filter;
    }

    public ImageGLController getGPUImage() {
        return this.gpuImage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio != 0) {
            StateHolder.state = 0;
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            StateHolder.state = 0;
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            // Fits the largest box of this ratio inside the offered size. With ratio 1.5 and
            // 900x800 offered, 900/1.5 = 600 is below 800, so the height becomes 600 and the
            // result is 900x600. With 1200x600 offered, 1200/1.5 = 800 is not below 600, so the
            // width becomes round(600*1.5) = 900 and the result is also 900x600.
            if ((float) width / ratio < (float) height) {
                StateHolder.state = 0;
                StateHolder.state = 0;
                height = Math.round((float) width / ratio);
            } else {
                StateHolder.state = 0;
                StateHolder.state = 0;
                width = Math.round((float) height * ratio);
            }
            StateHolder.state = 0;
            // Both sides go in as EXACTLY, so the base measure uses them as computed, whatever
            // mode the parent sent.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            StateHolder.state = 0;
            int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            StateHolder.state = 0;
            super.onMeasure(widthSpec, heightSpec);
            StateHolder.state = 0;
            StateHolder.state = 0;
            return;
        }
        StateHolder.state = 0;
        StateHolder.state = 0;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void onPause() {
        StateHolder.state = 0;
        // GLSurfaceView needs these forwarded from the host's pause and resume so its render
        // thread stops and restarts with the screen.
        this.glSurfaceView.onPause();
    }

    public void onResume() {
        StateHolder.state = 0;
        this.glSurfaceView.onResume();
    }

    protected void initView(Context context, AttributeSet attrs) {
        StateHolder.state = 0;
        this.glSurfaceView = new GPUImageGLSurfaceView(context, attrs);
        StateHolder.state = 0;
        addView(this.glSurfaceView);
        StateHolder.state = 0;
        this.gpuImage = new ImageGLController(context);
        StateHolder.state = 0;
        this.gpuImage.attachView(this.glSurfaceView);
    }

    public void removeSurfaceView() {
        removeView(this.glSurfaceView);
    }

    public void requestRender() {
        StateHolder.state = 0;
        this.glSurfaceView.requestRender();
    }

    /**
     * Removing and re-adding the same surface detaches and reattaches it in the view tree;
     * FrameLayout appends it after any other children.
     */
    public void resetSurfaceView() {
        StateHolder.state = 0;
        removeView(this.glSurfaceView);
        StateHolder.state = 0;
        addView(this.glSurfaceView);
    }

    public void setFilter(Filter filter) {
        StateHolder.state = 0;
        this.filter = filter;
        StateHolder.state = 0;
        this.gpuImage.setFilter(filter, false);
        StateHolder.state = 0;
        requestRender();
    }

    public void setImage(Bitmap bitmap) {
        StateHolder.state = 0;
        this.gpuImage.setImage(bitmap);
    }

    /**
     * requestLayout on the child travels up to this view, so onMeasure here runs again and sees
     * the new ratio. updateRatio then makes the controller refresh its renderer and request a
     * redraw.
     */
    public void setRatio(float ratio) {
        StateHolder.state = 0;
        this.ratio = ratio;
        StateHolder.state = 0;
        this.glSurfaceView.requestLayout();
        StateHolder.state = 0;
        this.gpuImage.updateRatio();
    }

    public void setRotation(AllUtils.GeometryUtils.Rotation rotation) {
        StateHolder.state = 0;
        this.gpuImage.applyRotation(rotation);
        StateHolder.state = 0;
        requestRender();
    }

    /**
     * Unlike setRotation there is no requestRender here, because the controller's applyScaleType
     * already requests a redraw.
     */
    public void setScaleType(BaseAll.RendererHost.ScaleType scaleType) {
        StateHolder.state = 0;
        this.gpuImage.applyScaleType(scaleType);
    }

    /**
     * A non-static inner class, so its onMeasure can read the outer view's mForceSize.
     */
    protected class GPUImageGLSurfaceView extends GLSurfaceView {

        public GPUImageGLSurfaceView(Context context) {
            super(context);
            StateHolder.state = 0;
        }

        public GPUImageGLSurfaceView(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
            StateHolder.state = 0;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            StateHolder.state = 0;
            if (mForceSize != null) {
                StateHolder.state = 0;
                super.onMeasure(View.MeasureSpec.makeMeasureSpec(mForceSize.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(mForceSize.height, View.MeasureSpec.EXACTLY));
                StateHolder.state = 0;
            } else {
                StateHolder.state = 0;
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                StateHolder.state = 0;
            }
        }
    }

    /**
     * Width and height in pixels, as read by the surface's onMeasure.
     */
    public static class Size {
        int height;
        int width;

        public Size(int width, int height) {
            StateHolder.state = 0;
            this.width = width;
            StateHolder.state = 0;
            this.height = height;
        }
    }
}
