/*
 * Renders a chalk-look effect on the GL thread by drawing the same input through several offscreen
 * passes. ArtFilter4.onDraw sends the input through compositeFilter into compositeFramebuffers.
 * compositeFilter groups Filter1 (u_Saturation and u_Contrast), an unsharp mask and CompoFilter2,
 * which runs blur, tone, a two-input blend and a chalk bitmap overlay. The input also goes through
 * Filter9 into saturationFramebuffers, Filter10 mixes the two results into blendFramebuffers, and
 * outputFilter finally draws blendTextures into the framebuffer the caller has recorded. Render
 * targets are filled only in onOutputSizeChanged, so it must run after onInit and before the first
 * onDraw, and destroy deletes and nulls them. The static fields StateHolder.state,
 * GalleryApplication.filterModeFirst and filterModeSecond are written throughout with the
 * constants 0, 1 and 3, and nothing in this file reads them back.
 */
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
     * One framebuffer/texture pair per pass, paired in onOutputSizeChanged. A pass writes through
     * its framebuffer array and is read back through the texture array of the same name.
     * Each array holds a single id and starts at -1.
     */
    private int[] saturationTextures = { -1 };
    /**
     * The remaining halves of the pairs described above. Each is a one-element array: onDraw binds
     * or samples index 0, and destroy passes the whole array, length 1 unless a setter replaced
     * it, to glDeleteTextures or glDeleteFramebuffers.
     */
    private int[] blendFramebuffers = { -1 };
    private int[] blendTextures = { -1 };
    private int[] compositeFramebuffers = { -1 };
    private int[] compositeTextures = { -1 };
    private int[] saturationFramebuffers = { -1 };
    /**
     * Produces the composite result. onDraw hands it compositeFramebuffers through setFramebuffers
     * on every frame, so its CompoFilter2 stage knows where its last pass must write.
     */
    private CompoFilter1 compositeFilter;
    /**
     * Draws the untouched input, not the composite, using one u_Saturation uniform. It is the
     * instance the constructor registers with setAdjustableFilter before calling
     * setSaturation(60).
     */
    private Filter9 saturationFilter;
    /**
     * Two-input pass. onDraw gives it compositeTextures[0] as its main input and
     * saturationTextures[0] as its second texture, and it writes into blendFramebuffers[0].
     */
    private Filter10 finalFilter;
    /**
     * Built with the no-argument Filter constructor and drawn last. It is the only stage of this
     * class that renders into the caller's framebuffer rather than into one of the offscreen
     * pairs.
     */
    private Filter outputFilter;

    /** Blends the input with a bitmap bound as the second texture. */
    public static class BitmapOverlayFilter extends Filter.SubFilter {
        /**
         * Set by the static block at the end of this class from the filter8.glsl asset. It is
         * shared by every BitmapOverlayFilter instance.
         */
        private static String fragmentSource;
        /**
         * The last bitmap accepted by setBitmap. A null argument sets it to null, and a recycled
         * argument leaves it unchanged.
         */
        private Bitmap overlayBitmap;
        /**
         * Location of the inputImageTexture2 sampler, read in onInit. It holds 0 until then, so
         * onDrawArraysPre depends on onInit having run first.
         */
        private int overlayTextureLocation;
        /**
         * GL texture name of the overlay, starting at -1. onDrawArraysPre binds whatever value it
         * holds at the time of each draw.
         */
        public int overlayTexture = -1;

        /**
         * The drawable is decoded at construction. If decoding yields null, setBitmap stores null
         * and queues no upload, and overlayTexture stays -1.
         */
        public BitmapOverlayFilter(Context context, int drawableId) {
            // The vertex source writes position straight to gl_Position and forwards only the xy
            // of inputTextureCoordinate. Every subfilter in this file passes the same string.
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentSource);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // Decoding runs synchronously on the constructing thread. Only the texture upload is
            // deferred, by setBitmap through runOnDraw.
            setBitmap(BitmapFactory.decodeResource(context.getResources(), drawableId));
        }

        /**
         * Handles three cases. A null bitmap stores null and returns with nothing queued. A live
         * bitmap is stored and a TextureLoadTask is queued. A recycled bitmap skips the whole
         * block and keeps the previous bitmap and overlayTexture.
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
                // The task gets both this filter and the bitmap and is queued, not run, here. The
                // return that follows keeps control away from the end of the method, which only
                // the recycled case reaches.
                runOnDraw(new TextureLoadTask(this, bitmap));
                return;
            }
            StateHolder.state = 0;
        }

        /**
         * After the base setup, binds overlayTexture on unit 3 and points the shader's second
         * sampler at that unit. This lets the fragment shader read the chalk image alongside the
         * main input on every draw.
         */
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
            // The value passed is the unit index 3, not the GL_TEXTURE3 enum, because a sampler
            // uniform takes the index. Changing the glActiveTexture unit above means changing this
            // number too.
            GLES20.glUniform1i(overlayTextureLocation, 3);
        }

        /**
         * The lookup comes after super.onInit so that getProgram refers to the program built from
         * fragmentSource. If the shader lacks inputImageTexture2, GL returns -1 and glUniform1i on
         * that location is ignored.
         */
        @Override
        public void onInit() {
            super.onInit();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            overlayTextureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        }

        /**
         * Adds nothing to the base draw apart from the static field writes. The overlay binding
         * itself happens in onDrawArraysPre, which the base draw path is expected to invoke.
         */
        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            super.onDraw(textureId, cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
        }

        static {
            // Class initialisation runs this block before the first constructor, so fragmentSource
            // is already loaded when the constructor hands it to super.
            // GalleryApplication.getApplication must return a usable context at that moment.
            StateHolder.state = 0;
            StateHolder.state = 0;
            fragmentSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter4/filter8.glsl");
            StateHolder.state = 0;
            StateHolder.state = 0;
        }
    }

    /**
     * Single pass over filter1.glsl that feeds it the u_Saturation and u_Contrast floats.
     * CompoFilter1 adds it first and registers it as its adjustable filter.
     */
    public static class Filter1 extends Filter.SubFilter {
        private static String fragmentSource;
        private Bitmap overlayBitmap;
        /**
         * Starts at 1.13f and is used as is until setContrast replaces it with toRange(progress,
         * 0.4f, 1.6f).
         */
        private float contrast = 1.13f;
        private int textureLocation;
        private int saturationLocation;
        public int overlayTexture = -1;
        /**
         * Starts at 1.0f, until setSaturation replaces it with toRange(progress, 0.0f, 2.0f).
         */
        private float saturation = 1.0f;
        private int contrastLocation;

        /**
         * The context argument is not used. The program comes from the shared vertex source and
         * the static fragmentSource.
         */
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

        /**
         * Converts the int progress through the inherited toRange with bounds 0.0f and 2.0f and
         * only stores the float. The GPU sees the new value at the next onDrawArraysPre, so no
         * re-initialisation is needed between frames.
         */
        @Override
        public void setSaturation(int progress) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.saturation = toRange(progress, 0.0f, 2.0f);
        }

        @Override
        public float getContrast() {
            return this.contrast;
        }

        /**
         * Same scheme as setSaturation but with bounds 0.4f and 1.6f. getContrast returns the
         * stored float, not the progress value that produced it.
         */
        @Override
        public void setContrast(int progress) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.contrast = toRange(progress, 0.4f, 1.6f);
        }

        /**
         * Uploads both floats on every draw, after the base setup, so the latest values set
         * through the setters always reach the shader.
         */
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

        /**
         * Both uniform locations are read after super.onInit so a program exists to query. A name
         * missing from filter1.glsl yields -1, and GL silently ignores glUniform1f on -1.
         */
        @Override
        public void onInit() {
            super.onInit();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.saturationLocation = GLES20.glGetUniformLocation(getProgram(), "u_Saturation");
            StateHolder.state = 0;
            this.contrastLocation = GLES20.glGetUniformLocation(getProgram(), "u_Contrast");
            StateHolder.state = 0;
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            super.onDraw(textureId, cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
        }

        static {
            // Loads filter1.glsl before any Filter1 exists, for the same reason as in
            // BitmapOverlayFilter: the constructor passes fragmentSource to super.
            StateHolder.state = 0;
            StateHolder.state = 0;
            fragmentSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter4/filter1.glsl");
            StateHolder.state = 0;
            StateHolder.state = 0;
        }
    }

    /**
     * Two-input blend on AllUtils.FilterBase using filter10.glsl. Its second input arrives through
     * setSecondTexture and is bound on texture unit 3 in onDrawArraysPre.
     */
    public static class Filter10 extends AllUtils.FilterBase {
        private static String fragmentSource;

        /**
         * The context is unused. The three writes after super store the same constant and affect
         * no GL state.
         */
        public Filter10(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentSource);
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        /**
         * Passes all four arguments to the base class unchanged. ArtFilter4.onDraw calls it each
         * frame with saturationTextures[0] and its own rotation and flip flags, just before
         * calling onDraw.
         */
        @Override
        public void setSecondTexture(int textureId, AllUtils.GeometryUtils.Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            StateHolder.state = 0;
            super.setSecondTexture(textureId, rotation, flipHorizontal, flipVertical);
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
            // this.textureId here is the base-class field, not the textureId parameter that onDraw
            // receives.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // As in BitmapOverlayFilter, the sampler gets the unit index 3 to match the
            // GL_TEXTURE3 selected above.
            GLES20.glUniform1i(this.texture2Location, 3);
        }

        /**
         * Does the base setup inline instead of calling super.onInit. It creates the program,
         * looks up position, inputImageTexture and inputTextureCoordinate, and sets initialized.
         * It then looks up inputImageTexture2 and calls onInitialized last, so that hook sees
         * every location already filled.
         */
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
            // initialized becomes true before the second sampler lookup and before onInitialized,
            // so both run on a filter already marked as set up.
            this.initialized = true;
            StateHolder.state = 0;
            // Uses getProgram while the lookups above read this.program. The lookup must stay
            // after createProgram, because moving it higher would query a program that does not
            // exist yet.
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
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            StateHolder.state = 0;
            super.onDraw(textureId, cubeBuffer, textureBuffer);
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
            // Loads filter10.glsl once, before the first Filter10 constructor passes
            // fragmentSource to super.
            fragmentSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter4/filter10.glsl");
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }
    }

    /**
     * Single pass over filter9.glsl with one u_Saturation uniform. ArtFilter4 uses it on the raw
     * input and registers it as its adjustable filter.
     */
    public static class Filter9 extends Filter.SubFilter {
        private static String fragmentSource;
        private int saturationLocation;
        /**
         * Starts at 1.0f. The ArtFilter4 constructor calls setSaturation(60) on the group right
         * after registering this filter as adjustable.
         */
        private float saturation = 1.0f;

        public Filter9(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentSource);
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        /**
         * Adds nothing to the base draw. The saturation value is uploaded in onDrawArraysPre.
         */
        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            super.onDraw(textureId, cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
        }

        /**
         * The location is fetched after super.onInit so the program exists. If the shader has no
         * u_Saturation, the result is -1 and the upload in onDrawArraysPre has no effect.
         */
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
            // Sent on every draw, so a value stored by setSaturation between frames is used on the
            // next frame.
            GLES20.glUniform1f(this.saturationLocation, this.saturation);
            StateHolder.state = 0;
        }

        /**
         * Same conversion as Filter1.setSaturation, toRange with bounds 0.0f and 2.0f. It only
         * stores the float and makes no GL call.
         */
        @Override
        public void setSaturation(int progress) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.saturation = toRange(progress, 0.0f, 2.0f);
            StateHolder.state = 0;
        }

        static {
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            // Loads filter9.glsl before the first Filter9 constructor passes fragmentSource to
            // super.
            fragmentSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter4/filter9.glsl");
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }
    }

    /**
     * Group whose members are added with addFilter in the order Filter1, unsharp mask,
     * CompoFilter2. It forwards the outer render target to CompoFilter2 through setFramebuffers.
     */
    public static class CompoFilter1 extends AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup {
        /**
         * Added first and registered with setAdjustableFilter, making it the member this group
         * exposes for adjustment.
         */
        private final Filter1 contrastFilter;
        /**
         * Not final, unlike the other two members, so setSharpenFilter can change the field after
         * the constructor has already passed the first instance to addFilter.
         */
        private UnsharpMaskFilter sharpenFilter;
        /**
         * Added last. Its final pass writes into whatever array setFramebuffers hands it.
         */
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
            // UnsharpMaskFilter receives 14.0f, 0.03f and 1. How it uses them is decided inside
            // that class.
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
         * Passes the caller's array object itself, not a copy, to
         * CompoFilter2.setFinalFramebuffers, so CompoFilter2 draws its chalk pass into
         * framebuffers[0]. ArtFilter4.onDraw calls this every frame just before drawing the group.
         */
        public void setFramebuffers(int[] framebuffers) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            if (this.overlayStage != null) {
                StateHolder.state = 0;
                this.overlayStage.setFinalFramebuffers(framebuffers);
                StateHolder.state = 0;
            }
        }

        /**
         * Replaces the field only. Nothing here removes the instance the constructor passed to
         * addFilter.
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

    /** Blur, tone and blend passes followed by the chalk overlay into the given framebuffer. */
    public static class CompoFilter2 extends Filter {
        /**
         * The three private target pairs: first holds the blur result, second the tone result,
         * third the blend of both. Each starts as a one-element array holding -1 and is filled in
         * onOutputSizeChanged.
         */
        private int[] thirdTextures = { -1 };
        private int[] firstFramebuffers = { -1 };
        private int[] firstTextures = { -1 };
        /**
         * Has no default and stays null until setFinalFramebuffers or setOutputFramebuffers
         * assigns it. onDraw reads finalFramebuffers[0], so one of them must run before the first
         * draw; CompoFilter1.setFramebuffers does this.
         */
        private int[] finalFramebuffers;
        private ToneFilter toneFilter;
        /**
         * The common Filter9, a different class from ArtFilter4.Filter9. In onDraw it takes the
         * tone result as its main input and the blur result as its second texture.
         */
        private com.quavivio.android.filter.filters.artfilter.common.Filter9 blendFilter;
        private int[] secondFramebuffers = { -1 };
        private int[] secondTextures = { -1 };
        private int[] thirdFramebuffers = { -1 };
        /**
         * Overlay built from R.drawable.art_filter_chalk. It reads thirdTextures and writes into
         * finalFramebuffers.
         */
        private BitmapOverlayFilter chalkOverlay;
        /**
         * Built by FilterProActivity.FilterGroupFactory.create with 2.0f. It is the only child
         * that onDraw tells its target framebuffer through setFramebuffer.
         */
        private MultiPassFilter blurFilter;

        public CompoFilter2(Context context) {
            // The own fragment source samples inputImageTexture unchanged. onDraw below never
            // calls super.onDraw, so all drawing goes through the four children.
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
            // ToneFilter receives -4.0f and 1.0f.
            this.toneFilter = new ToneFilter(context, -4.0f, 1.0f);
            StateHolder.state = 0;
            this.blendFilter = new com.quavivio.android.filter.filters.artfilter.common.Filter9(context);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // The chalk drawable is decoded here, during construction, inside the
            // BitmapOverlayFilter constructor.
            this.chalkOverlay = new BitmapOverlayFilter(context, R.drawable.art_filter_chalk);
            StateHolder.state = 0;
        }

        public void setThirdFramebuffers(int[] framebuffers) {
            this.thirdFramebuffers = framebuffers;
        }

        /**
         * These getters return the live arrays, not copies, so writing to index 0 of a returned
         * array changes what onDraw binds.
         */
        public int[] getSecondFramebuffers() {
            return this.secondFramebuffers;
        }

        public void setSecondFramebuffers(int[] framebuffers) {
            this.secondFramebuffers = framebuffers;
        }

        public void setBlendFilter(com.quavivio.android.filter.filters.artfilter.common.Filter9 filter9) {
            StateHolder.state = 0;
            this.blendFilter = filter9;
            StateHolder.state = 0;
        }

        /**
         * Initialises its own program, then each child in draw order. The children are held only
         * as fields and are never added to a group, so this call is what initialises them.
         */
        @Override
        public void onInit() {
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
            this.blendFilter.onInit();
            StateHolder.state = 0;
            this.chalkOverlay.onInit();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
        }

        /**
         * Destroys each non-null child, then deletes the three texture arrays and the three
         * framebuffer arrays and nulls each field. A second call skips everything already nulled.
         * With the default one-element arrays, each glDelete call frees exactly one name.
         */
        @Override
        public void destroy() {
            super.destroy();
            StateHolder.state = 0;
            if (this.blurFilter != null) {
                StateHolder.state = 0;
                this.blurFilter.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.toneFilter != null) {
                StateHolder.state = 0;
                this.toneFilter.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.blendFilter != null) {
                StateHolder.state = 0;
                this.blendFilter.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.chalkOverlay != null) {
                StateHolder.state = 0;
                this.chalkOverlay.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.firstTextures != null) {
                StateHolder.state = 0;
                GLES20.glDeleteTextures(this.firstTextures.length, this.firstTextures, 0);
                StateHolder.state = 0;
                this.firstTextures = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.firstFramebuffers != null) {
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(this.firstFramebuffers.length, this.firstFramebuffers, 0);
                StateHolder.state = 0;
                this.firstFramebuffers = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.secondTextures != null) {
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
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(this.thirdFramebuffers.length, this.thirdFramebuffers, 0);
                StateHolder.state = 0;
                this.thirdFramebuffers = null;
                StateHolder.state = 0;
            }
        }

        public int[] getFirstFramebuffers() {
            return this.firstFramebuffers;
        }

        public void setThirdTextures(int[] textures) {
            this.thirdTextures = textures;
        }

        public void setSecondTextures(int[] textures) {
            this.secondTextures = textures;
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
            this.blendFilter.onDestroy();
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
        public void onOutputSizeChanged(int width, int height) {
            // Children are resized before this stage's own framebuffers are created at width by
            // height.
            super.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // All four passes render into targets of this same size, so each child receives the
            // same width and height as this stage.
            this.blurFilter.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            this.toneFilter.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            this.blendFilter.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            this.chalkOverlay.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            StateHolder.state = 0;
            // Only the first pair is created with Filter.halfFloatSupported; the other two use the
            // shorter form of createFramebuffers.
            AllUtils.GeometryUtils.createFramebuffers(width, height, this.firstFramebuffers, this.firstTextures, Filter.halfFloatSupported);
            StateHolder.state = 0;
            AllUtils.GeometryUtils.createFramebuffers(width, height, this.secondFramebuffers, this.secondTextures);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // For a 1080 by 1920 output, this call and the two above give this stage three 1080 by
            // 1920 targets. ArtFilter4 adds three more of the same size.
            AllUtils.GeometryUtils.createFramebuffers(width, height, this.thirdFramebuffers, this.thirdTextures);
            StateHolder.state = 0;
        }

        /**
         * This replaces the field only. The new filter is not initialised or resized here; onInit
         * and onOutputSizeChanged reach whichever filter is set when they run. The tone,
         * blend and chalk setters behave the same way.
         */
        public void setBlurFilter(MultiPassFilter multiPassFilter) {
            StateHolder.state = 0;
            this.blurFilter = multiPassFilter;
            StateHolder.state = 0;
        }

        public MultiPassFilter getBlurFilter() {
            return this.blurFilter;
        }

        public void setFirstFramebuffers(int[] framebuffers) {
            StateHolder.state = 0;
            this.firstFramebuffers = framebuffers;
            StateHolder.state = 0;
        }

        /**
         * Writes the same field as setFinalFramebuffers, so the two setters are interchangeable.
         */
        public void setOutputFramebuffers(int[] framebuffers) {
            StateHolder.state = 0;
            this.finalFramebuffers = framebuffers;
            StateHolder.state = 0;
        }

        public void setFinalFramebuffers(int[] framebuffers) {
            this.finalFramebuffers = framebuffers;
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            StateHolder.state = 0;
            // Four passes run in this order. Blur goes into firstTextures, tone into
            // secondTextures, a blend of both into thirdTextures, and the chalk overlay goes
            // from thirdTextures into finalFramebuffers. The blur and tone passes both read the
            // input textureId.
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
            // The blur filter is told the id bound just above, firstFramebuffers[0]. The tone
            // filter gets no such call and simply draws into whatever is bound when it runs.
            this.blurFilter.setFramebuffer(this.firstFramebuffers[0]);
            StateHolder.state = 0;
            this.blurFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // Every pass ends by binding the default framebuffer 0, and the next pass then binds
            // its own target.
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
            // The tone pass reads the original input textureId again, not the blur result, so the
            // blur and tone results are independent of each other.
            this.toneFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            // The third pass has no glViewport call. It keeps the outputWidth by outputHeight
            // viewport set for the second pass.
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
            // The blend combines the two earlier results. draw gets the blur output in
            // firstTextures, and onDraw gets the tone output in secondTextures.
            this.blendFilter.setSecondTexture(this.firstTextures[0], this.rotation, this.flipHorizontal, this.flipVertical);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.blendFilter.onDraw(this.secondTextures[0], cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.finalFramebuffers[0]);
            StateHolder.state = 0;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // Only the clear colour is set here; this target is not cleared. ArtFilter4.onDraw
            // clears its compositeFramebuffers, the array passed in as finalFramebuffers, before the
            // composite draw starts.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateHolder.state = 0;
            // Reads the blend result from thirdTextures[0]. This is the only pass here whose
            // target, finalFramebuffers, is supplied from outside the class.
            this.chalkOverlay.onDraw(this.thirdTextures[0], cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // Leaves framebuffer 0 bound. ArtFilter4.onDraw binds 0 again after the composite draw
            // and then moves to the saturation target.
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

        public void setFirstTextures(int[] textures) {
            this.firstTextures = textures;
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

        public com.quavivio.android.filter.filters.artfilter.common.Filter9 getBlendFilter() {
            StateHolder.state = 0;
            return this.blendFilter;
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
        // CompoFilter1 is built first, so the chalk bitmap is decoded during this constructor,
        // through CompoFilter2 and BitmapOverlayFilter.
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
        // Runs after setAdjustableFilter. Moving it above that call would invoke the inherited
        // setter before any adjustable filter is registered.
        setSaturation(60);
        StateHolder.state = 0;
        this.finalFilter = new Filter10(context);
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        // None of the four stages is passed to addFilter. onInit, onOutputSizeChanged, onDraw,
        // destroy and onDestroy reach them only through these fields.
        this.outputFilter = new Filter();
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    public CompoFilter1 getCompositeFilter() {
        StateHolder.state = 0;
        StateHolder.state = 0;
        return this.compositeFilter;
    }

    /**
     * Returns the live array, so the caller shares the same GL name with onDraw and destroy.
     */
    public int[] getCompositeTextures() {
        return this.compositeTextures;
    }

    public Filter9 getSaturationFilter() {
        StateHolder.state = 0;
        StateHolder.state = 0;
        return this.saturationFilter;
    }

    /**
     * onOutputSizeChanged passes whichever array is set at that moment to createFramebuffers, and
     * onDraw binds index 0 of it on every frame.
     */
    public void setCompositeFramebuffers(int[] framebuffers) {
        this.compositeFramebuffers = framebuffers;
    }

    public Filter10 getFinalFilter() {
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        return this.finalFilter;
    }

    public int[] getSaturationFramebuffers() {
        return this.saturationFramebuffers;
    }

    public void setSaturationTextures(int[] textures) {
        GalleryApplication.filterModeFirst = 1;
        GalleryApplication.filterModeSecond = 3;
        this.saturationTextures = textures;
    }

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

    public void setCompositeTextures(int[] textures) {
        this.compositeTextures = textures;
    }

    public void setBlendTextures(int[] textures) {
        this.blendTextures = textures;
    }

    /**
     * This replaces the field only; the instance registered by setAdjustableFilter in the constructor stays
     * registered.
     */
    public void setSaturationFilter(Filter9 filter9) {
        this.saturationFilter = filter9;
    }

    public int[] getSaturationTextures() {
        return this.saturationTextures;
    }

    public void setSaturationFramebuffers(int[] framebuffers) {
        this.saturationFramebuffers = framebuffers;
    }

    public void setFinalFilter(Filter10 filter10) {
        StateHolder.state = 0;
        StateHolder.state = 0;
        this.finalFilter = filter10;
    }

    /**
     * Returns false unconditionally, even though Filter1 inside the composite has a contrast
     * uniform. hasSaturation at the end returns true.
     */
    @Override
    public boolean hasContrast() {
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        return false;
    }

    public int[] getBlendTextures() {
        return this.blendTextures;
    }

    public void setOutputFilter(Filter filter) {
        this.outputFilter = filter;
    }

    /**
     * super.onInit runs first, then the four stages in draw order. Without this call none of them
     * would have a program, because none was passed to addFilter.
     */
    @Override
    public void onInit() {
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

    public int[] getCompositeFramebuffers() {
        return this.compositeFramebuffers;
    }

    /**
     * Releases each non-null stage, then deletes and nulls the three texture arrays and the three
     * framebuffer arrays. Nulling the framebuffer arrays is what lets onDraw return early
     * afterwards, and a repeated call skips every field already nulled.
     */
    @Override
    public void destroy() {
        super.destroy();
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        if (this.compositeFilter != null) {
            StateHolder.state = 0;
            this.compositeFilter.destroy();
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        if (this.saturationFilter != null) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.saturationFilter.destroy();
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        if (this.finalFilter != null) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.finalFilter.destroy();
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        if (this.outputFilter != null) {
            StateHolder.state = 0;
            this.outputFilter.destroy();
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        if (this.compositeTextures != null) {
            StateHolder.state = 0;
            GLES20.glDeleteTextures(this.compositeTextures.length, this.compositeTextures, 0);
            StateHolder.state = 0;
            this.compositeTextures = null;
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        if (this.compositeFramebuffers != null) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glDeleteFramebuffers(this.compositeFramebuffers.length, this.compositeFramebuffers, 0);
            StateHolder.state = 0;
            this.compositeFramebuffers = null;
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        if (this.saturationTextures != null) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glDeleteTextures(this.saturationTextures.length, this.saturationTextures, 0);
            StateHolder.state = 0;
            this.saturationTextures = null;
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        if (this.saturationFramebuffers != null) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glDeleteFramebuffers(this.saturationFramebuffers.length, this.saturationFramebuffers, 0);
            StateHolder.state = 0;
            this.saturationFramebuffers = null;
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        if (this.blendTextures != null) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glDeleteTextures(this.blendTextures.length, this.blendTextures, 0);
            StateHolder.state = 0;
            this.blendTextures = null;
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        if (this.blendFramebuffers != null) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glDeleteFramebuffers(this.blendFramebuffers.length, this.blendFramebuffers, 0);
            StateHolder.state = 0;
            this.blendFramebuffers = null;
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
        }
    }

    public int[] getBlendFramebuffers() {
        return this.blendFramebuffers;
    }

    public void setBlendFramebuffers(int[] framebuffers) {
        this.blendFramebuffers = framebuffers;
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
    public void onOutputSizeChanged(int width, int height) {
        // Children are resized first, then the three pairs listed at the field declarations are
        // created at width by height.
        super.onOutputSizeChanged(width, height);
        StateHolder.state = 0;
        // Each stage receives the same size, because every pass in onDraw sets its viewport to
        // outputWidth by outputHeight.
        this.compositeFilter.onOutputSizeChanged(width, height);
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        this.saturationFilter.onOutputSizeChanged(width, height);
        StateHolder.state = 0;
        this.finalFilter.onOutputSizeChanged(width, height);
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        // outputFilter is resized like the other stages even though it draws into the caller's
        // framebuffer. For a 720 by 1280 output, each createFramebuffers call below receives 720
        // and 1280.
        this.outputFilter.onOutputSizeChanged(width, height);
        StateHolder.state = 0;
        StateHolder.state = 0;
        // The composite output is read back through compositeTextures.
        AllUtils.GeometryUtils.createFramebuffers(width, height, this.compositeFramebuffers, this.compositeTextures);
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        // The saturation output is read back through saturationTextures.
        AllUtils.GeometryUtils.createFramebuffers(width, height, this.saturationFramebuffers, this.saturationTextures);
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        // The blend output is read back through blendTextures, which the output pass draws.
        AllUtils.GeometryUtils.createFramebuffers(width, height, this.blendFramebuffers, this.blendTextures);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // destroy nulls these three arrays, so a draw after a release returns here and
        // does nothing. saturationTextures, compositeTextures and blendTextures are not checked;
        // the same release call nulls them.
        if (this.compositeFramebuffers == null || this.saturationFramebuffers == null || this.blendFramebuffers == null) {
            return;
        }
        StateHolder.state = 0;
        // compositeFramebuffers[0] is bound and cleared here, and the same array is handed to
        // CompoFilter1 two steps later. The chalk pass at the end of CompoFilter2, which sets only
        // a clear colour, therefore lands in a target cleared here.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.compositeFramebuffers[0]);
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
        // Set on every frame, so an array swapped in through setCompositeFramebuffers reaches
        // CompoFilter2 on the next draw.
        this.compositeFilter.setFramebuffers(this.compositeFramebuffers);
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        this.compositeFilter.onDraw(textureId, cubeBuffer, textureBuffer);
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        StateHolder.state = 0;
        // The saturation target gets its own bind, viewport and clear, because the composite draw
        // above ends with framebuffer 0 bound.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.saturationFramebuffers[0]);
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
        // The saturation pass reads the original input textureId, not the composite result. Its
        // output goes to saturationTextures through saturationFramebuffers.
        this.saturationFilter.onDraw(textureId, cubeBuffer, textureBuffer);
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
        // The blend target is cleared before use, like the two before it, so no content from a
        // previous frame mixes into the result.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.blendFramebuffers[0]);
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
        // The last blend takes two inputs. draw gets saturationTextures, the saturation output, and
        // onDraw gets compositeTextures, the composite output. The result lands in blendTextures
        // through blendFramebuffers.
        this.finalFilter.setSecondTexture(this.saturationTextures[0], this.rotation, this.flipHorizontal, this.flipVertical);
        StateHolder.state = 0;
        this.finalFilter.onDraw(this.compositeTextures[0], cubeBuffer, textureBuffer);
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
        // Filter.currentFramebuffer[0] equal to -1 means no target is recorded. Then framebuffer
        // 0, bound just above, stays bound and the output goes to the default framebuffer.
        // Otherwise the recorded id is bound and the output lands there.
        if (Filter.currentFramebuffer[0] != -1) {
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, Filter.currentFramebuffer[0]);
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        // No viewport is set before this draw, so the one left by the blend pass, outputWidth by
        // outputHeight, applies.
        this.outputFilter.onDraw(this.blendTextures[0], cubeBuffer, textureBuffer);
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    /**
     * Returns true unconditionally, in line with saturationFilter being the filter registered with
     * setAdjustableFilter in the constructor.
     */
    @Override
    public boolean hasSaturation() {
        StateHolder.state = 0;
        StateHolder.state = 0;
        return true;
    }
}
