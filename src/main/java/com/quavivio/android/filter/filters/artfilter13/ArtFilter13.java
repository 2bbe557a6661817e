/*
 * Builds a two-stage photo effect as a filter chain. The first stage is a group that applies a
 * tone adjustment, a colour lookup from the artfilter_vamvaki drawable, an unsharp mask and the
 * Filter4 shader. The second is a composite that runs two filters on the same input, blends their
 * results and draws the blend out. ArtFilter13 routes its saturation and contrast controls into
 * the first group and starts them at 52 and 49. The composite owns three offscreen
 * framebuffer/texture pairs, which onOutputSizeChanged must create before any draw. Throughout,
 * the code writes the constants 0, 1 and 3 to shared static fields it never reads.
 */
package com.quavivio.android.filter.filters.artfilter13;

import android.content.Context;
import android.opengl.GLES20;

import com.art.photo.maker.cam.android.R;
import com.quavivio.android.FilterProActivity;
import com.quavivio.android.GalleryApplication;
import com.quavivio.android.filter.filters.artfilter.common.Filter9;
import com.quavivio.android.filter.filters.artfilter.common.LookupFilter;
import com.quavivio.android.filter.filters.artfilter.common.MultiPassFilter;
import com.quavivio.android.filter.filters.artfilter.common.ToneFilter;
import com.quavivio.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

import java.nio.FloatBuffer;

import unnamed.Filter;

/**
 * Two-member group: FilterGroup1234 first and CompoFilter second, in the order addFilter receives
 * them. hasSaturation and hasContrast both return true, so both controls are reported for the
 * values the constructor seeds.
 */
public class ArtFilter13 extends AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup {
    /**
     * Second member of the chain; it is added after filterGroup, so it comes after it in the
     * group's filter order.
     */
    private CompoFilter compoFilter;
    private FilterGroup1234 filterGroup;

    /**
     * Order matters here: filterGroup is added and made adjustable before setSaturation(52) and
     * setContrast(49) run. Only after that is compoFilter built and added.
     */
    public ArtFilter13(Context context) {
        // These writes recur through every class here and always store the same constants: 1 to
        // filterModeFirst, 3 to filterModeSecond and 0 to StateHolder.state. Repeating them within
        // one call leaves the same values in place.
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        // filterGroup is built first so it can be both a chain member and the adjustable filter.
        // Its four layers are created inside its own constructor.
        this.filterGroup = new FilterGroup1234(context);
        StateHolder.state = 0;
        addFilter(this.filterGroup);
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        // filterGroup is the adjustable filter as well as a member filter, so it receives the
        // saturation and contrast.
        setAdjustableFilter(this.filterGroup);
        StateHolder.state = 0;
        // The starting saturation and contrast are set before compoFilter is added.
        setSaturation(52);
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        setContrast(49);
        StateHolder.state = 0;
        // Created and added last, so it sits behind filterGroup in the group's filter list.
        this.compoFilter = new CompoFilter(context);
        StateHolder.state = 0;
        addFilter(this.compoFilter);
        StateHolder.state = 0;
    }

    /**
     * Four-stage composite: preFilter and toneFilter each render into their own offscreen target.
     * glowFilter merges the two results into a third target, and finalFilter draws that third
     * texture out. The three framebuffer/texture pairs are sized in onOutputSizeChanged, so draw
     * must not run before the first size change.
     */
    public static class CompoFilter extends Filter {
        /**
         * Reads the composite's input texture and is given framebuffers[0] as its target. It comes
         * from FilterProActivity.FilterGroupFactory with the argument 2.0f.
         */
        private MultiPassFilter preFilter;
        /**
         * Reads the same input texture as preFilter and draws into framebuffers2. It uses the same
         * -4.0f, 1.0f arguments as toneLayer in FilterGroup1234.
         */
        private ToneFilter toneFilter;
        /**
         * Takes textures2[0] as its main input and textures[0] as its second texture, and writes
         * into framebuffers3.
         */
        private Filter9 glowFilter;
        /**
         * Draws textures3[0] into the outer target, with texel sizes derived from the output size.
         */
        private Filter10 finalFilter;
        /**
         * Each array holds one GL name, filled in by createFramebuffers in onOutputSizeChanged. It
         * stays -1 until that has run, and it is set to null by destroy.
         */
        private int[] framebuffers = {-1};
        private int[] textures = {-1};
        /**
         * Second pair: the target of the toneFilter pass and the main input of the glow pass.
         */
        private int[] framebuffers2 = {-1};
        private int[] textures2 = {-1};
        /**
         * Third pair: the target of the glow pass and the only input of finalFilter.
         */
        private int[] framebuffers3 = {-1};
        private int[] textures3 = {-1};

        /**
         * Hands a pass-through copy shader to the base class. onDraw never calls super.onDraw, so
         * the image comes from the four sub-filters and not from this program. The sub-filters are
         * only constructed here. Their onInit runs later, in this class's onInit.
         */
        public CompoFilter(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.preFilter = FilterProActivity.FilterGroupFactory.create(context, 2.0f);
            StateHolder.state = 0;
            this.toneFilter = new ToneFilter(context, -4.0f, 1.0f);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.glowFilter = new Filter9(context, 3.0f);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.finalFilter = new Filter10(context);
            StateHolder.state = 0;
        }

        @Override
        public void onInit() {
            super.onInit();
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.preFilter.onInit();
            StateHolder.state = 0;
            this.toneFilter.onInit();
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.glowFilter.onInit();
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.finalFilter.onInit();
            StateHolder.state = 0;
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            // first pass: pre filter into the first framebuffer
            StateHolder.state = 0;
            // Pass one renders the input through preFilter into
            // framebuffers[0], so its color lands in textures[0].
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers[0]);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // The viewport is set to the same outputWidth and outputHeight that
            // onOutputSizeChanged used for the offscreen textures, so each pass covers its whole
            // texture.
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            StateHolder.state = 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // The target is cleared to
            // transparent black so nothing from the previous frame shows through.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateHolder.state = 0;
            // preFilter is told its target explicitly. toneFilter gets no such call and relies
            // only on the binding made just before its draw.
            this.preFilter.setFramebuffer(this.framebuffers[0]);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // Draws with the caller's vertex and texture-coordinate buffers, so any rotation or
            // flip encoded there applies to this branch.
            this.preFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            // second pass: tone filter into the second framebuffer
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers2[0]);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            StateHolder.state = 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateHolder.state = 0;
            // Same input texture and buffers as pass one. This pass does not read pass one's
            // output.
            this.toneFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            // third pass: combine both results into the third framebuffer
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers3[0]);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // preFilter's result, textures[0], becomes the glow filter's second texture. The
            // composite's own rotation and flip flags are passed along with it.
            this.glowFilter.setSecondTexture(this.textures[0], this.rotation, this.flipHorizontal, this.flipVertical);
            StateHolder.state = 0;
            // The tone result in textures2[0] is the primary input, so the glow pass blends the
            // tone branch with the pre-filter branch.
            this.glowFilter.onDraw(this.textures2[0], cubeBuffer, textureBuffer);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            // The final draw again uses the full output size, whichever target ends up bound
            // below.
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // A currentFramebuffer of -1 means no outer target was recorded. The default framebuffer
            // bound just above then stays bound.
            if (currentFramebuffer[0] != -1) {
                StateHolder.state = 0;
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, currentFramebuffer[0]);
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            // Draws the blended texture from framebuffers3 into whatever framebuffer is now bound,
            // using the caller's cube and texture buffers.
            this.finalFilter.onDraw(this.textures3[0], cubeBuffer, textureBuffer);
        }

        @Override
        public void destroy() {
            super.destroy();
            StateHolder.state = 0;
            if (this.preFilter != null) {
                StateHolder.state = 0;
                this.preFilter.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.toneFilter != null) {
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 3;
                StateHolder.state = 0;
                this.toneFilter.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.glowFilter != null) {
                StateHolder.state = 0;
                this.glowFilter.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.finalFilter != null) {
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 3;
                StateHolder.state = 0;
                this.finalFilter.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.textures != null) {
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 3;
                StateHolder.state = 0;
                // The count passed is the array length, which is 1 for every pair here, so one
                // name is deleted per call.
                GLES20.glDeleteTextures(this.textures.length, this.textures, 0);
                StateHolder.state = 0;
                this.textures = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.framebuffers != null) {
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(this.framebuffers.length, this.framebuffers, 0);
                StateHolder.state = 0;
                this.framebuffers = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.textures2 != null) {
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 3;
                StateHolder.state = 0;
                GLES20.glDeleteTextures(this.textures2.length, this.textures2, 0);
                StateHolder.state = 0;
                this.textures2 = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.framebuffers2 != null) {
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 3;
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(this.framebuffers2.length, this.framebuffers2, 0);
                StateHolder.state = 0;
                this.framebuffers2 = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.textures3 != null) {
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 3;
                StateHolder.state = 0;
                GLES20.glDeleteTextures(this.textures3.length, this.textures3, 0);
                StateHolder.state = 0;
                this.textures3 = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.framebuffers3 != null) {
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(this.framebuffers3.length, this.framebuffers3, 0);
                StateHolder.state = 0;
                this.framebuffers3 = null;
                StateHolder.state = 0;
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            StateHolder.state = 0;
            this.preFilter.onDestroy();
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.toneFilter.onDestroy();
            StateHolder.state = 0;
            this.glowFilter.onDestroy();
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.finalFilter.onDestroy();
        }

        @Override
        public void onOutputSizeChanged(int width, int height) {
            super.onOutputSizeChanged(width, height);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.preFilter.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            this.toneFilter.onOutputSizeChanged(width, height);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.glowFilter.onOutputSizeChanged(width, height);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.finalFilter.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            // Only the first pair also receives halfFloatSupported. The second and third pairs are
            // plain offscreen targets.
            AllUtils.GeometryUtils.createFramebuffers(width, height, this.framebuffers, this.textures, halfFloatSupported);
            StateHolder.state = 0;
            AllUtils.GeometryUtils.createFramebuffers(width, height, this.framebuffers2, this.textures2);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            AllUtils.GeometryUtils.createFramebuffers(width, height, this.framebuffers3, this.textures3);
        }
    }

    /**
     * A chain that applies, in addFilter order, tone, the artfilter_vamvaki lookup, an unsharp
     * mask built with 2.0f, 0.0f and 1, and then Filter4. As the adjustable filter of ArtFilter13,
     * it names lookupLayer as its own adjustable filter.
     */
    public static class FilterGroup1234 extends AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup {
        private ToneFilter toneLayer;
        private LookupFilter lookupLayer;
        private UnsharpMaskFilter unsharpLayer;
        private Filter4 filter4Layer;

        public FilterGroup1234(Context context) {
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // CompoFilter's toneFilter uses the same ToneFilter settings, -4.0f and 1.0f.
            this.toneLayer = new ToneFilter(context, -4.0f, 1.0f);
            StateHolder.state = 0;
            // The lookup texture comes from the drawable resource R.drawable.artfilter_vamvaki, so
            // that resource must be packaged with the app.
            this.lookupLayer = new LookupFilter(context, R.drawable.artfilter_vamvaki);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.unsharpLayer = new UnsharpMaskFilter(context, 2.0f, 0.0f, 1);
            StateHolder.state = 0;
            this.filter4Layer = new Filter4(context);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // lookupLayer is made the adjustable filter before it is added to the chain.
            setAdjustableFilter(this.lookupLayer);
            StateHolder.state = 0;
            // The four addFilter calls fix the draw order: toneLayer, lookupLayer, unsharpLayer,
            // filter4Layer.
            addFilter(this.toneLayer);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            addFilter(this.lookupLayer);
            StateHolder.state = 0;
            addFilter(this.unsharpLayer);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            addFilter(this.filter4Layer);
        }
    }

    /**
     * Single-pass shader filter that sends the current output size as the vec2 uniform u_Size
     * before each draw.
     */
    public static class Filter1 extends Filter {
        /**
         * Static, so the shader text is loaded once per class, not once per instance. It is then
         * shared by every Filter1 constructed.
         */
        private static String fragmentShaderSource;
        private int sizeLocation;

        static {
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            // Runs when the class is first initialised, so GalleryApplication.getApplication()
            // must already return a usable context at that point.
            fragmentShaderSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter1/filter1.glsl");
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        public Filter1(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentShaderSource);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        @Override
        public void onInit() {
            super.onInit();
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // Looked up after super.onInit, when program refers to the linked program. If the
            // shader has no active u_Size, the location is -1 and later glUniform2f calls on it
            // are ignored by GL.
            this.sizeLocation = GLES20.glGetUniformLocation(this.program, "u_Size");
            StateHolder.state = 0;
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            StateHolder.state = 0;
            super.onDraw(textureId, cubeBuffer, textureBuffer);
            StateHolder.state = 0;
        }

        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            StateHolder.state = 0;
            // The int width and height are widened to floats, so a 1080 by 1920 output is sent as
            // (1080.0, 1920.0).
            GLES20.glUniform2f(this.sizeLocation, getOutputWidth(), getOutputHeight());
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }

    /**
     * Shader pass that receives the size of one output pixel in texture coordinates as
     * u_TexelWidth and u_TexelHeight. CompoFilter uses it to draw the glow result out.
     */
    public static class Filter10 extends Filter {
        private static String fragmentShaderSource;
        private int texelHeightLocation;
        private int texelWidthLocation;

        static {
            StateHolder.state = 0;
            StateHolder.state = 0;
            // Loaded once per class from the filter13 folder, before any instance's constructor
            // passes it to the base class.
            fragmentShaderSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter13/filter10.glsl");
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        public Filter10(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentShaderSource);
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        @Override
        public void onInit() {
            super.onInit();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // Both locations are resolved once here and reused on every draw by onDrawArraysPre.
            this.texelWidthLocation = GLES20.glGetUniformLocation(this.program, "u_TexelWidth");
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.texelHeightLocation = GLES20.glGetUniformLocation(this.program, "u_TexelHeight");
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            super.onDraw(textureId, cubeBuffer, textureBuffer);
            GalleryApplication.filterModeFirst = 1;
            GalleryApplication.filterModeSecond = 3;
        }

        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // Float division: a 1080-pixel width gives about 0.000926. A width of 0 would give
            // Infinity instead of throwing, so a real output size must be set before drawing.
            GLES20.glUniform1f(this.texelWidthLocation, 1.0f / getOutputWidth());
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glUniform1f(this.texelHeightLocation, 1.0f / getOutputHeight());
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }

    /**
     * Shader pass with no uniforms of its own. Its effect comes only from filter13/filter4.glsl,
     * and it runs last in FilterGroup1234.
     */
    public static class Filter4 extends Filter {
        private static String fragmentShaderSource;

        static {
            StateHolder.state = 0;
            StateHolder.state = 0;
            // Read once when the class is first initialised, so
            // GalleryApplication.getApplication() must already return a usable context.
            fragmentShaderSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter13/filter4.glsl");
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        public Filter4(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentShaderSource);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
        }

        @Override
        public void onInit() {
            StateHolder.state = 0;
            StateHolder.state = 0;
            super.onInit();
            StateHolder.state = 0;
        }

        @Override
        public void onDestroy() {
            StateHolder.state = 0;
            StateHolder.state = 0;
            super.onDestroy();
            StateHolder.state = 0;
            StateHolder.state = 0;
        }
    }

    @Override
    public boolean hasSaturation() {
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        return true;
    }

    @Override
    public boolean hasContrast() {
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        return true;
    }
}
