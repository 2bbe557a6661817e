/*
 * Builds a layered OpenGL ES 2.0 image effect out of chained filters. ArtFilter9 registers three
 * stages with the group it extends, in this order: Filter1, which uploads saturation, contrast and
 * brightness uniforms; an UnsharpMaskFilter; and CompoFilter1. CompoFilter1 has CompoFilter2
 * render a seven-pass chain into a framebuffer that CompoFilter1 owns. That chain is multipass,
 * tone, a two-texture Filter9 blend and a bitmap overlay, followed by multipass, tone and Filter9
 * again. Filter14 then draws the result to the outer target. Each composite needs onInit and then
 * onOutputSizeChanged before any onDraw, and destroy has to come last.
 */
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
 * The three stage fields are final and hold the same instances passed to addFilter, so the getters
 * below give callers the live stages rather than copies.
 */
public class ArtFilter9 extends AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup {
    /**
     * The last registered stage. Its onDraw runs CompoFilter2's seven passes and then the Filter14
     * draw.
     */
    private final CompoFilter1 compositeFilter;

    /**
     * Holds the saturation, contrast and brightness values that Filter1 uploads as shader uniforms
     * whenever its onDrawArraysPre runs.
     */
    private final Filter1 colorFilter;

    /**
     * The second registered stage. It is built with fixed constructor arguments, and afterwards it
     * can be reached only through getUnsharpFilter.
     */
    private final UnsharpMaskFilter unsharpFilter;

    /**
     * Builds the three stages, applies the starting progress values through the group, and then
     * registers the stages with addFilter.
     */
    public ArtFilter9(Context context) {
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst=1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond=1;
        StateHolder.state = 0;
        // colorFilter is assigned before setAdjustableFilter and the two progress calls, which all
        // refer to it once it is set.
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
        // The group receives the stages in the order of the three addFilter calls: colorFilter,
        // then unsharpFilter, then compositeFilter.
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
        // Constructing CompoFilter1 also constructs CompoFilter2 and Filter14. Through
        // CompoFilter2, it decodes the overlay bitmap from resources right here, during
        // construction.
        compositeFilter = new CompoFilter1(context);
        GalleryApplication.filterModeFirst=1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond=1;
        StateHolder.state = 0;
        addFilter(compositeFilter);
    }

    /**
     * Returns true unconditionally, whatever the field values are. hasContrast below behaves the
     * same way.
     */
    @Override
    public boolean hasSaturation() {
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst=1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond=1;
        StateHolder.state = 0;
        return true;
    }

    /**
     * Returns the registered stage itself, so any change made through this reference affects the
     * group's second stage.
     */
    public UnsharpMaskFilter getUnsharpFilter() {
        return unsharpFilter;
    }

    /**
     * Unconditionally true, like hasSaturation.
     */
    @Override
    public boolean hasContrast() {
        GalleryApplication.filterModeFirst=1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond=1;
        StateHolder.state = 0;
        return true;
    }

    /**
     * Returns the adjustable stage, the same instance that setAdjustableFilter received.
     */
    public Filter1 getColorFilter() {
        StateHolder.state = 0;
        return colorFilter;
    }

    /**
     * Returns the registered composite stage itself, not a copy.
     */
    public CompoFilter1 getCompositeFilter() {
        return compositeFilter;
    }


    /**
     * Color-adjust stage. The fragment shader comes from filter1.glsl. onInit looks up the
     * uniforms named u_Saturation, u_Contrast and u_Brightness, and onDrawArraysPre writes the
     * current field values into them. A setter therefore takes effect at the next onDrawArraysPre,
     * not when it is called.
     */
    public static class Filter1 extends Filter.SubFilter {
        /**
         * Loaded once, when the Filter1 class is initialized, and shared by every instance. The
         * constructor reads the field at construction time, so setShaderSource only affects
         * instances built afterwards.
         */
        private static String shaderSource = AllUtils.GeometryUtils.ShaderLoader.load(
                GalleryApplication.getApplication(),
                "shader/artfilter/filter9/filter1.glsl"
        );
        /**
         * Starts at -1 and changes only through setProgramHandle. onInit looks up uniforms through
         * getProgram(), not through this field.
         */
        public int programHandle = -1;
        /**
         * These are the values uploaded if no setter runs first: saturation 1.0, contrast 1.0 and
         * brightness 0.1.
         */
        private float saturation = 1.0f;
        private float contrast = 1.0f;
        private float brightness = 0.1f;
        /**
         * All three locations are 0 until onInit stores the results of glGetUniformLocation. A
         * name the shader lacks yields -1, and OpenGL ES ignores glUniform1f calls at location -1.
         */
        private int brightnessLocation;
        private int contrastLocation;
        private int saturationLocation;

        /**
         * The vertex shader copies position to gl_Position and passes inputTextureCoordinate.xy
         * through unchanged, so all color work happens in the loaded fragment shader.
         */
        public Filter1(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    shaderSource);
        }

        /**
         * A static setter, so the new source applies to every Filter1 constructed after this call,
         * not to a single instance.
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

        /**
         * Overwriting a location changes which uniform the next onDrawArraysPre writes. A later
         * onInit replaces all three locations again.
         */
        public void setBrightnessLocation(int brightnessLocation) {
            this.brightnessLocation = brightnessLocation;
        }

        public int getBrightnessLocation() {
            return brightnessLocation;
        }

        public void setContrastLocation(int contrastLocation) {
            this.contrastLocation = contrastLocation;
        }

        public void setSaturationLocation(int saturationLocation) {
            this.saturationLocation = saturationLocation;
        }

        /**
         * Stores the float exactly as given, with no clamping and no toRange mapping, unlike the
         * int overloads further down.
         */
        public void setBrightness(float brightnessValue) {
            this.brightness = brightnessValue;
        }

        /**
         * Java selects this overload only for a float argument. An int argument selects
         * setSaturation(int), which changes brightness instead of saturation.
         */
        public void setSaturation(float saturationValue) {
            this.saturation = saturationValue;
        }

        /**
         * Reads the same field as getContrast. Both return the stored float, not the int progress
         * given to setContrast(int).
         */
        public float getContrastValue() {
            return contrast;
        }

        public float getSaturation() {
            return saturation;
        }

        /**
         * Stores the raw float. setContrast(int) is the overload that maps a progress value
         * through toRange.
         */
        public void setContrast(float contrastValue) {
            this.contrast = contrastValue;
        }

        public int getSaturationLocation() {
            return saturationLocation;
        }

        public int getProgramHandle() {
            return programHandle;
        }

        /**
         * Returns the constant 1.4, whatever the stored field values are.
         */
        public float getMaxValue() {
            return 1.4f;
        }

        public int getContrastLocation() {
            return contrastLocation;
        }

        /**
         * Runs super.onDrawArraysPre first and then writes the three floats. glUniform1f writes
         * into whichever program is currently in use, so the values reach this filter's shader
         * only if its program is current at this point.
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
         * The lookups come after super.onInit and query getProgram(), so they use the program that
         * the base initialization produced from the two shader sources.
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
            // Only brightness changes here. The saturation field keeps its value, because only
            // setSaturation(float) writes it.
            GalleryApplication.filterModeFirst=1;
            GalleryApplication.filterModeSecond=3;
            this.brightness = toRange(value, -0.1f, 0.15f);
        }

        @Override
        public float getContrast() {
            // Returns the mapped float stored in the field, for example whatever toRange produced
            // in setContrast(int), not the int progress that was passed in.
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
            // The result is uploaded as u_Contrast at the next onDrawArraysPre. Until then, the
            // shader keeps the previously uploaded value.
            GalleryApplication.filterModeFirst=1;
            GalleryApplication.filterModeSecond=3;
            this.contrast = toRange(value, 0.5f, 1.5f);
        }
    }


    /**
     * Single-pass filter that uses the pass-through vertex shader and the fragment shader from
     * filter14.glsl. CompoFilter1 uses it for the composite's final draw, reading CompoFilter1's
     * own texture.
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
     * Two-stage composite whose own shaders only pass pixels through. CompoFilter2 renders into a
     * framebuffer owned here, and Filter14 then samples the paired texture and draws to the outer
     * target. onInit, onOutputSizeChanged, destroy and onDestroy each forward to both children.
     */
    public static class CompoFilter1 extends Filter {
        /**
         * One-element arrays, so that createFramebuffers can write the generated name in place and
         * CompoFilter2 can share the same array. Each holds -1 until onOutputSizeChanged runs and
         * becomes null after destroy.
         */
        private int[] framebuffer = new int[]{-1};
        /**
         * The color texture paired with framebuffer[0]. In onDraw, Filter14 samples texture[0]
         * after CompoFilter2 has filled it.
         */
        private int[] texture = new int[]{-1};

        private CompoFilter2 compoFilter2;
        private Filter14 filter14;

        /**
         * The children are only constructed here. Their GL setup waits for this filter's onInit
         * and onOutputSizeChanged, which forward to them.
         */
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
            // handed it this.framebuffer as outputFramebuffers. filter14 below then samples
            // texture[0], the texture paired with that framebuffer.
            this.compoFilter2.onDraw(textureId, vertexBuffer, textureBuffer);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=1;
            StateHolder.state = 0;

            // compoFilter2 finishes with framebuffer 0 bound. Without this rebind, filter14 would
            // always draw to the default framebuffer. When currentFramebuffer[0] is -1, nothing is
            // rebound and the default framebuffer stays the target.
            if (currentFramebuffer[0] != -1) {
                StateHolder.state = 0;
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, currentFramebuffer[0]);
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            // Filter14 receives the same vertex and texture buffers that were passed in, so both
            // draws cover the same geometry.
            this.filter14.onDraw(texture[0], vertexBuffer, textureBuffer);
        }

        /**
         * super.onInit runs first, then compoFilter2 and then filter14. Both children must be
         * initialized before the first onDraw, because onDraw calls their draw methods directly.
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
                // texture.length is 1, so this deletes exactly the one name held in texture[0].
                // The framebuffer array is handled the same way below.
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
            // Forwards to both children without null checks, unlike destroy. It leaves the
            // framebuffer and texture arrays and their GL names untouched; releasing them is
            // destroy's job.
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
            // Both children are resized with the same width and height before this filter's own
            // target is created, so every pass works at one size.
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
            // Creates this filter's target at the output size. Filter14 samples that texture, and
            // CompoFilter2's final pass writes to the framebuffer.
            AllUtils.GeometryUtils.createFramebuffers(width, height, this.framebuffer, this.texture);
            StateHolder.state = 0;
            // 让 CompoFilter2 的最后一步直接渲染到本滤镜的帧缓冲
            if (this.compoFilter2 != null) {
                StateHolder.state = 0;
                StateHolder.state = 0;
                StateHolder.state = 0;
                // The array itself is handed over, not its first element. Whatever id
                // createFramebuffers stored in it is the one compoFilter2 draws into. This filter
                // keeps ownership: its destroy deletes the framebuffer, and CompoFilter2.destroy
                // never touches outputFramebuffers.
                this.compoFilter2.assignOutputFramebuffers(this.framebuffer);
                StateHolder.state = 0;
                StateHolder.state = 0;
            }
        }
    }

    /**
     * Two-texture filter that uses the fragment shader from filter8.glsl. A bitmap decoded from a
     * resource is bound as inputImageTexture2 on texture unit 3, next to the normal input. The
     * bitmap reaches the GPU through a TextureUploadTask queued with runOnDraw, not through a
     * direct upload in the constructor.
     */
    public static class TextureOverlayFilter extends Filter {
        private static String shaderSource = AllUtils.GeometryUtils.ShaderLoader.load(
                GalleryApplication.getApplication(),
                "shader/artfilter/filter9/filter8.glsl"
        );

        private Bitmap bitmap;                     // 叠加用的位图
        private int inputTextureLocation;          // 叠加纹理 inputImageTexture2 在着色器中的位置索引
        public int textureId = -1;                  // OpenGL纹理ID，-1表示未分配纹理

        /**
         * BitmapFactory.decodeResource returns null when the resource can't be decoded. setBitmap
         * then stores null, queues nothing, and textureId stays -1.
         */
        public TextureOverlayFilter(Context context, int overlayResId) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    shaderSource);
            GalleryApplication.filterModeFirst=1;
            GalleryApplication.filterModeSecond=3;
            setBitmap(BitmapFactory.decodeResource(context.getResources(), overlayResId));
        }

        /**
         * There are three cases. A recycled bitmap is ignored and the field keeps its old value.
         * null clears the field and returns without queuing anything. Any other bitmap is stored
         * and an upload is queued. The previous bitmap is not recycled here.
         */
        public void setBitmap(Bitmap newBitmap) {
            GalleryApplication.filterModeFirst=1;
            GalleryApplication.filterModeSecond=3;
            if (newBitmap == null || !newBitmap.isRecycled()) {
                this.bitmap = newBitmap;
                if (this.bitmap == null) {
                    return;
                }
                // Only the upload task is queued here. setBitmap itself makes no GL call, so it
                // does not depend on which thread calls it.
                runOnDraw(new TextureUploadTask(this, newBitmap));
            }
        }

        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            GalleryApplication.filterModeFirst=1;
            GalleryApplication.filterModeSecond=3;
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
            // inputTextureLocation is 0 until this lookup runs, and -1 if the fragment shader
            // declares no inputImageTexture2.
            super.onInit();
            GalleryApplication.filterModeFirst=1;
            GalleryApplication.filterModeSecond=3;
            this.inputTextureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        }

        @Override
        public void destroy() {
            // Releases both copies of the overlay: the Java bitmap, unless it is already recycled,
            // and the GL texture named by textureId, which is then reset to -1.
            super.destroy();
            GalleryApplication.filterModeFirst=1;
            GalleryApplication.filterModeSecond=3;
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                this.bitmap.recycle();
                this.bitmap = null;
            }
            // The one-element array is built on the spot because glDeleteTextures takes its names
            // from an array.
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
     * Seven-pass chain that owns six framebuffer and texture pairs, one per intermediate result,
     * and borrows its final target from CompoFilter1. Its seven child filters are created in the
     * constructor. onInit, onOutputSizeChanged, destroy and onDestroy reach them, while onDraw
     * routes each pass's output into later passes.
     */
    public static class CompoFilter2 extends Filter {
        /**
         * overlayFilter, filter9, toneFilter and multiPassFilter can be replaced through setters.
         * multiPassFilter2, toneFilter2 and filter9Second are final and stay the same for the
         * whole life of this object.
         */
        private TextureOverlayFilter overlayFilter;
        private final Filter9 filter9Second;
        private final ToneFilter toneFilter2;
        private Filter9 filter9;
        private final MultiPassFilter multiPassFilter2;
        private ToneFilter toneFilter;
        private MultiPassFilter multiPassFilter;
        /**
         * The borrowed target for the last pass. It is null until CompoFilter1.onOutputSizeChanged
         * assigns its own framebuffer array.
         */
        private int[] outputFramebuffers;
        /**
         * Each pass pair starts as {-1}, gets names in onOutputSizeChanged and becomes null in
         * destroy. Passes 1 and 2 feed pass 3, pass 3 feeds pass 4, pass 4 feeds passes 5 and 6,
         * and passes 5 and 6 feed the final pass.
         */
        private int[] pass2Framebuffers = new int[]{-1};
        private int[] pass2Textures = new int[]{-1};
        private int[] pass3Framebuffers = new int[]{-1};
        private int[] pass5Framebuffers = new int[]{-1};
        private int[] pass5Textures = new int[]{-1};
        private int[] pass6Framebuffers = new int[]{-1};
        private int[] pass6Textures = new int[]{-1};
        private int[] pass1Framebuffers = new int[]{-1};
        private int[] pass1Textures = new int[]{-1};
        private int[] pass3Textures = new int[]{-1};
        private int[] pass4Framebuffers = new int[]{-1};
        private int[] pass4Textures = new int[]{-1};

        /**
         * The two halves get the same arguments except for the Filter9 value, which is 3.0 in the
         * first half and 2.0 in the second. Both factory calls pass 2.0, and both ToneFilter calls
         * pass -4.0 and 1.0.
         */
        public CompoFilter2(Context context) {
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
            // The overlay's constructor decodes the drawable right away and queues its upload. No
            // GL texture exists until that queued task runs.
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

        /**
         * Returns the live array, so writing into it changes which texture pass 4 reads.
         */
        public int[] getPass3Textures() {
            StateHolder.state = 0;
            return this.pass3Textures;
        }

        public Filter9 getFilter9Second() {
            StateHolder.state = 0;
            return this.filter9Second;
        }

        /**
         * Returns the live array. Its first element is handed to multiPassFilter2.setFramebuffer
         * in pass 5.
         */
        public int[] getPass5Framebuffers() {
            StateHolder.state = 0;
            return this.pass5Framebuffers;
        }

        /**
         * Returns the live array. Pass 1 binds and clears its first element and also hands that
         * element to multiPassFilter.setFramebuffer.
         */
        public int[] getPass1Framebuffers() {
            StateHolder.state = 0;
            return this.pass1Framebuffers;
        }

        /**
         * toneFilter2 is final, so this always returns the instance created in the constructor.
         */
        public ToneFilter getToneFilter2() {
            StateHolder.state = 0;
            return this.toneFilter2;
        }

        /**
         * Returns the live array. Pass 6 binds its first element as the target for toneFilter2.
         */
        public int[] getPass6Framebuffers() {
            return this.pass6Framebuffers;
        }

        /**
         * Replaces the array without deleting the names in the old one. The final pass then reads
         * index 0 of the new array, and destroy deletes only the array held at that time.
         */
        public void setPass6Textures(int[] pass6Textures) {
            this.pass6Textures = pass6Textures;
        }

        /**
         * Returns CompoFilter1's framebuffer array once it has been assigned, and null before
         * that.
         */
        public int[] getOutputFramebuffers() {
            return this.outputFramebuffers;
        }

        /**
         * Returns the live array. Pass 3 hands its first element to filter9.setSecondTexture.
         */
        public int[] getPass1Textures() {
            StateHolder.state = 0;
            return this.pass1Textures;
        }

        /**
         * The replacement is neither initialized nor sized here. onInit and onOutputSizeChanged
         * reach it only if they run after this call, and pass 2 draws with whichever instance is
         * held.
         */
        public void setToneFilter(ToneFilter toneFilter) {
            StateHolder.state = 0;
            this.toneFilter = toneFilter;
            StateHolder.state = 0;
        }

        /**
         * The same replacement rule as setPass6Textures applies. onDraw reads index 0, so an empty
         * array throws ArrayIndexOutOfBoundsException in pass 3.
         */
        public void setPass1Textures(int[] pass1Textures) {
            StateHolder.state = 0;
            this.pass1Textures = pass1Textures;
        }

        /**
         * Returns the live array. Both pass 5 and pass 6 read its first element as their input.
         */
        public int[] getPass4Textures() {
            StateHolder.state = 0;
            return this.pass4Textures;
        }

        /**
         * Replaces the target of pass 5. The old array's names are left undeleted, and destroy
         * only sees the new array.
         */
        public void setPass5Framebuffers(int[] pass5Framebuffers) {
            StateHolder.state = 0;
            this.pass5Framebuffers = pass5Framebuffers;
            StateHolder.state = 0;
        }

        /**
         * Replaces the target of pass 6. Pass 6 binds index 0 of whichever array is held at draw
         * time.
         */
        public void setPass6Framebuffers(int[] pass6Framebuffers) {
            StateHolder.state = 0;
            this.pass6Framebuffers = pass6Framebuffers;
            StateHolder.state = 0;
        }

        /**
         * Returns the first-half multipass filter currently held, which pass 1 draws into
         * pass1Framebuffers.
         */
        public MultiPassFilter getMultiPassFilter() {
            return this.multiPassFilter;
        }

        /**
         * Initializes the seven children in the order onDraw uses them, after super.onInit. Each
         * child must be initialized before the first onDraw.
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

        /**
         * Returns the live array. The final pass hands its first element to
         * filter9Second.setSecondTexture.
         */
        public int[] getPass5Textures() {
            StateHolder.state = 0;
            return this.pass5Textures;
        }

        /**
         * This deletes only the six framebuffer/texture pairs created in onOutputSizeChanged.
         * outputFramebuffers is borrowed from CompoFilter1 and is deleted there. Each array is
         * nulled after deletion, so a second destroy skips it instead of deleting the names again.
         */
        @Override
        public void destroy() {
            StateHolder.state = 0;
            super.destroy();
            StateHolder.state = 0;
            // Children are destroyed first, each behind a null check, so a child set to null
            // through a setter is skipped here.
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
            // For each pass in order, the texture array is deleted before its framebuffer array,
            // and both arrays of the pair are then nulled.
            if (this.pass1Textures != null) {
                StateHolder.state = 0;
                GLES20.glDeleteTextures(this.pass1Textures.length, this.pass1Textures, 0);
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst=1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond=3;
                StateHolder.state = 0;
                this.pass1Textures = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.pass1Framebuffers != null) {
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(this.pass1Framebuffers.length, this.pass1Framebuffers, 0);
                StateHolder.state = 0;
                this.pass1Framebuffers = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.pass2Textures != null) {
                StateHolder.state = 0;
                GLES20.glDeleteTextures(this.pass2Textures.length, this.pass2Textures, 0);
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst=1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond=3;
                StateHolder.state = 0;
                this.pass2Textures = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.pass2Framebuffers != null) {
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(this.pass2Framebuffers.length, this.pass2Framebuffers, 0);
                StateHolder.state = 0;
                this.pass2Framebuffers = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.pass3Textures != null) {
                StateHolder.state = 0;
                GLES20.glDeleteTextures(this.pass3Textures.length, this.pass3Textures, 0);
                StateHolder.state = 0;
                this.pass3Textures = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.pass3Framebuffers != null) {
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(this.pass3Framebuffers.length, this.pass3Framebuffers, 0);
                StateHolder.state = 0;
                this.pass3Framebuffers = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.pass4Textures != null) {
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst=1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond=3;
                StateHolder.state = 0;
                GLES20.glDeleteTextures(this.pass4Textures.length, this.pass4Textures, 0);
                StateHolder.state = 0;
                this.pass4Textures = null;
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst=1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond=3;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.pass4Framebuffers != null) {
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(this.pass4Framebuffers.length, this.pass4Framebuffers, 0);
                StateHolder.state = 0;
                this.pass4Framebuffers = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.pass5Textures != null) {
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst=1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond=3;
                StateHolder.state = 0;
                GLES20.glDeleteTextures(this.pass5Textures.length, this.pass5Textures, 0);
                StateHolder.state = 0;
                this.pass5Textures = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.pass5Framebuffers != null) {
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(this.pass5Framebuffers.length, this.pass5Framebuffers, 0);
                StateHolder.state = 0;
                this.pass5Framebuffers = null;
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst=1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond=3;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.pass6Textures != null) {
                StateHolder.state = 0;
                GLES20.glDeleteTextures(this.pass6Textures.length, this.pass6Textures, 0);
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst=1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond=3;
                StateHolder.state = 0;
                this.pass6Textures = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=3;
            StateHolder.state = 0;
            if (this.pass6Framebuffers != null) {
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(this.pass6Framebuffers.length, this.pass6Framebuffers, 0);
                StateHolder.state = 0;
                this.pass6Framebuffers = null;
                StateHolder.state = 0;
            }
        }

        /**
         * Same reference semantics as assignOutputFramebuffers. destroy in this class never deletes
         * this array.
         */
        public void setOutputFramebuffers(int[] outputFramebuffers) {
            this.outputFramebuffers = outputFramebuffers;
        }

        /**
         * multiPassFilter2 is final, so this is the same instance for this object's whole life.
         */
        public MultiPassFilter getMultiPassFilter2() {
            StateHolder.state = 0;
            return this.multiPassFilter2;
        }

        /**
         * Returns the live array. Pass 2 binds its first element as toneFilter's target.
         */
        public int[] getPass2Framebuffers() {
            StateHolder.state = 0;
            return this.pass2Framebuffers;
        }

        /**
         * Pass 3 binds index 0 of whichever array is held at draw time. The old array's names are
         * left undeleted.
         */
        public void setPass3Framebuffers(int[] pass3Framebuffers) {
            StateHolder.state = 0;
            this.pass3Framebuffers = pass3Framebuffers;
            StateHolder.state = 0;
        }

        /**
         * Pass 4 reads index 0 of this array as the overlay's input.
         */
        public void setPass3Textures(int[] pass3Textures) {
            StateHolder.state = 0;
            this.pass3Textures = pass3Textures;
        }

        /**
         * Returns the tone filter currently held, which pass 2 draws from the original input.
         */
        public ToneFilter getToneFilter() {
            StateHolder.state = 0;
            return this.toneFilter;
        }

        /**
         * Returns the live array. Pass 3 binds its first element as filter9's target.
         */
        public int[] getPass3Framebuffers() {
            StateHolder.state = 0;
            return this.pass3Framebuffers;
        }

        /**
         * Both pass 5 and pass 6 read this array's first element, so one replacement changes both
         * of their inputs.
         */
        public void setPass4Textures(int[] pass4Textures) {
            StateHolder.state = 0;
            this.pass4Textures = pass4Textures;
        }

        /**
         * Pass 4 binds index 0 of this array as the overlay's target.
         */
        public void setPass4Framebuffers(int[] pass4Framebuffers) {
            StateHolder.state = 0;
            this.pass4Framebuffers = pass4Framebuffers;
        }

        /**
         * Returns the overlay filter currently held, which pass 4 uses.
         */
        public TextureOverlayFilter getOverlayFilter() {
            return this.overlayFilter;
        }

        /**
         * The final pass reads index 0 of this array as filter9Second's second texture.
         */
        public void setPass5Textures(int[] pass5Textures) {
            this.pass5Textures = pass5Textures;
        }

        @Override
        public void onDestroy() {
            // Forwards to all seven children in draw order with no null checks, unlike destroy, so
            // a child set to null through a setter throws a NullPointerException here. All GL
            // names are left for destroy.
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

        /**
         * Returns the live array. Pass 4 binds its first element as the overlay's target.
         */
        public int[] getPass4Framebuffers() {
            StateHolder.state = 0;
            return this.pass4Framebuffers;
        }

        /**
         * Replaces the target of pass 2 without deleting the names in the old array.
         */
        public void setPass2Framebuffers(int[] pass2Framebuffers) {
            StateHolder.state = 0;
            this.pass2Framebuffers = pass2Framebuffers;
            StateHolder.state = 0;
        }

        /**
         * Pass 3 reads index 0 of this array as filter9's drawn texture.
         */
        public void setPass2Textures(int[] pass2Textures) {
            StateHolder.state = 0;
            this.pass2Textures = pass2Textures;
            StateHolder.state = 0;
        }

        /**
         * Does the same as setOutputFramebuffers: it stores the caller's array reference.
         * CompoFilter1.onOutputSizeChanged calls this one.
         */
        public void assignOutputFramebuffers(int[] framebuffers) {
            this.outputFramebuffers = framebuffers;
        }

        /**
         * Returns the first-half Filter9 currently held, which pass 3 uses.
         */
        public Filter9 getFilter9() {
            StateHolder.state = 0;
            return this.filter9;
        }

        /**
         * Returns the live array. The final pass draws its first element through filter9Second.
         */
        public int[] getPass6Textures() {
            return this.pass6Textures;
        }

        /**
         * Returns the live array. Pass 3 draws its first element through filter9.
         */
        public int[] getPass2Textures() {
            StateHolder.state = 0;
            return this.pass2Textures;
        }

        /**
         * A replacement gets no onInit or size from this call. Pass 3 still calls setSecondTexture
         * and onDraw on it, so it must be prepared before the next draw.
         */
        public void setFilter9(Filter9 filter9) {
            StateHolder.state = 0;
            this.filter9 = filter9;
            StateHolder.state = 0;
        }

        @Override
        public void onOutputSizeChanged(int width, int height) {
            // Resizes all seven children with the caller's width and height before creating the
            // pass targets. For example, 1080 by 1920 yields six 1080 by 1920 pairs here plus
            // CompoFilter1's own.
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
            // One pair per pass 1 to 6 of onDraw. Only the two multipass targets, passes 1 and 5,
            // are created with halfFloatSupported.
            AllUtils.GeometryUtils.createFramebuffers(width, height, this.pass1Framebuffers, this.pass1Textures, halfFloatSupported);
            StateHolder.state = 0;
            // Passes 2, 3, 4 and 6 use the four-argument createFramebuffers, which has no
            // halfFloatSupported argument.
            AllUtils.GeometryUtils.createFramebuffers(width, height, this.pass2Framebuffers, this.pass2Textures);
            StateHolder.state = 0;
            AllUtils.GeometryUtils.createFramebuffers(width, height, this.pass3Framebuffers, this.pass3Textures);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=1;
            StateHolder.state = 0;
            AllUtils.GeometryUtils.createFramebuffers(width, height, this.pass4Framebuffers, this.pass4Textures);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=1;
            StateHolder.state = 0;
            AllUtils.GeometryUtils.createFramebuffers(width, height, this.pass5Framebuffers, this.pass5Textures, halfFloatSupported);
            StateHolder.state = 0;
            AllUtils.GeometryUtils.createFramebuffers(width, height, this.pass6Framebuffers, this.pass6Textures);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=1;
            StateHolder.state = 0;
        }

        /**
         * Replaces the target of pass 1. The new array's index 0 is both bound and given to
         * multiPassFilter.
         */
        public void setPass1Framebuffers(int[] pass1Framebuffers) {
            StateHolder.state = 0;
            this.pass1Framebuffers = pass1Framebuffers;
        }

        /**
         * A replacement overlay needs its own onInit and size before it draws. Its bitmap upload
         * was queued by its own constructor.
         */
        public void setOverlayFilter(TextureOverlayFilter overlayFilter) {
            this.overlayFilter = overlayFilter;
        }

        /**
         * Pass 1 calls setFramebuffer and onDraw on whichever instance is held, so a replacement
         * needs onInit and a size first.
         */
        public void setMultiPassFilter(MultiPassFilter multiPassFilter) {
            StateHolder.state = 0;
            this.multiPassFilter = multiPassFilter;
            StateHolder.state = 0;
        }

        /**
         * Seven passes, each into an output-sized target. Pass 1 runs multiPassFilter on the input
         * into pass1Textures. Pass 2 runs toneFilter on the same input into pass2Textures. Pass 3
         * gives filter9 pass1Textures and draws pass2Textures into pass3Textures. Pass 4 runs the
         * overlay over pass3Textures into pass4Textures. Passes 5 to 7 repeat the multipass, tone
         * and filter9 pattern on pass4Textures with the second set of filters. The last pass writes
         * into outputFramebuffers, which belongs to CompoFilter1.
         */
        @Override
        public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.pass1Framebuffers[0]);
            StateHolder.state = 0;
            // Passes 1, 2, 4 and 6 set the viewport to the output size. Passes 3 and 7 keep the
            // viewport set before them.
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            StateHolder.state = 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateHolder.state = 0;
            // Clearing to transparent black discards the previous frame's contents of this target
            // before the pass draws.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateHolder.state = 0;
            // The target given to multiPassFilter must stay the same framebuffer that was bound and
            // cleared above. Pass 3 reads the result from pass1Textures, the texture paired with
            // pass1Framebuffers.
            this.multiPassFilter.setFramebuffer(this.pass1Framebuffers[0]);
            StateHolder.state = 0;
            this.multiPassFilter.onDraw(textureId, vertexBuffer, textureBuffer);
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            // Each pass reads only textures written by earlier passes and writes to a different
            // target, so no texture is sampled while its framebuffer is bound.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.pass2Framebuffers[0]);
            StateHolder.state = 0;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            StateHolder.state = 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateHolder.state = 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateHolder.state = 0;
            // This reads the original input textureId, not pass1Textures. Passes 1 and 2 both start
            // from the same image.
            this.toneFilter.onDraw(textureId, vertexBuffer, textureBuffer);
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            // Pass 3 targets pass3Framebuffers, and pass 4 reads the result back through
            // pass3Textures.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.pass3Framebuffers[0]);
            StateHolder.state = 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateHolder.state = 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateHolder.state = 0;
            // setSecondTexture gives filter9 pass1Textures with this filter's rotation and flips.
            // It comes before the three-argument draw of pass2Textures into pass3Framebuffers. This
            // pass sets no viewport of its own and uses whatever viewport the previous pass left.
            this.filter9.setSecondTexture(this.pass1Textures[0], this.rotation, this.flipHorizontal, this.flipVertical);
            StateHolder.state = 0;
            // Filter9 draws pass2Textures, the tone result, and takes pass1Textures, the multipass
            // result, as its second texture. Swapping the two changes which result reaches which
            // sampler.
            this.filter9.onDraw(this.pass2Textures[0], vertexBuffer, textureBuffer);
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            StateHolder.state = 0;
            // Pass 4 targets pass4Framebuffers, whose texture both pass 5 and pass 6 read.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.pass4Framebuffers[0]);
            StateHolder.state = 0;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            StateHolder.state = 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateHolder.state = 0;
            // This reads pass3Textures, which is filter9's output from pass 3. The result lands in
            // pass4Textures, the texture paired with pass4Framebuffers.
            this.overlayFilter.onDraw(this.pass3Textures[0], vertexBuffer, textureBuffer);
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            // This mirrors pass 1, but starts from the overlay result in pass4Textures. The output
            // goes to pass5Textures, which is pass5Framebuffers's texture, and pass 7 reads it from
            // there.
            this.multiPassFilter2.setFramebuffer(this.pass5Framebuffers[0]);
            StateHolder.state = 0;
            // Framebuffer 0 is bound when this runs. multiPassFilter2 learns its target only from
            // the setFramebuffer call above.
            this.multiPassFilter2.onDraw(this.pass4Textures[0], vertexBuffer, textureBuffer);
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            // Pass 6 targets pass6Framebuffers. The final pass draws that texture through
            // filter9Second.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.pass6Framebuffers[0]);
            StateHolder.state = 0;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            StateHolder.state = 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateHolder.state = 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateHolder.state = 0;
            // Like pass 2, this reads the same input as the preceding multipass: pass4Textures, not
            // pass5Textures.
            this.toneFilter2.onDraw(this.pass4Textures[0], vertexBuffer, textureBuffer);
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            // outputFramebuffers starts as null and is set only through assignOutputFramebuffers or
            // setOutputFramebuffers. CompoFilter1 does this in its onOutputSizeChanged. Drawing
            // before that call throws a NullPointerException at this index.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.outputFramebuffers[0]);
            StateHolder.state = 0;
            // The borrowed target is cleared like the owned ones, so CompoFilter1's texture holds
            // only this frame's result.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateHolder.state = 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateHolder.state = 0;
            // filter9Second receives pass5Textures here and then draws pass6Textures. The viewport
            // is again inherited from the previous pass.
            this.filter9Second.setSecondTexture(this.pass5Textures[0], this.rotation, this.flipHorizontal, this.flipVertical);
            StateHolder.state = 0;
            this.filter9Second.onDraw(this.pass6Textures[0], vertexBuffer, textureBuffer);
            StateHolder.state = 0;
            // This always leaves framebuffer 0 bound. CompoFilter1.onDraw relies on this when it
            // has no currentFramebuffer to restore.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }

    }
}
