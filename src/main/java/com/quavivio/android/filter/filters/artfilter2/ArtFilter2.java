/*
 * Builds a two-stage OpenGL ES 2.0 image filter from nested filters. ArtFilter2 adds
 * FilterGroup123 first, then CompoFilter. FilterGroup123 chains an unsharp mask and two shaders
 * loaded from assets. CompoFilter renders its input twice offscreen, once through a multi-pass
 * filter and once through a tone filter, blends the two with Filter9, and draws the blend through
 * a lookup filter into Filter.currentFramebuffer. CompoFilter's framebuffer and texture arrays
 * start at -1 and are handed to createFramebuffers only in onOutputSizeChanged, so init and a size
 * change must come before the first onDraw.
 */
package com.quavivio.android.filter.filters.artfilter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.art.photo.maker.cam.android.R;
import com.quavivio.android.FilterProActivity;
import com.quavivio.android.GalleryApplication;
import com.quavivio.android.filter.filters.artfilter.common.Filter9;
import com.quavivio.android.filter.filters.artfilter.common.LookupFilter;
import com.quavivio.android.filter.filters.artfilter.common.ToneFilter;
import com.quavivio.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.quavivio.android.filter.filters.artfilter.common.MultiPassFilter;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

import java.nio.FloatBuffer;

import unnamed.Filter;

/**
 * Filter group holding the sharpen-and-shader chain first and the composite second. The composite
 * is also the adjustable filter, and the group offers saturation and contrast.
 */
public class ArtFilter2 extends AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup {
    /**
     * The second child of the group, also registered as its adjustable filter; its own adjustable
     * filter is the lookup filter, which therefore receives the saturation and contrast.
     */
    private final CompoFilter compoFilter;
    /**
     * The first child of the group, holding the unsharp mask, Filter2 and Filter3 chain.
     */
    private final FilterGroup123 filterGroup;

    /**
     * Returns the instance the group draws with, not a copy, so changes made through it show up in
     * rendering.
     */
    public FilterGroup123 getFilterGroup() {
        return this.filterGroup;
    }

    public CompoFilter getCompoFilter() {
        return this.compoFilter;
    }

    /**
     * Child order is set only by the order of the addFilter calls below: swapping them would put
     * the composite ahead of the sharpen chain.
     */
    public ArtFilter2(Context context) {
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 3;
        StateHolder.state = 0;
        // Built and added before the composite, so it is the group's first child.
        this.filterGroup = new FilterGroup123(context);
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 3;
        StateHolder.state = 0;
        addFilter(this.filterGroup);
        StateHolder.state = 0;
        // Constructing CompoFilter creates its four inner filters and loads the lookup table
        // resource.
        this.compoFilter = new CompoFilter(context);
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 3;
        StateHolder.state = 0;
        addFilter(this.compoFilter);
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 3;
        StateHolder.state = 0;
        // The composite is registered twice, once as a filter and once as the adjustable filter.
        setAdjustableFilter(this.compoFilter);
        StateHolder.state = 0;
        // The starting saturation and contrast are applied only after both children are in the group.
        setSaturation(50);
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 3;
        StateHolder.state = 0;
        // The contrast default is 49, one less than the saturation default of 50.
        setContrast(49);
    }

    /**
     * Always true, so callers offer a saturation control for this group; the value set in the
     * constructor is its starting point.
     */
    @Override
    public boolean hasSaturation() {
        return true;
    }

    /**
     * Always true for the same reason, covering the contrast set in the constructor.
     */
    @Override
    public boolean hasContrast() {
        return true;
    }

    /**
     * A sequential chain: the unsharp mask runs first, then Filter2, then Filter3, in the order of
     * the addFilter calls.
     */
    public static class FilterGroup123 extends AllUtils.FilterBase.ChainableFilter {
        public FilterGroup123(Context context) {
            super(null);
            GalleryApplication.aa = 1;
            GalleryApplication.bb = 3;
            // The numeric arguments are passed through as given; the unsharp mask is the first
            // link because it is added first.
            UnsharpMaskFilter unsharpMaskFilter = new UnsharpMaskFilter(context, 6.0f, 0.05f, 1);
            // Constructing Filter2 reads its static shaderSource, so the class's static block has
            // already loaded the asset at this point.
            Filter2 filter2 = new Filter2(context);
            GalleryApplication.aa = 1;
            GalleryApplication.bb = 3;
            Filter3 filter3 = new Filter3(context);
            // Construction order does not matter here; only the order of these three addFilter
            // calls decides the chain order.
            addFilter(unsharpMaskFilter);
            GalleryApplication.aa = 1;
            GalleryApplication.bb = 3;
            addFilter(filter2);
            GalleryApplication.aa = 1;
            GalleryApplication.bb = 3;
            addFilter(filter3);
        }
    }

    /**
     * The pass-through vertex and fragment shaders given to super are compiled by super.onInit.
     * onDraw never calls super and instead draws through the four inner filters.
     */
    public static class CompoFilter extends Filter.SubFilter {
        /**
         * Each one-element array holds a single GL framebuffer or texture name. It holds -1 until
         * onOutputSizeChanged and null after destroy.
         */
        private int[] firstFramebuffers = {-1};
        private MultiPassFilter firstFilter;
        private int[] firstTextures = {-1};
        private LookupFilter lutFilter;
        private int[] secondFramebuffers = {-1};
        private ToneFilter secondFilter;
        private int[] secondTextures = {-1};
        private int[] thirdFramebuffers = {-1};
        private Filter9 thirdFilter;
        private int[] thirdTextures = {-1};

        public CompoFilter(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 3;
            StateHolder.state = 0;
            // The factory receives the context and 1.0f. The multi-pass filter it returns produces
            // the output that Filter9 later reads as its second texture.
            this.firstFilter = FilterProActivity.FilterGroupFactory.create(context, 1.0f);
            StateHolder.state = 0;
            // Tone filter for pass two; its output is the main input of Filter9 in pass three.
            this.secondFilter = new ToneFilter(context, -4.0f, 1.0f);
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 3;
            StateHolder.state = 0;
            // Blending filter for pass three; it takes two inputs, one from the draw call and one
            // from setSecondTexture.
            this.thirdFilter = new Filter9(context);
            StateHolder.state = 0;
            // Lookup filter built from a drawable resource; it performs the final, visible draw.
            this.lutFilter = new LookupFilter(context, R.drawable.artfilter_vamvaki);
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 3;
            StateHolder.state = 0;
            // The lookup filter takes the saturation and contrast. This class drives the init,
            // resize, draw, destroy and release of all four filters by hand.
            setAdjustableFilter(this.lutFilter);
        }

        // Two offscreen passes are combined by the third filter, then the lookup filter draws the result.
        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            StateHolder.state = 0;
            // Pass one renders the input texture through the multi-pass filter. Pass three later
            // reads the result from firstTextures[0].
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.firstFramebuffers[0]);
            StateHolder.state = 0;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 3;
            StateHolder.state = 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateHolder.state = 0;
            // The color and depth of the
            // offscreen target are reset to transparent black, so nothing from the previous frame
            // shows through.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateHolder.state = 0;
            // Unlike the tone filter in pass two, the multi-pass filter is also told its target
            // framebuffer through setFramebuffer, not only bound to it.
            this.firstFilter.setFramebuffer(this.firstFramebuffers[0]);
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 3;
            StateHolder.state = 0;
            // Draws with the caller's texture and buffers unchanged, so pass one and pass two both
            // sample the same input image.
            this.firstFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            // Rebinding the default framebuffer ends pass one before the next target is bound.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            // Pass two renders the same input texture through the tone filter. Pass three reads
            // the result from secondTextures[0].
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.secondFramebuffers[0]);
            StateHolder.state = 0;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 3;
            StateHolder.state = 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateHolder.state = 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 3;
            StateHolder.state = 0;
            // Uses the same textureId as pass one, not the pass-one result, so passes one and two
            // are independent and could be swapped without changing the output.
            this.secondFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 3;
            StateHolder.state = 0;
            // Pass three sets no new viewport: the viewport from pass two stays in force, and it
            // matches because all three targets share width x height.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.thirdFramebuffers[0]);
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 3;
            StateHolder.state = 0;
            // Filter9 receives the pass-one texture as its second input, along with the current
            // rotation and flips, so both inputs line up with the same orientation.
            this.thirdFilter.setSecondTexture(this.firstTextures[0], this.rotation, this.flipHorizontal, this.flipVertical);
            StateHolder.state = 0;
            // The main input is the pass-two texture, so Filter9 receives the tone output first
            // and the multi-pass output second.
            this.thirdFilter.onDraw(this.secondTextures[0], cubeBuffer, textureBuffer);
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 3;
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            // Restores the full output viewport for the final draw. This keeps the final draw at
            // full size even though the earlier passes already set the same size.
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 3;
            StateHolder.state = 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateHolder.state = 0;
            // When the shared Filter.currentFramebuffer holds -1, the default framebuffer bound
            // just above stays current and the lookup filter draws there. Any other value, for
            // example a framebuffer an enclosing group rendered into, becomes the target.
            if (Filter.currentFramebuffer[0] != -1) {
                StateHolder.state = 0;
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, Filter.currentFramebuffer[0]);
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            // Draws the pass-three result through the lookup table. This is the only pass whose
            // output leaves this class.
            this.lutFilter.onDraw(this.thirdTextures[0], cubeBuffer, textureBuffer);
        }

        @Override
        public void onInit() {
            super.onInit();
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 3;
            StateHolder.state = 0;
            this.firstFilter.onInit();
            StateHolder.state = 0;
            this.secondFilter.onInit();
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 3;
            StateHolder.state = 0;
            this.thirdFilter.onInit();
            StateHolder.state = 0;
            this.lutFilter.onInit();
        }

        @Override
        public void destroy() {
            super.destroy();
            StateHolder.state = 0;
            // The null checks let destroy run even if a child reference is missing. Each of the
            // four children is released independently of the others.
            if (this.firstFilter != null) {
                GalleryApplication.aa = 1;
                StateHolder.state = 0;
                GalleryApplication.bb = 3;
                StateHolder.state = 0;
                this.firstFilter.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.secondFilter != null) {
                StateHolder.state = 0;
                this.secondFilter.destroy();
                StateHolder.state = 0;
            }
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 3;
            StateHolder.state = 0;
            if (this.thirdFilter != null) {
                StateHolder.state = 0;
                this.thirdFilter.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.lutFilter != null) {
                StateHolder.state = 0;
                this.lutFilter.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.firstTextures != null) {
                GalleryApplication.aa = 1;
                StateHolder.state = 0;
                GalleryApplication.bb = 3;
                StateHolder.state = 0;
                // Deletes the one texture name held in the array, with length 1 and offset 0, then
                // drops the reference.
                GLES20.glDeleteTextures(this.firstTextures.length, this.firstTextures, 0);
                StateHolder.state = 0;
                this.firstTextures = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.firstFramebuffers != null) {
                GalleryApplication.aa = 1;
                StateHolder.state = 0;
                GalleryApplication.bb = 3;
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(this.firstFramebuffers.length, this.firstFramebuffers, 0);
                StateHolder.state = 0;
                this.firstFramebuffers = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.secondTextures != null) {
                GalleryApplication.aa = 1;
                StateHolder.state = 0;
                GalleryApplication.bb = 3;
                StateHolder.state = 0;
                GLES20.glDeleteTextures(this.secondTextures.length, this.secondTextures, 0);
                StateHolder.state = 0;
                this.secondTextures = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.secondFramebuffers != null) {
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(this.secondFramebuffers.length, this.secondFramebuffers, 0);
                StateHolder.state = 0;
                this.secondFramebuffers = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.thirdTextures != null) {
                StateHolder.state = 0;
                GLES20.glDeleteTextures(this.thirdTextures.length, this.thirdTextures, 0);
                StateHolder.state = 0;
                this.thirdTextures = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.thirdFramebuffers != null) {
                GalleryApplication.aa = 1;
                StateHolder.state = 0;
                GalleryApplication.bb = 3;
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(this.thirdFramebuffers.length, this.thirdFramebuffers, 0);
                StateHolder.state = 0;
                this.thirdFramebuffers = null;
                StateHolder.state = 0;
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 3;
            StateHolder.state = 0;
            this.firstFilter.onDestroy();
            StateHolder.state = 0;
            this.secondFilter.onDestroy();
            StateHolder.state = 0;
            this.thirdFilter.onDestroy();
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 3;
            StateHolder.state = 0;
            this.lutFilter.onDestroy();
            StateHolder.state = 0;
        }

        @Override
        public void onOutputSizeChanged(int width, int height) {
            // Every inner filter gets the same width and height, so all four passes work at one
            // resolution.
            super.onOutputSizeChanged(width, height);
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 3;
            StateHolder.state = 0;
            this.firstFilter.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            this.secondFilter.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            this.thirdFilter.onOutputSizeChanged(width, height);
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 3;
            StateHolder.state = 0;
            this.lutFilter.onOutputSizeChanged(width, height);
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 3;
            StateHolder.state = 0;
            // All three targets are sized from width x height; for example, 1080 x 1920 gives three 1080 x
            // 1920 textures, matching the viewport onDraw sets. Only the first target also gets a
            // half-float texture where Filter.halfFloatSupported says so; its
            // pass clears depth as well.
            AllUtils.GeometryUtils.createFramebuffers(width, height, this.firstFramebuffers, this.firstTextures, Filter.halfFloatSupported);
            StateHolder.state = 0;
            // Second and third targets are created without the half-float flag, so only pass one's
            // texture depends on Filter.halfFloatSupported.
            AllUtils.GeometryUtils.createFramebuffers(width, height, this.secondFramebuffers, this.secondTextures);
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 3;
            StateHolder.state = 0;
            // Pass three's target, read by the lookup filter in onDraw as thirdTextures[0].
            AllUtils.GeometryUtils.createFramebuffers(width, height, this.thirdFramebuffers, this.thirdTextures);
        }
    }

    /**
     * A single-shader Filter whose fragment source is held in a static field loaded once from an
     * asset. Besides the shader, it stores a bitmap, a texture id and an output index through
     * plain getters and setters. outputIndex starts at -1.
     */
    public static class Filter2 extends Filter {
        /**
         * Shared by every Filter2 instance. Its value is copied into the super call at
         * construction, so changing it later does not affect filters that already exist.
         */
        private static String shaderSource;
        private Bitmap bitmap;
        public int outputIndex = -1;
        private int textureId;

        static {
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            // Runs once, when the class is first initialized. GalleryApplication.getApplication()
            // must already return the application by then, or the asset cannot be read.
            shaderSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter2/filter2.glsl");
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        /**
         * Replaces the fragment source for Filter2 instances constructed after this call.
         * Instances built earlier keep the source they were created with.
         */
        public static void setShaderSource(String source) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            shaderSource = source;
        }

        public static String getShaderSource() {
            return shaderSource;
        }

        public int getTextureId() {
            return this.textureId;
        }

        public Bitmap getBitmap() {
            return this.bitmap;
        }

        /**
         * Combines the shared pass-through vertex shader with whatever shaderSource holds at this
         * moment.
         */
        public Filter2(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    shaderSource);
        }

        /**
         * Stores the reference as given; the filter does not copy or recycle it.
         */
        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * Stores an id separately from the textureId argument of onDraw; the two are not linked
         * here.
         */
        public void setTextureId(int textureId) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            this.textureId = textureId;
        }

        public int getOutputIndex() {
            return this.outputIndex;
        }

        public void setOutputIndex(int outputIndex) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            this.outputIndex = outputIndex;
        }

        @Override
        protected void onDrawArraysPre() {
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 3;
            StateHolder.state = 0;
            super.onDrawArraysPre();
            StateHolder.state = 0;
        }

        @Override
        public void onInit() {
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 3;
            StateHolder.state = 0;
            super.onInit();
            StateHolder.state = 0;
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            StateHolder.state = 0;
            super.onDraw(textureId, cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        @Override
        public void onDestroy() {
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 3;
            StateHolder.state = 0;
            super.onDestroy();
        }
    }

    /**
     * Same pattern as Filter2 with a different asset. It is the last link of FilterGroup123, so
     * its output is what the group hands on.
     */
    public static class Filter3 extends Filter {
        private static String shaderSource;

        static {
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            // Loaded once, at class initialization, from the filter3 asset in the same folder as
            // Filter2's shader.
            shaderSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter2/filter3.glsl");
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        public static String getShaderSource() {
            return shaderSource;
        }

        /**
         * Affects only Filter3 instances constructed after the call, because the constructor reads
         * the field once.
         */
        public static void setShaderSource(String source) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            shaderSource = source;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        /**
         * Reads shaderSource at construction, pairing it with the same pass-through vertex shader
         * used by Filter2 and CompoFilter.
         */
        public Filter3(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    shaderSource);
            StateHolder.state = 0;
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 3;
        }

        @Override
        public void onInit() {
            StateHolder.state = 0;
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 3;
            StateHolder.state = 0;
            super.onInit();
            StateHolder.state = 0;
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 3;
        }

        @Override
        public void onDestroy() {
            GalleryApplication.aa = 1;
            GalleryApplication.bb = 3;
            super.onDestroy();
            GalleryApplication.aa = 1;
            GalleryApplication.bb = 3;
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            GalleryApplication.aa = 1;
            GalleryApplication.bb = 3;
            super.onDraw(textureId, cubeBuffer, textureBuffer);
        }
    }
}
