/*
 * Builds a two-stage art effect: a FilterGroup1234 chain, which receives the adjustments and
 * starts at saturation 60 and contrast 49, followed by a CompoFilter. CompoFilter draws its input
 * twice into its own offscreen framebuffers, once through a MultiPassFilter and once through a
 * ToneFilter. It then draws a Filter9 whose main input is the ToneFilter result and whose second
 * texture is the MultiPassFilter result. PaintTextureFilter adds an image decoded from a drawable
 * as an extra texture on unit 3, which a TextureLoadTask uploads later, and Filter1 passes the
 * output size to its shader. CompoFilter needs onInit and onOutputSizeChanged before onDraw,
 * because only onOutputSizeChanged creates the framebuffers and textures it draws into.
 */
package com.quavivio.android.filter.filters.artfilter5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class ArtFilter5 extends AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup {
    private final CompoFilter compoFilter;
    private final FilterGroup1234 filterGroup;

    public ArtFilter5(Context context) {
        StateHolder.state = 0;
        this.filterGroup = new FilterGroup1234(context);
        StateHolder.state = 0;
        // Added before compoFilter, so filterGroup comes first in this group's filter list.
        addFilter(this.filterGroup);
        StateHolder.state = 0;
        setAdjustableFilter(this.filterGroup);
        StateHolder.state = 0;
        // The starting saturation and contrast are set after the adjustable filter is chosen and before
        // compoFilter is added.
        setSaturation(60);
        StateHolder.state = 0;
        setContrast(49);
        StateHolder.state = 0;
        this.compoFilter = new CompoFilter(context);
        StateHolder.state = 0;
        addFilter(this.compoFilter);
    }

    /**
     * Both capability checks return true with no condition, so this filter always reports that
     * saturation and contrast are available.
     */
    @Override
    public boolean hasSaturation() {
        return true;
    }

    @Override
    public boolean hasContrast() {
        return true;
    }

    /**
     * A SubFilter whose shader samples a second image: a bitmap decoded from a drawable resource
     * in the constructor. A TextureLoadTask queued with runOnDraw creates the bitmap's GL texture
     * later. The texture is bound to unit 3 before each draw, and destroy deletes it and recycles
     * the bitmap.
     */
    public static class PaintTextureFilter extends Filter.SubFilter {
        /**
         * Set when the class is first initialised. The constructor passes the current value to
         * super, so setFragmentShaderSource affects only instances built after the call.
         */
        private static String fragmentShaderSource;

        static {
            StateHolder.state = 0;
            StateHolder.state = 0;
            // Loaded through the application object, because a static initialiser has no instance
            // Context.
            fragmentShaderSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter5/filter4.glsl");
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        /**
         * -1 means nothing has been uploaded. TextureLoadTask uploads only while the value is -1,
         * and destroy sets it back to -1.
         */
        public int paintTexture = -1;
        private Bitmap paintBitmap;
        /**
         * Uniform location of inputImageTexture2. onInit looks it up, and onDrawArraysPre uses it
         * for the sampler.
         */
        private int texture2Location;

        public static void setFragmentShaderSource(String source) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            fragmentShaderSource = source;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        public static String getFragmentShaderSource() {
            return fragmentShaderSource;
        }

        /**
         * decodeResource returns null when the resource can't be decoded. In that case
         * setPaintBitmap stores null and queues no upload, so paintTexture stays -1.
         */
        public PaintTextureFilter(Context context, int resId) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentShaderSource);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            setPaintBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
        }

        /**
         * Replacing the id does not delete the old texture; destroy deletes only the id
         * held at that time.
         */
        public void setPaintTexture(int paintTexture) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            this.paintTexture = paintTexture;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        public int getPaintTexture() {
            return paintTexture;
        }

        public int getTexture2Location() {
            StateHolder.state = 0;
            StateHolder.state = 0;
            return texture2Location;
        }

        /**
         * The next onInit replaces any value set here.
         */
        public void setTexture2Location(int texture2Location) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            this.texture2Location = texture2Location;
            StateHolder.state = 0;
        }

        public Bitmap getPaintBitmap() {
            return paintBitmap;
        }

        /**
         * Binds paintTexture to unit 3. The sampler
         * uniform gets 3, so the unit and the uniform value must change together.
         */
        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.paintTexture);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glUniform1i(this.texture2Location, 3);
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
            // The lookup uses getProgram, so it has to follow super.onInit.
            this.texture2Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
            StateHolder.state = 0;
        }

        @Override
        public void destroy() {
            StateHolder.state = 0;
            StateHolder.state = 0;
            super.destroy();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // Recycles only a bitmap that is present and not already recycled, then drops the
            // reference.
            if (!(this.paintBitmap == null || this.paintBitmap.isRecycled())) {
                StateHolder.state = 0;
                this.paintBitmap.recycle();
                StateHolder.state = 0;
                this.paintBitmap = null;
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 3;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glDeleteTextures(1, new int[]{this.paintTexture}, 0);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // Reset to -1 so a later upload is possible. A queued task that still holds the bitmap
            // recycled above skips the upload, because isRecycled returns true.
            this.paintTexture = -1;
        }

        /**
         * A recycled argument is ignored, and the current bitmap is kept. null clears paintBitmap
         * and queues nothing. Any other bitmap is stored and a TextureLoadTask is queued. That
         * task uploads only if paintTexture is still -1, so once a texture exists, a new bitmap is
         * stored but the old texture stays in use.
         */
        public void setPaintBitmap(final Bitmap bitmap) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            if (bitmap == null || !bitmap.isRecycled()) {
                StateHolder.state = 0;
                StateHolder.state = 0;
                this.paintBitmap = bitmap;
                StateHolder.state = 0;
                if (this.paintBitmap == null) {
                    StateHolder.state = 0;
                } else {
                    StateHolder.state = 0;
                    StateHolder.state = 0;
                    // The texture upload has to happen on the GL thread
                    runOnDraw(new TextureLoadTask(this, bitmap));
                }
            } else {
                StateHolder.state = 0;
            }
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            super.onDraw(textureId, cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            StateHolder.state = 0;
        }
    }

    /**
     * Combines two renders of the same input through Filter9. Each onDraw fills framebufferIds1
     * with firstFilter's output and framebufferIds2 with secondFilter's output. It then draws
     * thirdFilter from those two textures, either into the framebuffer recorded in
     * Filter.currentFramebuffer or, when that holds -1, into the default framebuffer.
     */
    public static class CompoFilter extends Filter {
        private MultiPassFilter firstFilter;
        /**
         * The framebuffer and texture arrays hold -1 until onOutputSizeChanged fills them, and null
         * after destroy. onDraw reads only index 0.
         */
        private int[] framebufferIds1 = {-1};
        private int[] framebufferIds2 = {-1};
        private ToneFilter secondFilter;
        private int[] textureIds1 = {-1};
        private int[] textureIds2 = {-1};
        private Filter9 thirdFilter;

        /**
         * The sub-filters are built here, but they are initialised only in onInit and sized only
         * in onOutputSizeChanged.
         */
        public CompoFilter(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.firstFilter = FilterProActivity.FilterGroupFactory.create(context, 1.0f);
            StateHolder.state = 0;
            this.secondFilter = new ToneFilter(context, -4.0f, 1.0f);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.thirdFilter = new Filter9(context);
            StateHolder.state = 0;
        }

        // Renders the first two passes into offscreen framebuffers, then combines them with the third filter
        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            StateHolder.state = 0;
            // Requires onOutputSizeChanged to have replaced the -1 placeholder at index 0 with a
            // real framebuffer.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferIds1[0]);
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
            // Transparent black keeps
            // the previous frame out of this pass.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateHolder.state = 0;
            this.firstFilter.setFramebuffer(this.framebufferIds1[0]);
            StateHolder.state = 0;
            this.firstFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferIds2[0]);
            StateHolder.state = 0;
            // Both passes render at the full output size, matching the textures that onOutputSizeChanged
            // creates.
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
            // secondFilter also draws the original textureId, not the first pass's output, so the
            // two passes do not depend on each other.
            this.secondFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // Back to the default framebuffer. It stays the target for thirdFilter unless the
            // check below binds another one.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // The first pass's texture goes to Filter9 as its second texture, along with this
            // filter's rotation and flip settings.
            this.thirdFilter.setSecondTexture(this.textureIds1[0], this.rotation, this.flipHorizontal, this.flipVertical);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // -1 in Filter.currentFramebuffer means no framebuffer is recorded, so thirdFilter
            // draws to the default framebuffer bound above.
            if (Filter.currentFramebuffer[0] != -1) {
                StateHolder.state = 0;
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, Filter.currentFramebuffer[0]);
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            // The second pass's texture is Filter9's main input, so the final image depends on
            // both offscreen passes from this call.
            this.thirdFilter.onDraw(this.textureIds2[0], cubeBuffer, textureBuffer);
        }

        @Override
        public void onDestroy() {
            // Calls super first, then each sub-filter's onDestroy in order. The offscreen
            // framebuffers and textures are released only in destroy, not here.
            super.onDestroy();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.firstFilter.onDestroy();
            StateHolder.state = 0;
            this.secondFilter.onDestroy();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.thirdFilter.onDestroy();
        }

        @Override
        public void onInit() {
            // Initialises this filter first and then each sub-filter, so all three are ready
            // before onDraw uses them.
            super.onInit();
            StateHolder.state = 0;
            this.firstFilter.onInit();
            StateHolder.state = 0;
            this.secondFilter.onInit();
            StateHolder.state = 0;
            this.thirdFilter.onInit();
            StateHolder.state = 0;
        }

        @Override
        public void onOutputSizeChanged(int width, int height) {
            // Every sub-filter gets the same size, matching the full-size passes in onDraw.
            super.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.firstFilter.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            this.secondFilter.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.thirdFilter.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            // Both framebuffer and texture pairs match the new size. Only the first pair is given
            // halfFloatSupported.
            AllUtils.GeometryUtils.createFramebuffers(width, height, this.framebufferIds1, this.textureIds1, halfFloatSupported);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            AllUtils.GeometryUtils.createFramebuffers(width, height, this.framebufferIds2, this.textureIds2);
        }

        /**
         * Only assigns the field. The replaced filter is not destroyed, and the new one gets no
         * onInit or onOutputSizeChanged call here; those reach it only through this filter's own
         * later calls.
         */
        public void setFirstFilter(MultiPassFilter multiPassFilter) {
            this.firstFilter = multiPassFilter;
        }

        public void setSecondFilter(ToneFilter toneFilter) {
            StateHolder.state = 0;
            this.secondFilter = toneFilter;
            StateHolder.state = 0;
        }

        @Override
        public void destroy() {
            super.destroy();
            StateHolder.state = 0;
            if (this.firstFilter != null) {
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 3;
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
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            if (this.thirdFilter != null) {
                StateHolder.state = 0;
                this.thirdFilter.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.textureIds1 != null) {
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 3;
                StateHolder.state = 0;
                // Deletes every entry of the array, not only index 0.
                GLES20.glDeleteTextures(this.textureIds1.length, this.textureIds1, 0);
                StateHolder.state = 0;
                this.textureIds1 = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.framebufferIds1 != null) {
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 3;
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(this.framebufferIds1.length, this.framebufferIds1, 0);
                StateHolder.state = 0;
                this.framebufferIds1 = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.textureIds2 != null) {
                StateHolder.state = 0;
                GLES20.glDeleteTextures(this.textureIds2.length, this.textureIds2, 0);
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 3;
                StateHolder.state = 0;
                this.textureIds2 = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.framebufferIds2 != null) {
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(this.framebufferIds2.length, this.framebufferIds2, 0);
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 3;
                StateHolder.state = 0;
                this.framebufferIds2 = null;
                StateHolder.state = 0;
            }
        }

        /**
         * Returns the field itself, which is null after destroy.
         */
        public int[] getTextureIds1() {
            return this.textureIds1;
        }

        /**
         * The caller's array is used as given; onDraw and destroy read and delete its
         * entries.
         */
        public void setTextureIds2(int[] textureIds2) {
            this.textureIds2 = textureIds2;
        }

        public int[] getTextureIds2() {
            return this.textureIds2;
        }

        public int[] getFramebufferIds2() {
            return this.framebufferIds2;
        }

        public MultiPassFilter getFirstFilter() {
            return this.firstFilter;
        }

        public ToneFilter getSecondFilter() {
            return this.secondFilter;
        }

        public int[] getFramebufferIds1() {
            return this.framebufferIds1;
        }

        /**
         * Takes the caller's array as it is. The next onOutputSizeChanged passes it to
         * createFramebuffers, and destroy deletes its entries.
         */
        public void setTextureIds1(int[] textureIds1) {
            this.textureIds1 = textureIds1;
        }

        public void setFramebufferIds2(int[] framebufferIds2) {
            StateHolder.state = 0;
            this.framebufferIds2 = framebufferIds2;
            StateHolder.state = 0;
        }

        public void setFramebufferIds1(int[] framebufferIds1) {
            StateHolder.state = 0;
            this.framebufferIds1 = framebufferIds1;
            StateHolder.state = 0;
        }

        public Filter9 getThirdFilter() {
            StateHolder.state = 0;
            StateHolder.state = 0;
            return this.thirdFilter;
        }

        public void setThirdFilter(Filter9 filter9) {
            this.thirdFilter = filter9;
        }
    }

    /**
     * A filter whose fragment shader comes from the filter1 asset and receives the output size as
     * the two-float uniform u_Size on every draw.
     */
    public static class Filter1 extends Filter {
        /**
         * Loaded once when the class is initialised, and every constructor passes it to super.
         */
        private static String fragmentSource;

        static {
            StateHolder.state = 0;
            StateHolder.state = 0;
            fragmentSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter1/filter1.glsl");
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        /**
         * Location of u_Size, found in onInit.
         */
        private int sizeLocation;

        public Filter1(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentSource);
        }

        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            StateHolder.state = 0;
            StateHolder.state = 0;
            // Width and height are sent as floats on every draw, so a new output size reaches the
            // shader on the next draw. For a 1080 by 720 output, the uniform is (1080.0, 720.0).
            GLES20.glUniform2f(this.sizeLocation, getOutputWidth(), getOutputHeight());
        }

        @Override
        public void onInit() {
            super.onInit();
            StateHolder.state = 0;
            // Uses program, which exists only after super.onInit.
            this.sizeLocation = GLES20.glGetUniformLocation(this.program, "u_Size");
            StateHolder.state = 0;
        }

        @Override
        public void onDestroy() {
            StateHolder.state = 0;
            super.onDestroy();
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            super.onDraw(textureId, cubeBuffer, textureBuffer);
        }
    }
}
