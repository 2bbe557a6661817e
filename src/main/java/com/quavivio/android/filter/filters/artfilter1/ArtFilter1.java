/*
 * Builds a two-stage art effect: a chain of shader, lookup and unsharp-mask passes, followed by
 * CompoFilter. CompoFilter blurs its input and applies a tone curve to it, combines the two
 * results in a grain pass, and finishes with a vignette pass. CompoFilter owns three offscreen
 * framebuffer and texture pairs. onOutputSizeChanged creates them and destroy deletes them, so a
 * size must be set before the first onDraw. In onDraw the blur and curve passes read the same
 * input texture, their outputs become the grain pass's two inputs, and the grain output feeds the
 * last pass.
 */
package com.quavivio.android.filter.filters.artfilter1;

import android.content.Context;
import android.opengl.GLES20;

import com.quavivio.android.FilterProActivity;
import com.quavivio.android.GalleryApplication;
import com.quavivio.android.filter.filters.artfilter.common.Filter9;
import com.quavivio.android.filter.filters.artfilter.common.ToneFilter;
import com.quavivio.android.filter.filters.artfilter.common.MultiPassFilter;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

import java.nio.FloatBuffer;

import unnamed.Filter;

/**
 * Top-level art filter. It registers filterGroup1 first and compoFilter second, and it offers
 * saturation and contrast in every case.
 */
public class ArtFilter1 extends AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup {

    /**
     * Assigned only in the constructor. compoFilter is never passed to setAdjustableFilter, so
     * filterGroup1 stays the only adjustable filter.
     */
    private final FilterGroup1234 filterGroup1;
    /**
     * Added after filterGroup1 and built only after saturation and contrast have been set.
     */
    private final CompoFilter compoFilter;

    /**
     * Order matters here: the group is built and registered, and chosen as adjustable, before
     * saturation 50 and contrast 49 are set. At that point the group holds only filterGroup1,
     * because compoFilter is created and added afterwards.
     */
    public ArtFilter1(Context context) {
        StateHolder.state = 0;
        filterGroup1 = new FilterGroup1234(context);
        StateHolder.state = 0;
        // filterGroup1 is registered twice, once as a filter and once as the adjustable filter.
        addFilter(filterGroup1);
        StateHolder.state = 0;
        setAdjustableFilter(filterGroup1);
        StateHolder.state = 0;

        setSaturation(50);
        StateHolder.state = 0;

        setContrast(49);
        StateHolder.state = 0;


        // Builds CompoFilter's four child passes, but none of its framebuffers; those appear only
        // when onOutputSizeChanged runs.
        compoFilter = new CompoFilter(context);
        StateHolder.state = 0;

        addFilter(compoFilter);

    }

    @Override
    public boolean hasSaturation() {
        // Always true.
        return true;
    }

    /**
     * Fixed to true, matching the setContrast call made in the constructor.
     */
    @Override
    public boolean hasContrast() {
        return true;
    }

    /**
     * A four-pass compositor whose onDraw never calls super.onDraw. Instead it drives blurFilter,
     * curveFilter, grainFilter and vignetteFilter against private framebuffers. onInit,
     * onOutputSizeChanged, onDestroy and destroy are each forwarded to all four children.
     */
    public static class CompoFilter extends Filter {

        /**
         * Combining pass: it draws curveTextureIds as its main input, with blurTextureIds bound as
         * its second texture, into grainFramebufferIds.
         */
        private Filter9 grainFilter;
        /**
         * Final pass. It reads grainTextureIds and writes into currentFramebuffer, or into the
         * default framebuffer when that holds -1.
         */
        private Filter10 vignetteFilter;
        /**
         * Reads the original input texture, just as blurFilter does, and writes into
         * curveFramebufferIds.
         */
        private ToneFilter curveFilter;

        /**
         * Each array holds one GL name, or -1 until onOutputSizeChanged fills it. destroy
         * sets the array to null after deleting it.
         */
        private int[] curveTextureIds = new int[]{-1};
        private int[] curveFramebufferIds = new int[]{-1};
        /**
         * Written by the grain pass and read by vignetteFilter as its input.
         */
        private int[] grainTextureIds = new int[]{-1};
        /**
         * Holds the blur result, which grainFilter receives as its second texture.
         */
        private int[] blurTextureIds = new int[]{-1};
        private int[] blurFramebufferIds = new int[]{-1};
        /**
         * Built by FilterProActivity.FilterGroupFactory with 2.0F. It is the only child told its
         * target through setFramebuffer before each draw.
         */
        private MultiPassFilter blurFilter;
        private int[] grainFramebufferIds = new int[]{-1};
        int blurLevel = 3;
        String blurTag = "";
        int vignetteLevel = 3;
        String vignetteTag = "";
        int curveLevel = 3;
        String curveTag = "";
        int lookupLevel = 3;
        int grainLevel = 0;
        String lookupTag = "";
        String grainTag = "";


        public CompoFilter(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 1;
            StateHolder.state = 0;
            // Blur and curve parameters are fixed here. No other method of this class changes them
            // later.
            blurFilter = FilterProActivity.FilterGroupFactory.create(context, 2.0F);
            StateHolder.state = 0;
            curveFilter = new ToneFilter(context, -4.0F, 1.0F);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 1;
            StateHolder.state = 0;
            grainFilter = new Filter9(context);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 1;
            StateHolder.state = 0;
            vignetteFilter = new Filter10(context);
            StateHolder.state = 0;
        }

        /**
         * Requires onOutputSizeChanged to have run first, because every pass binds names from the
         * framebuffer arrays, which hold -1 until then. The same cubeBuffer and textureBuffer
         * geometry is reused for all four passes, and the viewport comes from outputWidth and
         * outputHeight.
         */
        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer,
                           FloatBuffer textureBuffer) {
            // 第一步：blurFilter 渲染到 blurFramebufferIds
            StateHolder.state = 0;
            // Binding first makes the viewport and clear below act on the blur target rather than
            // on whatever framebuffer was bound before.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, blurFramebufferIds[0]);
            StateHolder.state = 0;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            StateHolder.state = 0;
            GLES20.glClearColor(0, 0, 0, 0);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 1;
            StateHolder.state = 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT
                    | GLES20.GL_DEPTH_BUFFER_BIT);
            StateHolder.state = 0;
            // blurFilter gets the target name as well as the binding, while curveFilter below gets
            // only the binding.
            blurFilter.setFramebuffer(blurFramebufferIds[0]);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 1;
            StateHolder.state = 0;
            // Reads textureId, the frame's original input.
            blurFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 1;
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;

            // 第二步：curveFilter 渲染到 curveFramebufferIds
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, curveFramebufferIds[0]);
            StateHolder.state = 0;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 1;
            StateHolder.state = 0;
            GLES20.glClearColor(0, 0, 0, 0);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 1;
            StateHolder.state = 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT
                    | GLES20.GL_DEPTH_BUFFER_BIT);
            StateHolder.state = 0;
            // Reads textureId rather than the blur result, so the curve and blur outputs do not
            // depend on each other.
            curveFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;

            // 第三步：grainFilter 合并前两步的结果
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 1;
            StateHolder.state = 0;
            // There is no viewport or clear call here, so the viewport from step two stays in
            // effect.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, grainFramebufferIds[0]);
            StateHolder.state = 0;
            // The second input is the blur output. The first input, passed to onDraw below, is
            // the curve output.
            grainFilter.setSecondTexture(blurTextureIds[0], rotation, flipHorizontal, flipVertical);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 1;
            StateHolder.state = 0;
            grainFilter.onDraw(curveTextureIds[0], cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 1;
            StateHolder.state = 0;
            // Returning the binding to 0 means that, when currentFramebuffer[0] is -1, the final
            // pass draws to the default framebuffer.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;

            // 最后一步：vignetteFilter 输出到目标 framebuffer
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 1;
            StateHolder.state = 0;
            GLES20.glClearColor(0, 0, 0, 0);
            StateHolder.state = 0;
            // For example, with currentFramebuffer[0] = 5 the vignette writes into framebuffer 5.
            // With -1 the binding stays at 0 from step three.
            if (currentFramebuffer[0] != -1) {
                StateHolder.state = 0;
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, currentFramebuffer[0]);
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            // This pass reads the result of the grain step.
            vignetteFilter.onDraw(grainTextureIds[0], cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 1;

        }

        @Override
        public void onInit() {
            // super.onInit runs first for this filter's own program. The children follow in the
            // order blur, vignette, grain, curve. The intermediate framebuffers are still left to
            // onOutputSizeChanged.
            super.onInit();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 1;
            StateHolder.state = 0;
            blurFilter.onInit();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 1;
            StateHolder.state = 0;
            vignetteFilter.onInit();
            StateHolder.state = 0;
            grainFilter.onInit();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 1;
            StateHolder.state = 0;
            curveFilter.onInit();
            StateHolder.state = 0;
        }

        @Override
        public void destroy() {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 1;
            StateHolder.state = 0;
            // Releases the base filter first, then each non-null child, then the six GL names.
            // Because each array is set to null once deleted, a second destroy call skips the
            // glDeleteTextures and glDeleteFramebuffers calls.
            super.destroy();
            StateHolder.state = 0;
            if (blurFilter != null) {
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 1;
                StateHolder.state = 0;
                blurFilter.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (curveFilter != null) {
                StateHolder.state = 0;
                curveFilter.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (grainFilter != null) {
                StateHolder.state = 0;
                grainFilter.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (vignetteFilter != null) {
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 1;
                StateHolder.state = 0;
                vignetteFilter.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (blurTextureIds != null) {
                StateHolder.state = 0;
                GLES20.glDeleteTextures(blurTextureIds.length, blurTextureIds, 0);
                StateHolder.state = 0;
                blurTextureIds = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (blurFramebufferIds != null) {
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(blurFramebufferIds.length, blurFramebufferIds, 0);
                StateHolder.state = 0;
                blurFramebufferIds = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (curveTextureIds != null) {
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 1;
                StateHolder.state = 0;
                GLES20.glDeleteTextures(curveTextureIds.length, curveTextureIds, 0);
                StateHolder.state = 0;
                curveTextureIds = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (curveFramebufferIds != null) {
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 1;
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(curveFramebufferIds.length, curveFramebufferIds, 0);
                StateHolder.state = 0;
                curveFramebufferIds = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (grainTextureIds != null) {
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 1;
                StateHolder.state = 0;
                GLES20.glDeleteTextures(grainTextureIds.length, grainTextureIds, 0);
                StateHolder.state = 0;
                grainTextureIds = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (grainFramebufferIds != null) {
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 1;
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(grainFramebufferIds.length, grainFramebufferIds, 0);
                StateHolder.state = 0;
                grainFramebufferIds = null;
                StateHolder.state = 0;
            }
        }

        /**
         * Unlike destroy, this method does not null-check the children before calling
         * onDestroy on them.
         */
        @Override
        public void onDestroy() {
            // Forwards onDestroy to the children in the same order destroy uses: blur, curve,
            // grain, vignette. The framebuffer arrays are left alone; only destroy deletes them.
            super.onDestroy();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 1;
            StateHolder.state = 0;
            blurFilter.onDestroy();
            StateHolder.state = 0;
            curveFilter.onDestroy();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 1;
            StateHolder.state = 0;
            grainFilter.onDestroy();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 1;
            StateHolder.state = 0;
            vignetteFilter.onDestroy();
            StateHolder.state = 0;
        }

        @Override
        public void onOutputSizeChanged(final int width, final int height) {
            // Forwards the new size to all four children, then creates one framebuffer with a
            // texture for each of the blur, curve and grain results. Each is full width by height:
            // a 1080 by 1920 output gives three 1080 by 1920 targets.
            super.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 1;
            StateHolder.state = 0;
            blurFilter.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            curveFilter.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            grainFilter.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 1;
            StateHolder.state = 0;
            vignetteFilter.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 1;
            StateHolder.state = 0;


            // Only the blur target is created with the halfFloatSupported flag. The curve and
            // grain targets use the overload without it.
            AllUtils.GeometryUtils.createFramebuffers(width, height, blurFramebufferIds, blurTextureIds, halfFloatSupported);
            StateHolder.state = 0;

            AllUtils.GeometryUtils.createFramebuffers(width, height, curveFramebufferIds, curveTextureIds);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 1;
            StateHolder.state = 0;
            // Created last. The grain texture made here is what vignetteFilter reads in onDraw.
            AllUtils.GeometryUtils.createFramebuffers(width, height, grainFramebufferIds, grainTextureIds);
            StateHolder.state = 0;
        }
    }
}
