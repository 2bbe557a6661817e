package com.quavivio.android.filter.filters.artfilter4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.art.photo.maker.cam.android.R;
import com.quavivio.android.FilterProActivity;
import com.quavivio.android.GalleryApplication;
import com.quavivio.android.filter.filters.artfilter.common.ToneFilter;
import com.quavivio.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.quavivio.android.filter.filters.artfilter.common.MultiPassFilter;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

import java.nio.FloatBuffer;

import unnamed.Filter;

/**
 * Chalk-style art filter: a composite pass, a saturation pass and a blend pass are rendered
 * into offscreen framebuffers before the output pass draws the result.
 */
public class ArtFilter4 extends AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup {
    /**
     * Framebuffers and textures are paired across names in onOutputSizeChanged: firstFramebuffers
     * renders into blendTextures, blendFramebuffers into sourceTextures, and secondFramebuffers
     * into outputTextures. A pass writes through one array and is read back through its partner.
     * Each array holds a single id and starts at -1.
     */
    private int[] sourceTextures = { -1 };
    private int[] secondFramebuffers = { -1 };
    private int[] outputTextures = { -1 };
    private int[] firstFramebuffers = { -1 };
    private int[] blendTextures = { -1 };
    private int[] blendFramebuffers = { -1 };
    private CompoFilter1 compositeFilter;
    private Filter9 saturationFilter;
    private Filter10 finalFilter;
    private Filter outputFilter;

    /** Blends the input with a bitmap bound as the second texture. */
    public static class BitmapOverlayFilter extends Filter.SubFilter {
        private static String fragmentSource;
        private Bitmap overlayBitmap;
        private int overlayTextureLocation;
        public int overlayTexture = -1;

        /**
         * Drawable i is decoded at construction. If decoding yields null, setBitmap stores null
         * and queues no upload, and overlayTexture stays -1.
         */
        public BitmapOverlayFilter(Context context, int i) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentSource);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            setBitmap(BitmapFactory.decodeResource(context.getResources(), i));
        }

        /**
         * A null argument clears the stored bitmap and queues no texture upload. After a recycled
         * argument the previous bitmap stays in place.
         */
        public void setBitmap(Bitmap bitmap) {
            StateHolder.state = 0;
            // Recycled bitmaps are ignored; the texture upload runs on the GL thread.
            if (bitmap == null || !bitmap.isRecycled()) {
                StateHolder.state = 0;
                this.overlayBitmap = bitmap;
                StateHolder.state = 0;
                if (this.overlayBitmap == null) {
                    StateHolder.state = 0;
                    GalleryApplication.filterModeFirst = 1;
                    StateHolder.state = 0;
                    GalleryApplication.filterModeSecond = 3;
                    StateHolder.state = 0;
                    return;
                }
                runOnDraw(new TextureLoadTask(this, bitmap));
                return;
            }
            StateHolder.state = 0;
        }

        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            StateHolder.state = 0;
            // The unit passed to glUniform1i below must be the same 3.
            // Unit 3 is left active afterwards.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTexture);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glUniform1i(overlayTextureLocation, 3);
        }

        @Override
        public void onInit() {
            super.onInit();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // The shader samples the overlay through inputImageTexture2. The location is read
            // after super.onInit, which provides the program.
            overlayTextureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        }

        @Override
        public void onDraw(int i, FloatBuffer floatBuffer, FloatBuffer floatBuffer2) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            super.onDraw(i, floatBuffer, floatBuffer2);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
        }

        static {
            // This runs once, when the class first loads. Java runs it before any constructor, so
            // the fragmentSource handed to super is already set.
            // GalleryApplication.getApplication() must return the application by then.
            StateHolder.state = 0;
            StateHolder.state = 0;
            fragmentSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter4/filter8.glsl");
            StateHolder.state = 0;
            StateHolder.state = 0;
        }
    }

    /**
     * Filter1 is the contrast and saturation stage of CompoFilter1. Both uniforms are uploaded on
     * every draw, so a setter takes effect at the next draw without a new init.
     */
    public static class Filter1 extends Filter.SubFilter {
        private static String fragmentSource;
        private Bitmap overlayBitmap;
        /**
         * The default contrast of 1.13 is not produced by setContrast. setContrast replaces it
         * using bounds 0.4 and 1.6.
         */
        private float contrast = 1.13f;
        private int textureLocation;
        private int saturationLocation;
        public int overlayTexture = -1;
        private float saturation = 1.0f;
        private int contrastLocation;

        public Filter1(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentSource);
        }

        @Override
        public float getSaturation() {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            return this.saturation;
        }

        @Override
        public void setSaturation(int i) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // The progress value is mapped with bounds 0.0 and 2.0. Saturation stays 1.0 until the
            // first call.
            this.saturation = toRange(i, 0.0f, 2.0f);
        }

        @Override
        public float getContrast() {
            return this.contrast;
        }

        @Override
        public void setContrast(int i) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.contrast = toRange(i, 0.4f, 1.6f);
        }

        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glUniform1f(this.saturationLocation, this.saturation);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glUniform1f(this.contrastLocation, this.contrast);
        }

        @Override
        public void onInit() {
            super.onInit();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // Both locations are read after super.onInit, which provides getProgram().
            this.saturationLocation = GLES20.glGetUniformLocation(getProgram(), "u_Saturation");
            StateHolder.state = 0;
            this.contrastLocation = GLES20.glGetUniformLocation(getProgram(), "u_Contrast");
            StateHolder.state = 0;
        }

        @Override
        public void onDraw(int i, FloatBuffer floatBuffer, FloatBuffer floatBuffer2) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            super.onDraw(i, floatBuffer, floatBuffer2);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
        }

        static {
            StateHolder.state = 0;
            StateHolder.state = 0;
            fragmentSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter4/filter1.glsl");
            StateHolder.state = 0;
            StateHolder.state = 0;
        }
    }

    /**
     * Filter10 is the two-input blend used as ArtFilter4's last pass. It extends FilterBase and
     * builds its program itself.
     */
    public static class Filter10 extends AllUtils.FilterBase {
        private static String fragmentSource;

        public Filter10(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentSource);
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        @Override
        public void setSecondTexture(int i, AllUtils.GeometryUtils.Rotation rotation, boolean z, boolean z2) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            StateHolder.state = 0;
            super.setSecondTexture(i, rotation, z, z2);
            StateHolder.state = 0;
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
        }

        @Override
        protected void onDrawArraysPre() {
            // super.onDrawArraysPre is not called. This only binds textureId on unit 3 and
            // points inputImageTexture2 at that unit.
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            StateHolder.state = 0;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glUniform1i(this.texture2Location, 3);
        }

        @Override
        public void onInit() {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.program = AllUtils.GeometryUtils.createProgram(this.vertexShader, this.fragmentShader);
            StateHolder.state = 0;
            this.positionLocation = GLES20.glGetAttribLocation(this.program, "position");
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.inputImageTextureLocation = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
            StateHolder.state = 0;
            this.inputTextureCoordinateLocation = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.initialized = true;
            StateHolder.state = 0;
            this.texture2Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            onInitialized();
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        @Override
        public void onDestroy() {
            StateHolder.state = 0;
            super.onDestroy();
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        @Override
        public void onDraw(int i, FloatBuffer floatBuffer, FloatBuffer floatBuffer2) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            StateHolder.state = 0;
            super.onDraw(i, floatBuffer, floatBuffer2);
            StateHolder.state = 0;
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
        }

        static {
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            // The fragment source comes from assets on first load of the class, as in the other
            // stages.
            fragmentSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter4/filter10.glsl");
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }
    }

    /**
     * Filter9 is ArtFilter4's saturation pass and runs on the original input. Saturation stays 1.0
     * until setSaturation is called.
     */
    public static class Filter9 extends Filter.SubFilter {
        private static String fragmentSource;
        private int saturationLocation;
        private float saturation = 1.0f;

        public Filter9(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentSource);
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        @Override
        public void onDraw(int i, FloatBuffer floatBuffer, FloatBuffer floatBuffer2) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            super.onDraw(i, floatBuffer, floatBuffer2);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
        }

        @Override
        public void onInit() {
            StateHolder.state = 0;
            super.onInit();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.saturationLocation = GLES20.glGetUniformLocation(getProgram(), "u_Saturation");
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glUniform1f(this.saturationLocation, this.saturation);
            StateHolder.state = 0;
        }

        @Override
        public void setSaturation(int i) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // The progress value is mapped with bounds 0.0 and 2.0, the same as in Filter1.
            this.saturation = toRange(i, 0.0f, 2.0f);
            StateHolder.state = 0;
        }

        static {
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            fragmentSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter4/filter9.glsl");
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }
    }

    /**
     * CompoFilter1 is the group run as ArtFilter4's first pass. The contrast filter, the unsharp
     * mask and the CompoFilter2 stage are added in that order, and only the contrast filter is
     * also a target.
     */
    public static class CompoFilter1 extends AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup {
        private final Filter1 contrastFilter;
        private UnsharpMaskFilter sharpenFilter;
        private final CompoFilter2 overlayStage;

        public CompoFilter1(Context context) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.contrastFilter = new Filter1(context);
            StateHolder.state = 0;
            addFilter(this.contrastFilter);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            setAdjustableFilter(this.contrastFilter);
            StateHolder.state = 0;
            this.sharpenFilter = new UnsharpMaskFilter(context, 14.0f, 0.03f, 1);
            StateHolder.state = 0;
            addFilter(this.sharpenFilter);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.overlayStage = new CompoFilter2(context);
            StateHolder.state = 0;
            addFilter(this.overlayStage);
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        /**
         * This forwards the array reference, not a copy. overlayStage is final and set in the
         * constructor, so the null check always passes.
         */
        public void setFramebuffers(int[] iArr) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            if (this.overlayStage != null) {
                StateHolder.state = 0;
                this.overlayStage.setFinalFramebuffers(iArr);
                StateHolder.state = 0;
            }
        }

        /**
         * This replaces the field only; the instance added to the group in the constructor stays
         * in the group.
         */
        public void setSharpenFilter(UnsharpMaskFilter unsharpMaskFilter) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            this.sharpenFilter = unsharpMaskFilter;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        public CompoFilter2 getOverlayStage() {
            return this.overlayStage;
        }

        public UnsharpMaskFilter getSharpenFilter() {
            StateHolder.state = 0;
            StateHolder.state = 0;
            return this.sharpenFilter;
        }

        public Filter1 getContrastFilter() {
            StateHolder.state = 0;
            StateHolder.state = 0;
            return this.contrastFilter;
        }
    }

    /** Blur, tone and saturation passes followed by the chalk overlay into the given framebuffer. */
    public static class CompoFilter2 extends Filter {
        /**
         * The four child filters are never added to a group. This stage initialises, resizes,
         * draws, releases and destroys each of them itself.
         */
        private int[] thirdTextures = { -1 };
        private int[] firstFramebuffers = { -1 };
        private int[] firstTextures = { -1 };
        private int[] finalFramebuffers;
        private ToneFilter toneFilter;
        private com.quavivio.android.filter.filters.artfilter.common.Filter9 saturationFilter;
        private int[] secondFramebuffers = { -1 };
        private int[] secondTextures = { -1 };
        private int[] thirdFramebuffers = { -1 };
        private BitmapOverlayFilter chalkOverlay;
        private MultiPassFilter blurFilter;

        /**
         * The shaders given to super copy the input unchanged. onDraw never calls super.onDraw, so
         * this program is not used in the draw path shown here.
         */
        public CompoFilter2(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.blurFilter = FilterProActivity.FilterGroupFactory.create(context, 2.0f);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.toneFilter = new ToneFilter(context, -4.0f, 1.0f);
            StateHolder.state = 0;
            this.saturationFilter = new com.quavivio.android.filter.filters.artfilter.common.Filter9(context);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // The chalk drawable is decoded when this stage is constructed, not at onInit.
            this.chalkOverlay = new BitmapOverlayFilter(context, R.drawable.art_filter_chalk);
            StateHolder.state = 0;
        }

        public void setThirdFramebuffers(int[] iArr) {
            this.thirdFramebuffers = iArr;
        }

        public int[] getSecondFramebuffers() {
            return this.secondFramebuffers;
        }

        public void setSecondFramebuffers(int[] iArr) {
            this.secondFramebuffers = iArr;
        }

        public void setSaturationFilter(com.quavivio.android.filter.filters.artfilter.common.Filter9 filter9) {
            StateHolder.state = 0;
            this.saturationFilter = filter9;
            StateHolder.state = 0;
        }

        @Override
        public void onInit() {
            // super.onInit runs first, then each child in draw order.
            super.onInit();
            StateHolder.state = 0;
            this.blurFilter.onInit();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.toneFilter.onInit();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.saturationFilter.onInit();
            StateHolder.state = 0;
            this.chalkOverlay.onInit();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
        }

        @Override
        public void destroy() {
            // Children are released first, then the three framebuffer and texture pairs this stage
            // allocates. finalFramebuffers belongs to the caller and is not deleted here. Each
            // array is nulled after deletion, so a second call skips it.
            super.destroy();
            StateHolder.state = 0;
            AllUtils.FilterBase.ChainableFilter filterGroup = this.blurFilter;
            if (filterGroup != null) {
                StateHolder.state = 0;
                filterGroup.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            Filter filter = this.toneFilter;
            if (filter != null) {
                StateHolder.state = 0;
                filter.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            AllUtils.FilterBase filterBase = this.saturationFilter;
            if (filterBase != null) {
                StateHolder.state = 0;
                filterBase.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            Filter filter2 = this.chalkOverlay;
            if (filter2 != null) {
                StateHolder.state = 0;
                filter2.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            int[] iArr = this.firstTextures;
            if (iArr != null) {
                StateHolder.state = 0;
                GLES20.glDeleteTextures(iArr.length, iArr, 0);
                StateHolder.state = 0;
                this.firstTextures = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            int[] iArr2 = this.firstFramebuffers;
            if (iArr2 != null) {
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(iArr2.length, iArr2, 0);
                StateHolder.state = 0;
                this.firstFramebuffers = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            int[] iArr3 = this.secondTextures;
            if (iArr3 != null) {
                StateHolder.state = 0;
                GLES20.glDeleteTextures(iArr3.length, iArr3, 0);
                StateHolder.state = 0;
                this.secondTextures = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            int[] iArr4 = this.secondFramebuffers;
            if (iArr4 != null) {
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(iArr4.length, iArr4, 0);
                StateHolder.state = 0;
                this.secondFramebuffers = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            int[] iArr5 = this.thirdTextures;
            if (iArr5 != null) {
                StateHolder.state = 0;
                GLES20.glDeleteTextures(iArr5.length, iArr5, 0);
                StateHolder.state = 0;
                this.thirdTextures = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            int[] iArr6 = this.thirdFramebuffers;
            if (iArr6 != null) {
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(iArr6.length, iArr6, 0);
                StateHolder.state = 0;
                this.thirdFramebuffers = null;
                StateHolder.state = 0;
            }
        }

        public int[] getFirstFramebuffers() {
            return this.firstFramebuffers;
        }

        public void setThirdTextures(int[] iArr) {
            this.thirdTextures = iArr;
        }

        public void setSecondTextures(int[] iArr) {
            this.secondTextures = iArr;
        }

        @Override
        public void onDestroy() {
            // There are no null checks here, unlike destroy, so all four children must be
            // set.
            super.onDestroy();
            StateHolder.state = 0;
            this.blurFilter.onDestroy();
            StateHolder.state = 0;
            this.toneFilter.onDestroy();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.saturationFilter.onDestroy();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.chalkOverlay.onDestroy();
            StateHolder.state = 0;
        }

        public int[] getThirdFramebuffers() {
            return this.thirdFramebuffers;
        }

        @Override
        public void onOutputSizeChanged(int i, int i2) {
            // Children are resized before this stage's own framebuffers are created at i by i2.
            super.onOutputSizeChanged(i, i2);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.blurFilter.onOutputSizeChanged(i, i2);
            StateHolder.state = 0;
            this.toneFilter.onOutputSizeChanged(i, i2);
            StateHolder.state = 0;
            this.saturationFilter.onOutputSizeChanged(i, i2);
            StateHolder.state = 0;
            this.chalkOverlay.onOutputSizeChanged(i, i2);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            StateHolder.state = 0;
            // Only the first pair is created with Filter.halfFloatSupported; the other two use the
            // shorter form of createFramebuffers.
            AllUtils.GeometryUtils.createFramebuffers(i, i2, this.firstFramebuffers, this.firstTextures, Filter.halfFloatSupported);
            StateHolder.state = 0;
            AllUtils.GeometryUtils.createFramebuffers(i, i2, this.secondFramebuffers, this.secondTextures);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            AllUtils.GeometryUtils.createFramebuffers(i, i2, this.thirdFramebuffers, this.thirdTextures);
            StateHolder.state = 0;
        }

        /**
         * This replaces the field only. The new filter is not initialised or resized here; onInit
         * and onOutputSizeChanged reach whichever filter is set when they run. The tone,
         * saturation and chalk setters behave the same way.
         */
        public void setBlurFilter(MultiPassFilter multiPassFilter) {
            StateHolder.state = 0;
            this.blurFilter = multiPassFilter;
            StateHolder.state = 0;
        }

        public MultiPassFilter getBlurFilter() {
            return this.blurFilter;
        }

        public void setFirstFramebuffers(int[] iArr) {
            StateHolder.state = 0;
            this.firstFramebuffers = iArr;
            StateHolder.state = 0;
        }

        /**
         * This writes the same field as setFinalFramebuffers.
         */
        public void setOutputFramebuffers(int[] iArr) {
            StateHolder.state = 0;
            this.finalFramebuffers = iArr;
            StateHolder.state = 0;
        }

        public void setFinalFramebuffers(int[] iArr) {
            this.finalFramebuffers = iArr;
        }

        @Override
        public void onDraw(int i, FloatBuffer floatBuffer, FloatBuffer floatBuffer2) {
            StateHolder.state = 0;
            // Four passes run in this order. Blur goes into firstTextures, tone into
            // secondTextures, saturation over both into thirdTextures, and the chalk overlay goes
            // from thirdTextures into finalFramebuffers. The blur and tone passes both read the
            // input i.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.firstFramebuffers[0]);
            StateHolder.state = 0;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            StateHolder.state = 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateHolder.state = 0;
            // The blur filter is given the id of the framebuffer bound just above.
            this.blurFilter.setFramebuffer(this.firstFramebuffers[0]);
            StateHolder.state = 0;
            this.blurFilter.onDraw(i, floatBuffer, floatBuffer2);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.secondFramebuffers[0]);
            StateHolder.state = 0;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateHolder.state = 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateHolder.state = 0;
            this.toneFilter.onDraw(i, floatBuffer, floatBuffer2);
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            // No viewport is set here; the one set for the second framebuffer, of the same size,
            // still applies.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.thirdFramebuffers[0]);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateHolder.state = 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateHolder.state = 0;
            // Saturation combines the two earlier results. draw gets the blur output in
            // firstTextures, and onDraw gets the tone output in secondTextures.
            this.saturationFilter.setSecondTexture(this.firstTextures[0], this.rotation, this.flipHorizontal, this.flipVertical);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.saturationFilter.onDraw(this.secondTextures[0], floatBuffer, floatBuffer2);
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // finalFramebuffers is the array ArtFilter4 passes in through
            // CompoFilter1.setFramebuffers. It is null until then, and indexing it before that
            // throws a NullPointerException.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.finalFramebuffers[0]);
            StateHolder.state = 0;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // Only the clear colour is set here; this target is not cleared. ArtFilter4.onDraw
            // clears its firstFramebuffers, the array passed in as finalFramebuffers, before the
            // composite draw starts.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateHolder.state = 0;
            this.chalkOverlay.onDraw(this.thirdTextures[0], floatBuffer, floatBuffer2);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }

        public void setToneFilter(ToneFilter toneFilter) {
            StateHolder.state = 0;
            this.toneFilter = toneFilter;
            StateHolder.state = 0;
        }

        public ToneFilter getToneFilter() {
            StateHolder.state = 0;
            return this.toneFilter;
        }

        public void setChalkOverlay(BitmapOverlayFilter bitmapOverlayFilter) {
            StateHolder.state = 0;
            this.chalkOverlay = bitmapOverlayFilter;
            StateHolder.state = 0;
        }

        public BitmapOverlayFilter getChalkOverlay() {
            StateHolder.state = 0;
            return this.chalkOverlay;
        }

        public void setFirstTextures(int[] iArr) {
            this.firstTextures = iArr;
        }

        public int[] getFirstTextures() {
            return this.firstTextures;
        }

        public int[] getSecondTextures() {
            return this.secondTextures;
        }

        public int[] getFinalFramebuffers() {
            StateHolder.state = 0;
            return this.finalFramebuffers;
        }

        public com.quavivio.android.filter.filters.artfilter.common.Filter9 getSaturationFilter() {
            StateHolder.state = 0;
            return this.saturationFilter;
        }

        public int[] getThirdTextures() {
            return this.thirdTextures;
        }
    }

    /**
     * Only saturationFilter is registered with setAdjustableFilter. The composite, final and output filters
     * are driven directly from onInit, onOutputSizeChanged, onDraw, destroy and
     * onDestroy.
     */
    public ArtFilter4(Context context) {
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        this.compositeFilter = new CompoFilter1(context);
        StateHolder.state = 0;
        this.saturationFilter = new Filter9(context);
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        setAdjustableFilter(this.saturationFilter);
        StateHolder.state = 0;
        // This runs while finalFilter and outputFilter are still null.
        setSaturation(60);
        StateHolder.state = 0;
        this.finalFilter = new Filter10(context);
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        this.outputFilter = new Filter();
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    public CompoFilter1 getCompositeFilter() {
        StateHolder.state = 0;
        StateHolder.state = 0;
        return this.compositeFilter;
    }

    public int[] getBlendTextures() {
        return this.blendTextures;
    }

    public Filter9 getSaturationFilter() {
        StateHolder.state = 0;
        StateHolder.state = 0;
        return this.saturationFilter;
    }

    public void setFirstFramebuffers(int[] iArr) {
        this.firstFramebuffers = iArr;
    }

    public Filter10 getFinalFilter() {
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        return this.finalFilter;
    }

    public int[] getBlendFramebuffers() {
        return this.blendFramebuffers;
    }

    public void setSourceTextures(int[] iArr) {
        GalleryApplication.filterModeFirst = 1;
        GalleryApplication.filterModeSecond = 3;
        this.sourceTextures = iArr;
    }

    /**
     * This replaces the field only. The new group is not initialised or resized here, and it draws
     * at the next onDraw.
     */
    public void setCompositeFilter(CompoFilter1 compoFilter1) {
        StateHolder.state = 0;
        StateHolder.state = 0;
        this.compositeFilter = compoFilter1;
    }

    public Filter getOutputFilter() {
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        return this.outputFilter;
    }

    public void setBlendTextures(int[] iArr) {
        this.blendTextures = iArr;
    }

    public void setOutputTextures(int[] iArr) {
        this.outputTextures = iArr;
    }

    /**
     * This replaces the field only; the instance registered by setAdjustableFilter in the constructor stays
     * registered.
     */
    public void setSaturationFilter(Filter9 filter9) {
        this.saturationFilter = filter9;
    }

    public int[] getSourceTextures() {
        return this.sourceTextures;
    }

    public void setBlendFramebuffers(int[] iArr) {
        this.blendFramebuffers = iArr;
    }

    public void setFinalFilter(Filter10 filter10) {
        StateHolder.state = 0;
        StateHolder.state = 0;
        this.finalFilter = filter10;
    }

    @Override
    public boolean hasContrast() {
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        return false;
    }

    public int[] getOutputTextures() {
        return this.outputTextures;
    }

    public void setOutputFilter(Filter filter) {
        this.outputFilter = filter;
    }

    @Override
    public void onInit() {
        // super.onInit runs first, then the four children in draw order.
        super.onInit();
        StateHolder.state = 0;
        this.compositeFilter.onInit();
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        this.saturationFilter.onInit();
        StateHolder.state = 0;
        this.finalFilter.onInit();
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        this.outputFilter.onInit();
        StateHolder.state = 0;
    }

    public int[] getFirstFramebuffers() {
        return this.firstFramebuffers;
    }

    @Override
    public void destroy() {
        // Children are released before the six arrays. Each array is deleted and then nulled, so a
        // repeated call skips it, and onDraw returns at its null check afterwards.
        super.destroy();
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        AllUtils.FilterBase.ChainableFilter filterGroup = this.compositeFilter;
        if (filterGroup != null) {
            StateHolder.state = 0;
            filterGroup.destroy();
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        Filter filter = this.saturationFilter;
        if (filter != null) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            filter.destroy();
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        AllUtils.FilterBase filterBase = this.finalFilter;
        if (filterBase != null) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            filterBase.destroy();
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        Filter filter2 = this.outputFilter;
        if (filter2 != null) {
            StateHolder.state = 0;
            filter2.destroy();
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        int[] iArr = this.blendTextures;
        if (iArr != null) {
            StateHolder.state = 0;
            GLES20.glDeleteTextures(iArr.length, iArr, 0);
            StateHolder.state = 0;
            this.blendTextures = null;
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        int[] iArr2 = this.firstFramebuffers;
        if (iArr2 != null) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glDeleteFramebuffers(iArr2.length, iArr2, 0);
            StateHolder.state = 0;
            this.firstFramebuffers = null;
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        int[] iArr3 = this.sourceTextures;
        if (iArr3 != null) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glDeleteTextures(iArr3.length, iArr3, 0);
            StateHolder.state = 0;
            this.sourceTextures = null;
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        int[] iArr4 = this.blendFramebuffers;
        if (iArr4 != null) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glDeleteFramebuffers(iArr4.length, iArr4, 0);
            StateHolder.state = 0;
            this.blendFramebuffers = null;
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        int[] iArr5 = this.outputTextures;
        if (iArr5 != null) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glDeleteTextures(iArr5.length, iArr5, 0);
            StateHolder.state = 0;
            this.outputTextures = null;
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        int[] iArr6 = this.secondFramebuffers;
        if (iArr6 != null) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glDeleteFramebuffers(iArr6.length, iArr6, 0);
            StateHolder.state = 0;
            this.secondFramebuffers = null;
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
        }
    }

    public int[] getSecondFramebuffers() {
        return this.secondFramebuffers;
    }

    public void setSecondFramebuffers(int[] iArr) {
        this.secondFramebuffers = iArr;
    }

    @Override
    public void onDestroy() {
        // There are no null checks here, unlike destroy, so all four children must be
        // set.
        super.onDestroy();
        StateHolder.state = 0;
        this.compositeFilter.onDestroy();
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        this.saturationFilter.onDestroy();
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        this.finalFilter.onDestroy();
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        this.outputFilter.onDestroy();
        StateHolder.state = 0;
    }

    @Override
    public void onOutputSizeChanged(int i, int i2) {
        // Children are resized first, then the three pairs listed at the field declarations are
        // created at i by i2.
        super.onOutputSizeChanged(i, i2);
        StateHolder.state = 0;
        this.compositeFilter.onOutputSizeChanged(i, i2);
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        this.saturationFilter.onOutputSizeChanged(i, i2);
        StateHolder.state = 0;
        this.finalFilter.onOutputSizeChanged(i, i2);
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        this.outputFilter.onOutputSizeChanged(i, i2);
        StateHolder.state = 0;
        StateHolder.state = 0;
        // The composite output is read back through blendTextures.
        AllUtils.GeometryUtils.createFramebuffers(i, i2, this.firstFramebuffers, this.blendTextures);
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        // The saturation output is read back through sourceTextures.
        AllUtils.GeometryUtils.createFramebuffers(i, i2, this.blendFramebuffers, this.sourceTextures);
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        // The blend output is read back through outputTextures, which the output pass draws.
        AllUtils.GeometryUtils.createFramebuffers(i, i2, this.secondFramebuffers, this.outputTextures);
    }

    @Override
    public void onDraw(int i, FloatBuffer floatBuffer, FloatBuffer floatBuffer2) {
        // destroy nulls these three arrays, so a draw after a release returns here and
        // does nothing. sourceTextures, blendTextures and outputTextures are not checked; the same
        // release call nulls them.
        if (this.firstFramebuffers == null || this.blendFramebuffers == null || this.secondFramebuffers == null) {
            return;
        }
        StateHolder.state = 0;
        // Each pass binds its framebuffer, sets a width by height viewport, clears colour and
        // depth, draws, then binds 0 again.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.firstFramebuffers[0]);
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
        StateHolder.state = 0;
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        StateHolder.state = 0;
        // This hands over the array itself, not its first id, so CompoFilter2 draws its chalk
        // overlay into this same framebuffer. CompoFilter2.onDraw indexes finalFramebuffers, which
        // stays null until this call, so this call has to come before the composite draw.
        this.compositeFilter.setFramebuffers(this.firstFramebuffers);
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        this.compositeFilter.onDraw(i, floatBuffer, floatBuffer2);
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        StateHolder.state = 0;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.blendFramebuffers[0]);
        StateHolder.state = 0;
        GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        StateHolder.state = 0;
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        StateHolder.state = 0;
        // The saturation pass reads the original input i, not the composite result. Its output
        // goes to sourceTextures through blendFramebuffers.
        this.saturationFilter.onDraw(i, floatBuffer, floatBuffer2);
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.secondFramebuffers[0]);
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
        StateHolder.state = 0;
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        StateHolder.state = 0;
        // The last blend takes two inputs. draw gets sourceTextures, the saturation output, and
        // onDraw gets blendTextures, the composite output. The result lands in outputTextures
        // through secondFramebuffers.
        this.finalFilter.setSecondTexture(this.sourceTextures[0], this.rotation, this.flipHorizontal, this.flipVertical);
        StateHolder.state = 0;
        this.finalFilter.onDraw(this.blendTextures[0], floatBuffer, floatBuffer2);
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        // With no active framebuffer, framebuffer 0 stays bound from just above, so the output
        // pass draws to the default framebuffer. The viewport is still width by height from the
        // blend pass.
        if (Filter.currentFramebuffer[0] != -1) {
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, Filter.currentFramebuffer[0]);
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        this.outputFilter.onDraw(this.outputTextures[0], floatBuffer, floatBuffer2);
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    @Override
    public boolean hasSaturation() {
        StateHolder.state = 0;
        StateHolder.state = 0;
        return true;
    }
}
