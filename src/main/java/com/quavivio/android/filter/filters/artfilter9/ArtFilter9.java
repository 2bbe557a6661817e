package com.quavivio.android.filter.filters.artfilter9;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.art.photo.maker.cam.android.R;
import com.quavivio.android.FilterProActivity;
import com.quavivio.android.GalleryApplication;
import com.quavivio.android.filter.filters.artfilter.common.Filter9;
import com.quavivio.android.filter.filters.artfilter.common.ToneFilter;
import com.quavivio.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.quavivio.android.filter.filters.artfilter.common.MultiPassFilter;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

import java.nio.FloatBuffer;

import unnamed.Filter;

/**
 * A group of three stages: colour adjustment, then unsharp mask, then the composite stage.
 * Reordering the addFilter calls below reorders the stages.
 */
public class ArtFilter9 extends AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup {
    private final CompoFilter1 compositeFilter;

    private final Filter1 colorFilter;

    private final UnsharpMaskFilter unsharpFilter;

    public ArtFilter9(Context context) {
        // StateHolder.state, GalleryApplication.filterModeFirst and
        // GalleryApplication.filterModeSecond are static fields shared by all these filters. Every
        // write stores a constant, and whichever write ran last decides the value. For example,
        // filterModeSecond is 3 after a Filter1 draw and 1 after a CompoFilter1 draw.
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst=1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond=1;
        StateHolder.state = 0;
        colorFilter = new Filter1(context);
        GalleryApplication.filterModeFirst=1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond=1;
        StateHolder.state = 0;
        // 颜色滤镜同时作为亮度/对比度进度的调节目标
        setAdjustableFilter(colorFilter);
        // The progress values are set only after setAdjustableFilter, so they act on colorFilter.
        // Contrast starts at 49 and brightness at 50.
        StateHolder.state = 0;
        setSaturation(50);
        GalleryApplication.filterModeFirst=1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond=1;
        StateHolder.state = 0;
        setContrast(49);
        GalleryApplication.filterModeFirst=1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond=1;
        StateHolder.state = 0;
        unsharpFilter = new UnsharpMaskFilter(context, 15.0f, 0.0f, 1);
        StateHolder.state = 0;
        addFilter(colorFilter);
        GalleryApplication.filterModeFirst=1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond=1;
        StateHolder.state = 0;
        addFilter(unsharpFilter);
        GalleryApplication.filterModeFirst=1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond=1;
        StateHolder.state = 0;
        compositeFilter = new CompoFilter1(context);
        GalleryApplication.filterModeFirst=1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond=1;
        StateHolder.state = 0;
        addFilter(compositeFilter);
    }

    @Override
    public boolean hasSaturation() {
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst=1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond=1;
        StateHolder.state = 0;
        return true;
    }

    public UnsharpMaskFilter getUnsharpFilter() {
        return unsharpFilter;
    }

    @Override
    public boolean hasContrast() {
        GalleryApplication.filterModeFirst=1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond=1;
        StateHolder.state = 0;
        return true;
    }

    public Filter1 getColorFilter() {
        StateHolder.state = 0;
        return colorFilter;
    }

    public CompoFilter1 getCompositeFilter() {
        return compositeFilter;
    }


    /**
     * The colour stage for filter1.glsl, with saturation, contrast and brightness uniforms. The
     * values are kept in fields and uploaded on every draw, so a setter takes effect on the next
     * frame without re-initialising.
     */
    public static class Filter1 extends Filter.SubFilter {
        /**
         * The source is loaded once, when the class is initialised.
         * GalleryApplication.getApplication() must therefore be available before the first Filter1
         * is created.
         */
        private static String shaderSource = AllUtils.GeometryUtils.ShaderLoader.load(
                GalleryApplication.getApplication(),
                "shader/artfilter/filter9/filter1.glsl"
        );
        public int programHandle = -1;
        private float saturation = 1.0f;
        private float contrast = 1.0f;
        private float brightness = 0.1f;
        private int brightnessLocation;
        private int contrastLocation;
        private int saturationLocation;

        public Filter1(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    shaderSource);
        }

        /**
         * Only filters constructed after this call get the new source. The constructor passes
         * along the value current at that moment.
         */
        public static void setShaderSource(String shaderSource) {
            Filter1.shaderSource = shaderSource;
        }

        public static String getShaderSource() {
            return shaderSource;
        }

        public float getBrightness() {
            return brightness;
        }

        public void setProgramHandle(int programHandle) {
            this.programHandle = programHandle;
        }

        public void setBrightnessFloat(int brightness) {
            this.brightnessLocation = brightness;
        }

        public int getBrightnessLocation() {
            return brightnessLocation;
        }

        public void setContrastLocation(int contrastLocation) {
            this.contrastLocation = contrastLocation;
        }

        public void setSaturationLocation(int saturationValue) {
            this.saturationLocation = saturationValue;
        }

        public void setBrightness(float brightnessValue) {
            this.brightness = brightnessValue;
        }

        public void setSaturation(float saturationValue) {
            this.saturation = saturationValue;
        }

        public float getContrastValue() {
            return contrast;
        }

        public float getSaturation() {
            return saturation;
        }

        public void setContrast(float contrastValue) {
            this.contrast = contrastValue;
        }

        public int getSaturationLocation() {
            return saturationLocation;
        }

        public int getProgramHandle() {
            return programHandle;
        }

        public float getMaxValue() {
            return 1.4f;
        }

        public int getContrastLocation() {
            return contrastLocation;
        }

        /**
         * All three current values are uploaded here on every draw, using the locations found in
         * onInit.
         */
        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            GalleryApplication.filterModeFirst=1;
            GalleryApplication.filterModeSecond=3;
            GLES20.glUniform1f(saturationLocation, saturation);
            GalleryApplication.filterModeFirst=1;
            GalleryApplication.filterModeSecond=3;
            GLES20.glUniform1f(contrastLocation, contrast);
            GLES20.glUniform1f(brightnessLocation, brightness);
            GalleryApplication.filterModeFirst=1;
            GalleryApplication.filterModeSecond=3;
        }

        @Override
        public void onDestroy() {
            GalleryApplication.filterModeFirst=1;
            GalleryApplication.filterModeSecond=3;
            super.onDestroy();
        }

        @Override
        public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
            GalleryApplication.filterModeFirst=1;
            GalleryApplication.filterModeSecond=3;
            super.onDraw(textureId, vertexBuffer, textureBuffer);
        }

        /**
         * The lookups run after super.onInit, so getProgram refers to this filter's program. If a
         * name is missing from the shader, its location is -1, and GL ignores glUniform1f on -1,
         * so that value is silently never applied.
         */
        @Override
        public void onInit() {
            super.onInit();
            GalleryApplication.filterModeFirst=1;
            GalleryApplication.filterModeSecond=3;
            this.saturationLocation = GLES20.glGetUniformLocation(getProgram(), "u_Saturation");
            GalleryApplication.filterModeFirst=1;
            GalleryApplication.filterModeSecond=3;
            this.contrastLocation = GLES20.glGetUniformLocation(getProgram(), "u_Contrast");
            this.brightnessLocation = GLES20.glGetUniformLocation(getProgram(), "u_Brightness");
        }

        /**
         * The bounds passed to toRange are -0.1 and 0.15. The result overwrites the initial 0.1
         * in the brightness field.
         */
        @Override
        public void setSaturation(int value) {
            GalleryApplication.filterModeFirst=1;
            GalleryApplication.filterModeSecond=3;
            float mappedValue = toRange(value, -0.1f, 0.15f);
            this.brightness = mappedValue;
        }

        @Override
        public float getContrast() {
            GalleryApplication.filterModeFirst=1;
            GalleryApplication.filterModeSecond=3;
            return this.contrast;
        }

        /**
         * The bounds passed to toRange are 0.5 and 1.5. The result overwrites the initial 1.0 in
         * the contrast field.
         */
        @Override
        public void setContrast(int value) {
            GalleryApplication.filterModeFirst=1;
            GalleryApplication.filterModeSecond=3;
            float mappedValue = toRange(value, 0.5f, 1.5f);
            this.contrast = mappedValue;
        }
    }


    /**
     * The final pass of CompoFilter1. It samples the texture that CompoFilter2 rendered into.
     */
    public static class Filter14 extends Filter {
        private static String shaderSource = AllUtils.GeometryUtils.ShaderLoader.load(
                GalleryApplication.getApplication(),
                "shader/artfilter/filter9/filter14.glsl"
        );

        public Filter14(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    shaderSource);
            GalleryApplication.filterModeFirst=1;
            GalleryApplication.filterModeSecond=3;
        }
    }


    /**
     * Runs CompoFilter2 into its own framebuffer, then Filter14 over the resulting texture into
     * the outer target. The pass-through shader given to super is never used for drawing by this
     * onDraw.
     */
    public static class CompoFilter1 extends Filter {
        private int[] framebuffer = new int[]{-1};
        private int[] texture = new int[]{-1};

        private CompoFilter2 compoFilter2;
        private Filter14 filter14;

        public CompoFilter1(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            StateHolder.state = 0;
            this.compoFilter2 = new CompoFilter2(context);
            StateHolder.state = 0;
            this.filter14 = new Filter14(context);
        }

        @Override
        public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
            StateHolder.state = 0;
            // compoFilter2 renders into this filter's own framebuffer, because onOutputSizeChanged
            // handed it this.framebuffer as framebufferA. filter14 below then samples texture[0],
            // the texture paired with that framebuffer.
            this.compoFilter2.onDraw(textureId, vertexBuffer, textureBuffer);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=1;
            StateHolder.state = 0;

            // compoFilter2 finishes with framebuffer 0 bound. Without this rebind, filter14 would
            // always draw to the default framebuffer. When currentFramebuffer[0] is -1, nothing is
            // rebound and the default framebuffer stays the target.
            boolean hasFramebuffer = (currentFramebuffer[0] != -1);
            if (hasFramebuffer) {
                StateHolder.state = 0;
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, currentFramebuffer[0]);
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            this.filter14.onDraw(texture[0], vertexBuffer, textureBuffer);
        }

        /**
         * Both children are initialised after super.onInit, and compoFilter2 is initialised before
         * filter14, matching the draw order.
         */
        @Override
        public void onInit() {
            super.onInit();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=1;
            StateHolder.state = 0;
            this.compoFilter2.onInit();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=1;
            StateHolder.state = 0;
            this.filter14.onInit();
        }

        /**
         * Children are released before this filter's own texture and framebuffer are deleted.
         * Afterwards both arrays are null, so this filter can't be resized or drawn again; destroy
         * has to be the last call.
         */
        @Override
        public void destroy() {
            super.destroy();
            StateHolder.state = 0;
            if (this.compoFilter2 != null) {
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst=1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond=1;
                StateHolder.state = 0;
                StateHolder.state = 0;
                this.compoFilter2.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.filter14 != null) {
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst=1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond=1;
                StateHolder.state = 0;
                this.filter14.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.texture != null) {
                StateHolder.state = 0;
                GLES20.glDeleteTextures(this.texture.length, this.texture, 0);
                StateHolder.state = 0;
                this.texture = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.framebuffer != null) {
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(this.framebuffer.length, this.framebuffer, 0);
                StateHolder.state = 0;
                this.framebuffer = null;
                StateHolder.state = 0;
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            StateHolder.state = 0;
            StateHolder.state = 0;
            this.compoFilter2.onDestroy();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=1;
            StateHolder.state = 0;
            this.filter14.onDestroy();
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        @Override
        public void onOutputSizeChanged(int width, int height) {
            super.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            this.compoFilter2.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=1;
            StateHolder.state = 0;
            this.filter14.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            StateHolder.state = 0;
            // The children are resized first. The buffer is then created at the same width and
            // height, so compoFilter2's final pass and filter14 work at one size.
            AllUtils.GeometryUtils.createFramebuffers(width, height, this.framebuffer, this.texture);
            StateHolder.state = 0;
            // 让 CompoFilter2 的最后一步直接渲染到本滤镜的帧缓冲
            if (this.compoFilter2 != null) {
                StateHolder.state = 0;
                StateHolder.state = 0;
                StateHolder.state = 0;
                // The array itself is handed over, not its first element. Whatever id
                // createFramebuffers stored in it is the one compoFilter2 draws into. This filter keeps
                // ownership: its destroy deletes the framebuffer, and CompoFilter2.destroy never
                // touches framebufferA.
                this.compoFilter2.assignFramebufferA(this.framebuffer);
                StateHolder.state = 0;
                StateHolder.state = 0;
            }
        }
    }

    /**
     * Draws the input with a second texture, made from a bitmap, bound as inputImageTexture2 on
     * texture unit 3 for filter8.glsl. CompoFilter2 builds it with R.drawable.artfilter_fabric.
     */
    public static class TextureOverlayFilter extends Filter {
        private static String shaderSource = AllUtils.GeometryUtils.ShaderLoader.load(
                GalleryApplication.getApplication(),
                "shader/artfilter/filter9/filter8.glsl"
        );

        private Bitmap bitmap;                     // 叠加用的位图
        private int inputTextureLocation;          // 叠加纹理 inputImageTexture2 在着色器中的位置索引
        public int textureId = -1;                  // OpenGL纹理ID，-1表示未分配纹理

        public TextureOverlayFilter(Context context, int overlayResId) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    shaderSource);
            GalleryApplication.filterModeFirst=1;
            GalleryApplication.filterModeSecond=3;
            // decodeResource returns null when the resource can't be decoded. setBitmap then
            // stores null and queues no upload.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), overlayResId);
            setBitmap(bitmap);
        }

        /**
         * A recycled bitmap is ignored completely, and the previously stored bitmap stays. null
         * clears the stored bitmap but queues nothing and leaves the existing texture alone. A
         * usable bitmap is not uploaded here; the upload is queued with runOnDraw.
         */
        public void setBitmap(Bitmap newBitmap) {
            GalleryApplication.filterModeFirst=1;
            GalleryApplication.filterModeSecond=3;
            if (newBitmap == null || !newBitmap.isRecycled()) {
                this.bitmap = newBitmap;
                if (this.bitmap == null) {
                    return;
                }
                runOnDraw(new TextureUploadTask9(this, newBitmap));
            }
        }

        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            GalleryApplication.filterModeFirst=1;
            GalleryApplication.filterModeSecond=3;
            // Unit 3 here and the 3 passed to glUniform1i below must stay in step. GL_TEXTURE3
            // remains the active unit after this method returns.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GalleryApplication.filterModeFirst=1;
            GalleryApplication.filterModeSecond=3;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
            GalleryApplication.filterModeFirst=1;
            GalleryApplication.filterModeSecond=3;
            GLES20.glUniform1i(this.inputTextureLocation, 3);
        }

        @Override
        public void onInit() {
            super.onInit();
            GalleryApplication.filterModeFirst=1;
            GalleryApplication.filterModeSecond=3;
            this.inputTextureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        }

        /**
         * Recycles the bitmap, then deletes the texture and sets textureId back to -1. After this
         * the overlay has no image until setBitmap is called with a fresh, unrecycled bitmap.
         */
        @Override
        public void destroy() {
            super.destroy();
            GalleryApplication.filterModeFirst=1;
            GalleryApplication.filterModeSecond=3;
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                this.bitmap.recycle();
                this.bitmap = null;
            }
            GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
            this.textureId = -1;
            GalleryApplication.filterModeFirst=1;
            GalleryApplication.filterModeSecond=3;
        }

        @Override
        public void onDestroy() {
            GalleryApplication.filterModeFirst=1;
            GalleryApplication.filterModeSecond=3;
            super.onDestroy();
        }

        @Override
        public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
            GalleryApplication.filterModeFirst=1;
            GalleryApplication.filterModeSecond=3;
            super.onDraw(textureId, vertexBuffer, textureBuffer);
        }
    }

    /**
     * The seven-pass pipeline used by CompoFilter1. The pass-through shader given to super is
     * never used for drawing by this onDraw.
     */
    public static class CompoFilter2 extends Filter {
        private TextureOverlayFilter overlayFilter;
        private final Filter9 filter9Second;
        private final ToneFilter toneFilter2;
        private Filter9 filter9;
        private final MultiPassFilter multiPassFilter2;
        private ToneFilter toneFilter;
        private MultiPassFilter multiPassFilter;
        private int[] framebufferA;
        private int[] framebufferB = new int[]{-1};
        private int[] textureB = new int[]{-1};
        private int[] framebufferC = new int[]{-1};
        private int[] framebufferD = new int[]{-1};
        private int[] textureA = new int[]{-1};
        private int[] framebufferE = new int[]{-1};
        private int[] textureC = new int[]{-1};
        private int[] framebufferF = new int[]{-1};
        private int[] textureF = new int[]{-1};
        private int[] textureD = new int[]{-1};
        private int[] framebufferG = new int[]{-1};
        private int[] textureE = new int[]{-1};

        public CompoFilter2(Context context) {
            // Builds two separate sets of stages, so each half of onDraw keeps its own filter
            // state. The first set is used by passes 1 to 3 and the second set by passes 5 to 7.
            // Both multipass filters get 2.0 and both tone filters get -4.0 and 1.0. The only
            // difference is filter9 at 3.0 versus filter9Second at 2.0.
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=1;
            StateHolder.state = 0;
            this.multiPassFilter = FilterProActivity.FilterGroupFactory.create(context, 2.0f);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=1;
            StateHolder.state = 0;
            this.toneFilter = new ToneFilter(context, -4.0f, 1.0f);
            StateHolder.state = 0;
            this.filter9 = new Filter9(context, 3.0f);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=1;
            StateHolder.state = 0;
            this.overlayFilter = new TextureOverlayFilter(context, R.drawable.artfilter_fabric);
            StateHolder.state = 0;
            this.multiPassFilter2 = FilterProActivity.FilterGroupFactory.create(context, 2.0f);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=1;
            StateHolder.state = 0;
            this.toneFilter2 = new ToneFilter(context, -4.0f, 1.0f);
            StateHolder.state = 0;
            this.filter9Second = new Filter9(context, 2.0f);
            StateHolder.state = 0;
        }

        public int[] getTextureD() {
            StateHolder.state = 0;
            return this.textureD;
        }

        public Filter9 getFilter9Second() {
            StateHolder.state = 0;
            return this.filter9Second;
        }

        public int[] getFramebufferD() {
            StateHolder.state = 0;
            return this.framebufferD;
        }

        public int[] getFramebufferF() {
            StateHolder.state = 0;
            return this.framebufferF;
        }

        public ToneFilter getToneFilter2() {
            StateHolder.state = 0;
            return this.toneFilter2;
        }

        public int[] getFramebufferE() {
            return this.framebufferE;
        }

        public void setTextureC(int[] textureC) {
            this.textureC = textureC;
        }

        public int[] getFramebufferA() {
            return this.framebufferA;
        }

        public int[] getTextureF() {
            StateHolder.state = 0;
            return this.textureF;
        }

        public void setToneFilter(ToneFilter toneFilter) {
            StateHolder.state = 0;
            this.toneFilter = toneFilter;
            StateHolder.state = 0;
        }

        public void setTextureF(int[] textureF) {
            StateHolder.state = 0;
            this.textureF = textureF;
        }

        public int[] getTextureE() {
            StateHolder.state = 0;
            return this.textureE;
        }

        public void setFramebufferD(int[] framebufferD) {
            StateHolder.state = 0;
            this.framebufferD = framebufferD;
            StateHolder.state = 0;
        }

        public void setFramebufferE(int[] framebufferE) {
            StateHolder.state = 0;
            this.framebufferE = framebufferE;
            StateHolder.state = 0;
        }

        public MultiPassFilter getMultiPassFilter() {
            return this.multiPassFilter;
        }

        /**
         * Children are initialised after super.onInit, in the same order onDraw uses them.
         */
        @Override
        public void onInit() {
            super.onInit();
            StateHolder.state = 0;
            this.multiPassFilter.onInit();
            StateHolder.state = 0;
            this.toneFilter.onInit();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=1;
            StateHolder.state = 0;
            this.filter9.onInit();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=3;
            StateHolder.state = 0;
            this.overlayFilter.onInit();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=1;
            StateHolder.state = 0;
            this.multiPassFilter2.onInit();
            StateHolder.state = 0;
            this.toneFilter2.onInit();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=1;
            StateHolder.state = 0;
            this.filter9Second.onInit();
        }

        public int[] getTextureA() {
            StateHolder.state = 0;
            return this.textureA;
        }

        /**
         * This deletes only the six framebuffer/texture pairs created in onOutputSizeChanged.
         * framebufferA is borrowed from CompoFilter1 and is deleted there. Each array is nulled
         * after deletion, so a second destroy skips it instead of deleting the names again.
         */
        @Override
        public void destroy() {
            StateHolder.state = 0;
            super.destroy();
            StateHolder.state = 0;
            if (this.multiPassFilter != null) {
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst=1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond=3;
                StateHolder.state = 0;
                this.multiPassFilter.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.toneFilter != null) {
                StateHolder.state = 0;
                this.toneFilter.destroy();
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst=1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond=3;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.filter9 != null) {
                StateHolder.state = 0;
                this.filter9.destroy();
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst=1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond=3;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.overlayFilter != null) {
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst=1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond=3;
                StateHolder.state = 0;
                this.overlayFilter.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=3;
            StateHolder.state = 0;
            if (this.multiPassFilter2 != null) {
                StateHolder.state = 0;
                this.multiPassFilter2.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.toneFilter2 != null) {
                StateHolder.state = 0;
                this.toneFilter2.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.filter9Second != null) {
                StateHolder.state = 0;
                this.filter9Second.destroy();
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst=1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond=3;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.textureF != null) {
                StateHolder.state = 0;
                GLES20.glDeleteTextures(this.textureF.length, this.textureF, 0);
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst=1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond=3;
                StateHolder.state = 0;
                this.textureF = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.framebufferF != null) {
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(this.framebufferF.length, this.framebufferF, 0);
                StateHolder.state = 0;
                this.framebufferF = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.textureB != null) {
                StateHolder.state = 0;
                GLES20.glDeleteTextures(this.textureB.length, this.textureB, 0);
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst=1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond=3;
                StateHolder.state = 0;
                this.textureB = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.framebufferB != null) {
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(this.framebufferB.length, this.framebufferB, 0);
                StateHolder.state = 0;
                this.framebufferB = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.textureD != null) {
                StateHolder.state = 0;
                GLES20.glDeleteTextures(this.textureD.length, this.textureD, 0);
                StateHolder.state = 0;
                this.textureD = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.framebufferC != null) {
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(this.framebufferC.length, this.framebufferC, 0);
                StateHolder.state = 0;
                this.framebufferC = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.textureE != null) {
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst=1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond=3;
                StateHolder.state = 0;
                GLES20.glDeleteTextures(this.textureE.length, this.textureE, 0);
                StateHolder.state = 0;
                this.textureE = null;
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst=1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond=3;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.framebufferG != null) {
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(this.framebufferG.length, this.framebufferG, 0);
                StateHolder.state = 0;
                this.framebufferG = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.textureA != null) {
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst=1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond=3;
                StateHolder.state = 0;
                GLES20.glDeleteTextures(this.textureA.length, this.textureA, 0);
                StateHolder.state = 0;
                this.textureA = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.framebufferD != null) {
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(this.framebufferD.length, this.framebufferD, 0);
                StateHolder.state = 0;
                this.framebufferD = null;
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst=1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond=3;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.textureC != null) {
                StateHolder.state = 0;
                GLES20.glDeleteTextures(this.textureC.length, this.textureC, 0);
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst=1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond=3;
                StateHolder.state = 0;
                this.textureC = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=3;
            StateHolder.state = 0;
            if (this.framebufferE != null) {
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(this.framebufferE.length, this.framebufferE, 0);
                StateHolder.state = 0;
                this.framebufferE = null;
                StateHolder.state = 0;
            }
        }

        /**
         * Same reference semantics as assignFramebufferA. destroy in this class never deletes this
         * array.
         */
        public void setFramebufferA(int[] framebufferA) {
            this.framebufferA = framebufferA;
        }

        public MultiPassFilter getMultiPassFilter2() {
            StateHolder.state = 0;
            return this.multiPassFilter2;
        }

        public int[] getFramebufferB() {
            StateHolder.state = 0;
            return this.framebufferB;
        }

        public void setFramebufferC(int[] framebufferC) {
            StateHolder.state = 0;
            this.framebufferC = framebufferC;
            StateHolder.state = 0;
        }

        public void setTextureD(int[] textureD) {
            StateHolder.state = 0;
            this.textureD = textureD;
        }

        public ToneFilter getToneFilter() {
            StateHolder.state = 0;
            return this.toneFilter;
        }

        public int[] getFramebufferC() {
            StateHolder.state = 0;
            return this.framebufferC;
        }

        public void setTextureE(int[] textureE) {
            StateHolder.state = 0;
            this.textureE = textureE;
        }

        public void setFramebufferG(int[] framebufferG) {
            StateHolder.state = 0;
            this.framebufferG = framebufferG;
        }

        public TextureOverlayFilter getOverlayFilter() {
            return this.overlayFilter;
        }

        public void setTextureA(int[] textureA) {
            this.textureA = textureA;
        }

        @Override
        public void onDestroy() {
            StateHolder.state = 0;
            super.onDestroy();
            StateHolder.state = 0;
            this.multiPassFilter.onDestroy();
            StateHolder.state = 0;
            this.toneFilter.onDestroy();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=1;
            StateHolder.state = 0;
            this.filter9.onDestroy();
            StateHolder.state = 0;
            this.overlayFilter.onDestroy();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=1;
            StateHolder.state = 0;
            this.multiPassFilter2.onDestroy();
            StateHolder.state = 0;
            this.toneFilter2.onDestroy();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=1;
            StateHolder.state = 0;
            this.filter9Second.onDestroy();
        }

        public int[] getFramebufferG() {
            StateHolder.state = 0;
            return this.framebufferG;
        }

        public void setFramebufferB(int[] framebufferB) {
            StateHolder.state = 0;
            this.framebufferB = framebufferB;
            StateHolder.state = 0;
        }

        public void setTextureB(int[] textureB) {
            StateHolder.state = 0;
            this.textureB = textureB;
            StateHolder.state = 0;
        }

        /**
         * Keeps the caller's array by reference, so ids written into it later are seen here. The
         * caller keeps ownership and deletes it.
         */
        public void assignFramebufferA(int[] framebuffers) {
            this.framebufferA = framebuffers;
        }

        public Filter9 getFilter9() {
            StateHolder.state = 0;
            return this.filter9;
        }

        public int[] getTextureC() {
            return this.textureC;
        }

        public int[] getTextureB() {
            StateHolder.state = 0;
            return this.textureB;
        }

        public void setFilter9(Filter9 filter9) {
            StateHolder.state = 0;
            this.filter9 = filter9;
            StateHolder.state = 0;
        }

        /**
         * Every child, and every one of the six buffer pairs below, gets the same output width and
         * height. All passes in onDraw therefore share one viewport size.
         */
        @Override
        public void onOutputSizeChanged(int width, int height) {
            StateHolder.state = 0;
            super.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=1;
            StateHolder.state = 0;
            this.multiPassFilter.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=1;
            StateHolder.state = 0;
            this.toneFilter.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            this.filter9.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=1;
            StateHolder.state = 0;
            this.overlayFilter.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            this.multiPassFilter2.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            this.toneFilter2.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=1;
            StateHolder.state = 0;
            this.filter9Second.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            // The framebuffer and texture letters don't match: F goes with textureF, B with
            // textureB, C with textureD, G with textureE, D with textureA, and E with textureC.
            // onDraw and destroy both depend on exactly these pairs. Re-pairing one side without
            // the other makes a pass read or write the wrong texture. Only the two multipass
            // targets, F and D, are created with halfFloatSupported.
            AllUtils.GeometryUtils.createFramebuffers(width, height, this.framebufferF, this.textureF, halfFloatSupported);
            StateHolder.state = 0;
            AllUtils.GeometryUtils.createFramebuffers(width, height, this.framebufferB, this.textureB);
            StateHolder.state = 0;
            AllUtils.GeometryUtils.createFramebuffers(width, height, this.framebufferC, this.textureD);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=1;
            StateHolder.state = 0;
            AllUtils.GeometryUtils.createFramebuffers(width, height, this.framebufferG, this.textureE);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=1;
            StateHolder.state = 0;
            AllUtils.GeometryUtils.createFramebuffers(width, height, this.framebufferD, this.textureA, halfFloatSupported);
            StateHolder.state = 0;
            AllUtils.GeometryUtils.createFramebuffers(width, height, this.framebufferE, this.textureC);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=1;
            StateHolder.state = 0;
        }

        public void setFramebufferF(int[] framebufferF) {
            StateHolder.state = 0;
            this.framebufferF = framebufferF;
        }

        public void setOverlayFilter(TextureOverlayFilter overlayFilter) {
            this.overlayFilter = overlayFilter;
        }

        public void setMultiPassFilter(MultiPassFilter multiPassFilter) {
            StateHolder.state = 0;
            this.multiPassFilter = multiPassFilter;
            StateHolder.state = 0;
        }

        /**
         * Seven passes, each into an output-sized target. Pass 1 runs multiPassFilter on the input
         * into textureF. Pass 2 runs toneFilter on the same input into textureB. Pass 3 gives
         * filter9 textureF and draws textureB into textureD. Pass 4 runs the overlay over textureD
         * into textureE. Passes 5 to 7 repeat the multipass, tone and filter9 pattern on textureE
         * with the second set of filters. The last pass writes into framebufferA, which belongs to
         * CompoFilter1.
         */
        @Override
        public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferF[0]);
            StateHolder.state = 0;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            StateHolder.state = 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateHolder.state = 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateHolder.state = 0;
            // The target given to multiPassFilter must stay the same framebuffer that was bound
            // and cleared above. Pass 3 reads the result from textureF, the texture paired with
            // framebufferF.
            this.multiPassFilter.setFramebuffer(this.framebufferF[0]);
            StateHolder.state = 0;
            this.multiPassFilter.onDraw(textureId, vertexBuffer, textureBuffer);
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferB[0]);
            StateHolder.state = 0;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            StateHolder.state = 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateHolder.state = 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateHolder.state = 0;
            // This reads the original input textureId, not textureF. Passes 1 and 2 both start
            // from the same image.
            this.toneFilter.onDraw(textureId, vertexBuffer, textureBuffer);
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferC[0]);
            StateHolder.state = 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateHolder.state = 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateHolder.state = 0;
            // setSecondTexture gives filter9 textureF with this filter's rotation and flips.
            // It comes before the three-argument draw of textureB into
            // framebufferC. This pass sets no viewport of its own and uses whatever viewport the
            // previous pass left.
            this.filter9.setSecondTexture(this.textureF[0], this.rotation, this.flipHorizontal, this.flipVertical);
            StateHolder.state = 0;
            this.filter9.onDraw(this.textureB[0], vertexBuffer, textureBuffer);
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferG[0]);
            StateHolder.state = 0;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            StateHolder.state = 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateHolder.state = 0;
            // This reads textureD, which is filter9's output from pass 3. The result lands in
            // textureE, the texture paired with framebufferG.
            this.overlayFilter.onDraw(this.textureD[0], vertexBuffer, textureBuffer);
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            // This mirrors pass 1, but starts from the overlay result in textureE. The output goes
            // to textureA, which is framebufferD's texture, and pass 7 reads it from there.
            this.multiPassFilter2.setFramebuffer(this.framebufferD[0]);
            StateHolder.state = 0;
            this.multiPassFilter2.onDraw(this.textureE[0], vertexBuffer, textureBuffer);
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferE[0]);
            StateHolder.state = 0;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            StateHolder.state = 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateHolder.state = 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateHolder.state = 0;
            // Like pass 2, this reads the same input as the preceding multipass: textureE, not
            // textureA.
            this.toneFilter2.onDraw(this.textureE[0], vertexBuffer, textureBuffer);
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            // framebufferA starts as null and is set only through assignFramebufferA or
            // setFramebufferA. CompoFilter1 does this in its onOutputSizeChanged. Drawing before
            // that call throws a NullPointerException at this index.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferA[0]);
            StateHolder.state = 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateHolder.state = 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateHolder.state = 0;
            // filter9Second receives textureA here and then draws textureC. The viewport is again
            // inherited from the previous pass.
            this.filter9Second.setSecondTexture(this.textureA[0], this.rotation, this.flipHorizontal, this.flipVertical);
            StateHolder.state = 0;
            this.filter9Second.onDraw(this.textureC[0], vertexBuffer, textureBuffer);
            StateHolder.state = 0;
            // This always leaves framebuffer 0 bound. CompoFilter1.onDraw relies on this when it
            // has no currentFramebuffer to restore.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }

    }
}
