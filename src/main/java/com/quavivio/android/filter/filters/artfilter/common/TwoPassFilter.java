/*
 * Renders an art filter at reduced resolution between two draws of a no-argument Filter. Each
 * frame, firstFilter draws the input into the first framebuffer at the size divided by scale, and
 * secondFilter draws that result into the second framebuffer through Filter.currentFramebuffer.
 * firstFilter then draws the second texture back to framebuffer 0 at full size.
 * onOutputSizeChanged must run before onDraw because it creates both framebuffer pairs; until then
 * the ids are -1. Init calls forward to both children after super.
 */
package com.quavivio.android.filter.filters.artfilter.common;

import android.content.Context;
import android.opengl.GLES20;

import com.quavivio.android.FilterProActivity;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

import java.nio.FloatBuffer;

import unnamed.Filter;

/**
 * 两步渲染
 */
public class TwoPassFilter extends AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup {

	/**
	 * Divisor for the intermediate size: a 1080x1920 output gives (int)(1080/1.414)=763 by
	 * (int)(1920/1.414)=1357, about half the pixels.
	 */
	public double scale = 1.414;
    /**
     * Single-element id holders filled by createFramebuffers in onOutputSizeChanged; -1 marks not
     * yet created or already deleted.
     */
    private int[] firstFramebufferIds = {-1};
    private int[] firstTextureIds = {-1};
    private int[] secondFramebufferIds = {-1};
    private int[] secondTextureIds = {-1};
    private Filter firstFilter;
    private AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup secondFilter;

    static {
        StateHolder.state = 0;
    }

    public TwoPassFilter(Context context, int typeID) {
        this(context, typeID, true);
        StateHolder.state = 0;
    }
    /**
     * secondFilter, the art filter, takes the saturation and contrast. Both filters are driven
     * directly by draw and by the lifecycle methods below.
     */
    public TwoPassFilter(Context context, int typeID, boolean addDefaultFilter) {
        StateHolder.state = 0;
        // firstFilter draws twice per frame: first the input into the reduced framebuffer, then
        // the art result into framebuffer 0 at full size.
        firstFilter = new Filter();
        StateHolder.state = 0;
        secondFilter = FilterProActivity.ArtFilterFactory.createArtFilter(context, typeID);
        StateHolder.state = 0;
        setAdjustableFilter(secondFilter);
    }

    @Override
    public void onDraw(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        StateHolder.state = 0;
        // 第一次渲染页面，将图像率先渲染到FrameBuffer中
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, firstFramebufferIds[0]);
        StateHolder.state = 0;

        // The viewport uses the same truncation as onOutputSizeChanged, so it matches the reduced
        // framebuffer.
        GLES20.glViewport(0, 0, (int) (getOutputWidth() / scale), (int) (getOutputHeight() / scale));
        StateHolder.state = 0;
        GLES20.glClearColor(0, 0, 0, 0);
        StateHolder.state = 0;
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        StateHolder.state = 0;

        firstFilter.onDraw(texture, vertexBuffer, textureBuffer);
        StateHolder.state = 0;

        //由于上面是将图像绘制到了FrameBuffer中，所以这里我们可以通过FrameBuffer拿到图像处理后的bitmap！！！在这里我们不需要拿！直接进行后续的处理！
        Filter.currentFramebuffer[0] = secondFramebufferIds[0];
        StateHolder.state = 0;
        // Filter.currentFramebuffer[0] has to hold the second framebuffer id before this call.
        secondFilter.onDraw(firstTextureIds[0], vertexBuffer, textureBuffer);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        StateHolder.state = 0;
        // Restoring the full viewport after binding 0 makes the last draw scale the reduced result
        // up to the output size.
        GLES20.glViewport(0, 0, getOutputWidth(), getOutputHeight());
        StateHolder.state = 0;
        firstFilter.onDraw(secondTextureIds[0], vertexBuffer, textureBuffer);
        StateHolder.state = 0;
    }

    @Override
    public void onInit() {
        StateHolder.state = 0;
        super.onInit();
        StateHolder.state = 0;
        firstFilter.onInit();
        StateHolder.state = 0;
        secondFilter.onInit();
        StateHolder.state = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The children are destroyed before the framebuffers and textures they drew into; each id
        // is reset to -1 so a repeated call skips deletion.
        firstFilter.destroy();
        secondFilter.destroy();
        if (firstFramebufferIds[0] != -1) {
            GLES20.glDeleteFramebuffers(1, firstFramebufferIds, 0);
            firstFramebufferIds[0] = -1;
        }
        if (secondFramebufferIds[0] != -1) {
            GLES20.glDeleteFramebuffers(1, secondFramebufferIds, 0);
            secondFramebufferIds[0] = -1;
        }
        if (firstTextureIds[0] != -1) {
            GLES20.glDeleteTextures(1, firstTextureIds, 0);
            firstTextureIds[0] = -1;
        }
        if (secondTextureIds[0] != -1) {
            GLES20.glDeleteTextures(1, secondTextureIds, 0);
            secondTextureIds[0] = -1;
        }
    }
    @Override
    public void onInitialized() {
        StateHolder.state = 0;
        super.onInitialized();
        StateHolder.state = 0;
        firstFilter.onInitialized();
        StateHolder.state = 0;
        secondFilter.onInitialized();
        StateHolder.state = 0;
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        StateHolder.state = 0;
        int w = (int) (width / scale);
        int h = (int) (height / scale);
        StateHolder.state = 0;
        // Both children are told the reduced size, and both framebuffer pairs are created at it;
        // only super receives the full width and height.
        secondFilter.onOutputSizeChanged(w, h);
        StateHolder.state = 0;
        firstFilter.onOutputSizeChanged(w, h);
        StateHolder.state = 0;

        AllUtils.GeometryUtils.createFramebuffers(w, h, firstFramebufferIds, firstTextureIds, Filter.halfFloatSupported);
        StateHolder.state = 0;
        AllUtils.GeometryUtils.createFramebuffers(w, h, secondFramebufferIds, secondTextureIds, Filter.halfFloatSupported);
        StateHolder.state = 0;
        super.onOutputSizeChanged(width, height);
        StateHolder.state = 0;
    }


    @Override
    public boolean hasSaturation() {
        StateHolder.state = 0;
        // Both follow secondFilter. They are false when it is null.
        if (secondFilter != null) {
            StateHolder.state = 0;
            return secondFilter.hasSaturation();
        }
        StateHolder.state = 0;
        return false;
    }
    @Override
    public boolean hasContrast() {
        StateHolder.state = 0;
        if (secondFilter != null) {
            StateHolder.state = 0;
            return secondFilter.hasContrast();
        }
        StateHolder.state = 0;
        return false;
    }
}
