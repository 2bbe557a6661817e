/*
 * Builds a photo effect as a chain of GLES 2.0 passes: a group applying a lookup table and two
 * custom shaders, then a composite that sharpens the image, runs it through blur, tone-curve,
 * blend, brightness and paper-lookup passes, and finally blends that result with the composite's
 * own input. Each composite forwards onInit, onOutputSizeChanged, onDraw and destroy to its
 * children by hand. CompoFilter1 creates one framebuffer and hands the same array down through
 * FilterGroup4_11 to CompoFilter2, whose last pass fills it. onOutputSizeChanged must run before
 * the first onDraw, since it creates every framebuffer and passes that array down.
 */
package com.quavivio.android.filter.filters.artfilter8;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
 * Top-level filter: filterGroup123 is added first and compoFilter1 second. The adjustable filter
 * is linked down a chain of setAdjustableFilter calls, from compoFilter1 to its FilterGroup4_11,
 * on to CompoFilter2 and finally to Filter10, which overrides setContrast to turn a percentage
 * into a brightness offset.
 */
public class ArtFilter8 extends AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup {
    /**
     * First-stage group, kept in a field so getFilterGroup123 can return it after addFilter has
     * taken it.
     */
    private final FilterGroup123 filterGroup123;
    /**
     * Second stage; its last draw goes to the caller's recorded framebuffer or, when none is
     * recorded, to the default one.
     */
    private final CompoFilter1 compoFilter1;

    public ArtFilter8(Context context) {

        GalleryApplication.filterModeFirst = 1;
        StateHolder.judge = 0;
        GalleryApplication.filterModeSecond = 2;
        StateHolder.judge = 0;
        // Built before addFilter so the group is complete, with its three passes already added,
        // when it becomes the first entry.
        this.filterGroup123 = new FilterGroup123(context);

        StateHolder.judge = 0;
        addFilter(filterGroup123);

        GalleryApplication.filterModeFirst = 1;
        StateHolder.judge = 0;
        GalleryApplication.filterModeSecond = 2;
        StateHolder.judge = 0;
        // Constructing it creates FilterGroup4_11, with its unsharp mask and CompoFilter2, and a
        // Filter12; those constructors in turn create CompoFilter2's five child filters.
        this.compoFilter1 = new CompoFilter1(context);

        StateHolder.judge = 0;
        // compoFilter1 is registered for adjustments here. The same object is passed again at the end
        // to addFilter as a pass.
        setAdjustableFilter(compoFilter1);

        GalleryApplication.filterModeFirst = 1;
        StateHolder.judge = 0;
        GalleryApplication.filterModeSecond = 2;
        StateHolder.judge = 0;
        // setSaturation and setContrast run after compoFilter1 is passed as Adjustable and before it
        // is passed as a Filter.
        setSaturation(50);

        StateHolder.judge = 0;
        // Both values are percentages in the form taken by setContrast(int percent), the method
        // Filter10 overrides in this file.
        setContrast(49);

        GalleryApplication.filterModeFirst = 1;
        StateHolder.judge = 0;
        GalleryApplication.filterModeSecond = 2;
        StateHolder.judge = 0;
        addFilter(compoFilter1);
    }

    /**
     * Reports contrast support as a constant for this filter, independent of what the child
     * filters report.
     */
    @Override
    public boolean hasContrast() {
        // Always true.
        StateHolder.judge = 0;
        StateHolder.judge = 0;
        return true;
    }

    public FilterGroup123 getFilterGroup123() {
        return filterGroup123;
    }

    public CompoFilter1 getCompoFilter1() {
        StateHolder.judge = 0;
        StateHolder.judge = 0;
        return compoFilter1;
    }

    /**
     * CompoFilter1 runs FilterGroup4_11, then draws Filter12 over its result. The
     * outputFramebuffers array object is shared by reference with CompoFilter2 as its final render
     * target.
     */
    public static class CompoFilter1 extends Filter.SubFilter {
        /**
         * First stage; runs the unsharp mask and CompoFilter2, whose last pass writes into this
         * class's outputFramebuffers[0].
         */
        private FilterGroup4_11 groupFilter;
        /**
         * Last stage; blends outputTextures[0] with the composite's original input, which it binds
         * on texture unit 3.
         */
        private Filter12 finalFilter;

        /**
         * textureId feeds two places: groupFilter processes it, and finalFilter samples it
         * unchanged as its second texture, so the last pass can combine the processed image with
         * the input that reached this composite. This method does not call super.onDraw, so the
         * passthrough program given to the constructor draws nothing here.
         */
        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {

            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;
            // groupFilter's last pass renders into outputFramebuffers[0]. That is the framebuffer
            // behind outputTextures[0], which is drawn below.
            groupFilter.onDraw(textureId, cubeBuffer, textureBuffer);

            StateHolder.judge = 0;
            // setSecondTexture gets the incoming textureId before the buffer-based draw.
            // Filter12.onDrawArraysPre binds textureId on unit 3 as the second sampler.
            finalFilter.setSecondTexture(textureId, rotation, flipHorizontal, flipVertical);

            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;
            StateHolder.judge = 0;

            // Restore the caller's framebuffer before the final pass
            if (Filter.currentFramebuffer[0] != -1) {
                StateHolder.judge = 0;
                // The -1 check skips the rebind when no outer framebuffer
                // was recorded. In that case the default framebuffer, which CompoFilter2 binds
                // last, stays bound.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, Filter.currentFramebuffer[0]);
                StateHolder.judge = 0;
            }

            StateHolder.judge = 0;
            StateHolder.judge = 0;
            // finalFilter binds no framebuffer of its own, so it draws into whatever the preceding
            // lines left bound; outputTextures[0] must already hold groupFilter's result, which is
            // why this call comes last.
            finalFilter.onDraw(outputTextures[0], cubeBuffer, textureBuffer);
            StateHolder.judge = 0;
        }

        /**
         * super.onInit comes first, then each child compiles its own program; GLES calls need a
         * current GL context, so this must run on the GL thread and before the first onDraw.
         */
        @Override
        public void onInit() {
            super.onInit();

            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;
            groupFilter.onInit();

            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;
            finalFilter.onInit();
            StateHolder.judge = 0;
        }

        /**
         * Forwards to both children without null checks, so both fields must be set when this
         * runs; the framebuffer and texture owned here are deleted in destroy, not by this
         * method's own lines.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();

            StateHolder.judge = 0;
            StateHolder.judge = 0;

            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;
            groupFilter.onDestroy();

            StateHolder.judge = 0;
            finalFilter.onDestroy();

            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;
        }

        /**
         * Children are resized first; then this class's framebuffer is created at the same size,
         * and only after that is its array handed down, so CompoFilter2 receives ids that already
         * exist. For a 1080 x 1920 output the framebuffer created here is 1080 x 1920, matching
         * the size given to both children.
         */
        @Override
        public void onOutputSizeChanged(int width, int height) {
            super.onOutputSizeChanged(width, height);

            StateHolder.judge = 0;
            StateHolder.judge = 0;
            StateHolder.judge = 0;

            // Sizes groupFilter before this class's framebuffer exists; CompoFilter2 reads
            // outputFramebuffers only in onDraw, so receiving the array at the end of this method
            // is still in time.
            groupFilter.onOutputSizeChanged(width, height);

            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            finalFilter.onOutputSizeChanged(width, height);

            StateHolder.judge = 0;
            StateHolder.judge = 0;
            StateHolder.judge = 0;

            // Takes the framebuffer array, then the texture array.
            AllUtils.GeometryUtils.createFramebuffers(width, height, outputFramebuffers, outputTextures);

            StateHolder.judge = 0;
            StateHolder.judge = 0;

            if (groupFilter != null) {
                GalleryApplication.filterModeFirst = 1;
                StateHolder.judge = 0;
                GalleryApplication.filterModeSecond = 2;

                GalleryApplication.filterModeFirst = 1;
                StateHolder.judge = 0;
                GalleryApplication.filterModeSecond = 2;
                StateHolder.judge = 0;

                // Passes the array object itself, and CompoFilter2 stores that reference as
                // outputFramebuffers. It must follow createFramebuffers so the ids are already in
                // place. A later setOutputFramebuffers does not reach CompoFilter2 until the next
                // size change.
                groupFilter.setOutputFramebuffers(outputFramebuffers);

                StateHolder.judge = 0;
                StateHolder.judge = 0;
                StateHolder.judge = 0;
            }
        }

        /**
         * One slot, holding -1 until createFramebuffers fills index 0. CompoFilter2 renders into
         * this array object itself, so writing into index 0 reaches it while reassigning this
         * field breaks that link.
         */
        private int[] outputFramebuffers = new int[]{-1};
        /**
         * Texture behind outputFramebuffers[0]; onDraw passes it to finalFilter as the main input.
         */
        private int[] outputTextures = new int[]{-1};

        /**
         * destroy deletes the ids in whichever array this field holds at that time, so an array
         * set here becomes owned by this class.
         */
        public void setOutputFramebuffers(int[] val) {
            StateHolder.judge = 0;
            outputFramebuffers = val;
            StateHolder.judge = 0;
        }

        /**
         * Both shaders are a plain passthrough; super compiles them in onInit, but onDraw draws
         * only through groupFilter and finalFilter.
         */
        public CompoFilter1(Context context) {
            super("attribute vec4 position;\n" +
                            "attribute vec4 inputTextureCoordinate;\n" +
                            " \n" +
                            "varying vec2 textureCoordinate;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "    gl_Position = position;\n" +
                            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                            "}",
                    "varying highp vec2 textureCoordinate;\n" +
                            " \n" +
                            "uniform sampler2D inputImageTexture;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                            "}");

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            // Created here and also registered as the adjustable filter, though it is not passed
            // to addFilter; onInit, onOutputSizeChanged, onDraw and destroy reach it through
            // explicit calls.
            groupFilter = new FilterGroup4_11(context);

            StateHolder.judge = 0;
            setAdjustableFilter(groupFilter);

            StateHolder.judge = 0;
            // Not registered with setAdjustableFilter, unlike groupFilter.
            finalFilter = new Filter12(context);

            StateHolder.judge = 0;
        }

        public int[] getOutputFramebuffers() {
            return outputFramebuffers;
        }

        public FilterGroup4_11 getGroupFilter() {
            StateHolder.judge = 0;
            StateHolder.judge = 0;
            return groupFilter;
        }

        /**
         * A replacement is initialised, sized and given the framebuffer array only by later onInit
         * and onOutputSizeChanged calls, and the object registered with setAdjustableFilter in the
         * constructor stays the original one.
         */
        public void setGroupFilter(FilterGroup4_11 val) {
            groupFilter = val;
        }

        public Filter12 getFinalFilter() {
            StateHolder.judge = 0;
            StateHolder.judge = 0;
            return finalFilter;
        }

        /**
         * Like setGroupFilter, the replacement needs onInit and onOutputSizeChanged before onDraw
         * reaches it.
         */
        public void setFinalFilter(Filter12 val) {
            finalFilter = val;
        }

        /**
         * Keep this paired with outputFramebuffers: onDraw samples outputTextures[0] expecting
         * what groupFilter wrote through outputFramebuffers[0], and destroy deletes whatever array
         * is held here.
         */
        public void setOutputTextures(int[] val) {
            outputTextures = val;
        }

        public int[] getOutputTextures() {
            return outputTextures;
        }

        @Override
        public void destroy() {
            // Children go first, then the owned GL names. outputFramebuffers is also held by
            // CompoFilter2 as outputFramebuffers, but only this class deletes it. Nulling each
            // array afterwards makes a repeated destroy skip it.
            super.destroy();

            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            if (this.groupFilter != null) {
                StateHolder.judge = 0;
                this.groupFilter.destroy();
                StateHolder.judge = 0;
            }

            StateHolder.judge = 0;

            if (this.finalFilter != null) {
                StateHolder.judge = 0;
                this.finalFilter.destroy();

                GalleryApplication.filterModeFirst = 1;
                StateHolder.judge = 0;
                GalleryApplication.filterModeSecond = 2;
                StateHolder.judge = 0;
            }

            StateHolder.judge = 0;

            if (outputTextures != null) {
                StateHolder.judge = 0;
                // glDeleteTextures ignores names that are not existing textures, so an array still
                // holding -1 from before any size change deletes nothing.
                GLES20.glDeleteTextures(outputTextures.length, outputTextures, 0);

                StateHolder.judge = 0;
                outputTextures = null;

                GalleryApplication.filterModeFirst = 1;
                StateHolder.judge = 0;
                GalleryApplication.filterModeSecond = 2;
                StateHolder.judge = 0;
            }

            StateHolder.judge = 0;

            if (outputFramebuffers != null) {
                GalleryApplication.filterModeFirst = 1;
                StateHolder.judge = 0;
                GalleryApplication.filterModeSecond = 2;
                StateHolder.judge = 0;

                // Deletes the framebuffer that CompoFilter2 also holds, so CompoFilter2 must not
                // draw after this; its own destroy leaves these ids alone.
                GLES20.glDeleteFramebuffers(outputFramebuffers.length, outputFramebuffers, 0);

                StateHolder.judge = 0;
                outputFramebuffers = null;
                StateHolder.judge = 0;
            }
        }
    }

    /**
     * Three single-input passes added in this order: a lookup table read from a drawable, Filter2
     * and Filter3. This group takes no part in the framebuffer sharing used by CompoFilter1.
     */
    public static class FilterGroup123 extends AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup {
        private final LookupFilter vamvakiFilter;
        private final Filter2 filter2;
        private final Filter3 filter3;

        public FilterGroup123(Context context) {

            StateHolder.judge = 0;
            // The table image is the drawable resource named here; the three float arguments go to
            // LookupFilter as given.
            this.vamvakiFilter = new LookupFilter(context, R.drawable.artfilter_vamvaki, 0.0F, 0.8F, 0.15F);

            StateHolder.judge = 0;
            this.filter2 = new Filter2(context);

            StateHolder.judge = 0;
            StateHolder.judge = 0;
            this.filter3 = new Filter3(context);

            StateHolder.judge = 0;
            StateHolder.judge = 0;
            addFilter(vamvakiFilter);

            StateHolder.judge = 0;
            StateHolder.judge = 0;
            addFilter(filter2);

            StateHolder.judge = 0;
            StateHolder.judge = 0;
            addFilter(filter3);
            StateHolder.judge = 0;
        }
    }

    /**
     * Single shader pass whose fragment source is read from an asset; it adds no uniforms of its
     * own, so its behaviour lives in that shader and the base class.
     */
    public static class Filter3 extends Filter {
        /**
         * Assigned by the static initialiser below, which Java runs before the first constructor
         * call, so super receives the loaded text rather than null.
         */
        private static String shaderSource;

        public Filter3(Context context) {
            super("attribute vec4 position;\n" +
                            "attribute vec4 inputTextureCoordinate;\n" +
                            " \n" +
                            "varying vec2 textureCoordinate;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "    gl_Position = position;\n" +
                            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                            "}",
                    shaderSource);
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {

            StateHolder.judge = 0;
            super.onDraw(textureId, cubeBuffer, textureBuffer);

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;
        }

        @Override
        public void onInit() {
            super.onInit();
        }

        @Override
        public void onDestroy() {
            StateHolder.judge = 0;
            super.onDestroy();

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;
        }

        static {
            // Runs when Filter3 is first used and reads the shader through the application object,
            // so GalleryApplication.getApplication must already return the live application by
            // then.
            shaderSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter3/filter3.glsl");
        }
    }

    /**
     * FilterGroup4_11 holds the unsharp mask followed by CompoFilter2. setOutputFramebuffers routes
     * CompoFilter1's framebuffer array into CompoFilter2.
     */
    public static class FilterGroup4_11 extends AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup {
        /**
         * Kept in a field because, once added to the group, it must still be reachable for
         * setOutputFramebuffers.
         */
        private final CompoFilter2 compoFilter2;

        /**
         * Forwards to setOutputFramebuffers, which stores the array as
         * CompoFilter2.outputFramebuffers. That field has no default, so this must happen before
         * CompoFilter2 first draws.
         */
        public void setOutputFramebuffers(int[] framebuffers) {
            StateHolder.judge = 0;
            if (this.compoFilter2 != null) {
                StateHolder.judge = 0;
                this.compoFilter2.setOutputFramebuffers(framebuffers);
                StateHolder.judge = 0;
            }
            StateHolder.judge = 0;
            StateHolder.judge = 0;
        }

        public FilterGroup4_11(Context context) {

            StateHolder.judge = 0;
            // Added first and kept in no field, so nothing else in this file refers to the unsharp
            // mask after construction.
            this.addFilter(new UnsharpMaskFilter(context, 1.0F, 0.05F, 2));

            StateHolder.judge = 0;
            StateHolder.judge = 0;
            this.compoFilter2 = new CompoFilter2(context);

            StateHolder.judge = 0;
            StateHolder.judge = 0;
            // Like ArtFilter8 does with compoFilter1, the same object is passed to
            // setAdjustableFilter and to addFilter.
            this.setAdjustableFilter(compoFilter2);

            StateHolder.judge = 0;
            StateHolder.judge = 0;
            // Added after the unsharp mask, making it the group's second entry.
            this.addFilter(compoFilter2);
            StateHolder.judge = 0;
        }
    }

    /**
     * Single shader pass whose one extra uniform is u_Size, the output size in pixels.
     */
    public static class Filter2 extends Filter {
        private static String shaderSource;

        /**
         * Location of u_Size, looked up in onInit; meaningful only once the program exists.
         */
        private int sizeLocation;
        public int textureId = -1;

        public Filter2(Context context) {
            super("attribute vec4 position;\n" +
                            "attribute vec4 inputTextureCoordinate;\n" +
                            " \n" +
                            "varying vec2 textureCoordinate;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "    gl_Position = position;\n" +
                            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                            "}",
                    shaderSource);

            StateHolder.judge = 0;
            StateHolder.judge = 0;
            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            StateHolder.judge = 0;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;
            StateHolder.judge = 0;
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            super.onDraw(textureId, cubeBuffer, textureBuffer);

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            StateHolder.judge = 0;
        }

        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            // Sent on every draw, so u_Size follows size changes. getOutputWidth and getOutputHeight are
            // widened to float; for example, 720 and 1280 become (720.0, 1280.0).
            GLES20.glUniform2f(sizeLocation, getOutputWidth(), getOutputHeight());
        }

        @Override
        public void onInit() {
            super.onInit();

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;

            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;

            StateHolder.judge = 0;
            // If the shader has no u_Size, glGetUniformLocation returns -1, and GL ignores the
            // later glUniform2f with location -1 without raising an error.
            this.sizeLocation = GLES20.glGetUniformLocation(this.program, "u_Size");

            StateHolder.judge = 0;
            StateHolder.judge = 0;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();

            StateHolder.judge = 0;
            StateHolder.judge = 0;
            StateHolder.judge = 0;
        }

        static {
            // Reads filter2.glsl from the same asset folder as Filter3's shader.
            shaderSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter3/filter2.glsl");
        }
    }

    /**
     * Two-input blend pass: the main input arrives through onDraw, and a second texture, given by
     * setSecondTexture, is bound on texture unit 3 as inputImageTexture2.
     */
    public static class Filter12 extends AllUtils.FilterBase {
        private static String shaderSource;

        public Filter12(Context context) {
            super("attribute vec4 position;\n" +
                            "attribute vec4 inputTextureCoordinate;\n" +
                            " \n" +
                            "varying vec2 textureCoordinate;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "    gl_Position = position;\n" +
                            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                            "}",
                    shaderSource);
        }

        @Override
        public void setSecondTexture(int textureId, AllUtils.GeometryUtils.Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
            super.setSecondTexture(textureId, rotation, flipHorizontal, flipVertical);
        }

        @Override
        protected void onDrawArraysPre() {
            StateHolder.judge = 0;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);

            StateHolder.judge = 0;
            StateHolder.judge = 0;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

            StateHolder.judge = 0;
            StateHolder.judge = 0;
            // A sampler uniform holds a texture unit index, not a texture id, so the 3 here must
            // match GL_TEXTURE3 above.
            GLES20.glUniform1i(texture2Location, 3);

            StateHolder.judge = 0;
            StateHolder.judge = 0;
        }

        @Override
        public void onInit() {
            // Replaces the base init instead of calling it. The program, locations and the
            // initialized flag are all set here, and the extra sampler is looked up and onInitialized
            // called only afterwards.
            StateHolder.judge = 0;
            // Compiles the vertex and fragment sources kept by the base constructor; the attribute
            // and uniform names queried below must match names in those sources.
            program = AllUtils.GeometryUtils.createProgram(vertexShader, fragmentShader);

            StateHolder.judge = 0;
            positionLocation = GLES20.glGetAttribLocation(program, "position");

            StateHolder.judge = 0;
            inputImageTextureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");

            StateHolder.judge = 0;
            inputTextureCoordinateLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");

            StateHolder.judge = 0;
            initialized = true;

            StateHolder.judge = 0;
            // Queried from the same program as the lookups above; -1 here means the glUniform1i
            // call in onDrawArraysPre has no effect.
            texture2Location = GLES20.glGetUniformLocation(this.getProgram(), "inputImageTexture2");

            StateHolder.judge = 0;
            onInitialized();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            super.onDraw(textureId, cubeBuffer, textureBuffer);
        }

        static {
            // The shader comes from the filter8 asset folder, unlike Filter2, Filter3 and
            // Filter11, which read from filter3.
            shaderSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter8/filter12.glsl");
        }
    }

    /**
     * Filter10 applies a brightness offset uploaded as u_Brightness and driven by setContrast.
     */
    public static class Filter10 extends Filter.SubFilter {
        /**
         * Location of u_Brightness, set in onInit.
         */
        private int brightnessLocation;
        /**
         * Holds the last value computed by setContrast; the upload in onDrawArraysPre reads it on
         * each draw.
         */
        private float brightness;
        private static String shaderSource;

        public Filter10(Context context) {
            super("attribute vec4 position;\n" +
                            "attribute vec4 inputTextureCoordinate;\n" +
                            " \n" +
                            "varying vec2 textureCoordinate;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "    gl_Position = position;\n" +
                            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                            "}",
                    shaderSource);

            StateHolder.judge = 0;
            // Stays 0 until setContrast is called.
            this.brightness = 0.0F;

            StateHolder.judge = 0;

            StateHolder.judge = 0;
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            super.onDraw(textureId, cubeBuffer, textureBuffer);
        }

        @Override
        protected void onDrawArraysPre() {
            StateHolder.judge = 0;
            super.onDrawArraysPre();

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            // Uploaded on every draw, so a setContrast change shows on the next draw without
            // re-initialising.
            GLES20.glUniform1f(this.brightnessLocation, this.brightness);

            StateHolder.judge = 0;
        }

        @Override
        public void onInit() {
            super.onInit();

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            // As with u_Size in Filter2, a shader without u_Brightness yields -1 and the per-draw
            // upload is then ignored.
            brightnessLocation = GLES20.glGetUniformLocation(this.program, "u_Brightness");

            StateHolder.judge = 0;
        }

        @Override
        public void onDestroy() {
            StateHolder.judge = 0;
            super.onDestroy();

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;
        }

        @Override
        public void setContrast(int percent) {
            // toRange receives -0.1 and 0.1 as the ends of the brightness range.
            brightness = toRange(percent, -0.1F, 0.1F);
        }

        @Override
        public float getContrast() {
            // Returns 1.0 whatever setContrast stored, so the brightness offset cannot be read
            // back through this method.
            return 1.0F;
        }

        static {
            shaderSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter8/filter10.glsl");
        }
    }

    /**
     * Five-pass composite; its last pass writes into a framebuffer borrowed from CompoFilter1, and
     * it returns with the default framebuffer bound. Like CompoFilter1, its passthrough program is
     * compiled by super.onInit but not used by onDraw, which does not call super.onDraw.
     */
    public static class CompoFilter2 extends Filter.SubFilter {
        /**
         * Pass A filter, the one child given its target framebuffer through setFramebuffer before
         * it draws.
         */
        private MultiPassFilter blurFilter;
        /**
         * Has no default value, unlike the other arrays. It is set only through
         * setOutputFramebuffers or setFinalFramebuffers, from CompoFilter1's outputFramebuffers.
         * destroy here does not delete it, because CompoFilter1 owns those ids.
         */
        private int[] outputFramebuffers;
        /**
         * Pass B filter, drawn on the same input as pass A into the bound pass B framebuffer.
         */
        private ToneFilter curveFilter;
        /**
         * Pass C filter and the one two-input child: pass A's texture is its second texture and
         * pass B's is its main input.
         */
        private Filter9 filter9;
        /**
         * Pass D filter; also the object registered with setAdjustableFilter.
         */
        private Filter10 filter10;
        /**
         * Pass E filter, applying the paper lookup texture while writing into the borrowed
         * outputFramebuffers[0].
         */
        private Filter11 filter11;
        /**
         * One framebuffer/texture pair per pass A to D of onDraw, paired in onOutputSizeChanged.
         */
        private int[] passBTextures = new int[]{-1};
        private int[] passDTextures = new int[]{-1};
        private int[] passCFramebuffers = new int[]{-1};
        private int[] passCTextures = new int[]{-1};
        private int[] passDFramebuffers = new int[]{-1};

        private int[] passAFramebuffers = new int[]{-1};
        private int[] passATextures = new int[]{-1};
        private int[] passBFramebuffers = new int[]{-1};

        public CompoFilter2(Context context) {
            super("attribute vec4 position;\n" +
                            "attribute vec4 inputTextureCoordinate;\n" +
                            " \n" +
                            "varying vec2 textureCoordinate;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "    gl_Position = position;\n" +
                            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                            "}",
                    "varying highp vec2 textureCoordinate;\n" +
                            " \n" +
                            "uniform sampler2D inputImageTexture;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                            "}");

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            // blurFilter is never passed to addFilter, so it is drawn only through the explicit
            // calls in this class.
            this.blurFilter = FilterProActivity.FilterGroupFactory.create(context, 2.0F);

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            this.curveFilter = new ToneFilter(context, -4.0F, 1.0F);

            StateHolder.judge = 0;
            this.filter9 = new Filter9(context);

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;
            this.filter10 = new Filter10(context);

            StateHolder.judge = 0;
            // filter10 is the only child registered, and only through setAdjustableFilter.
            // blurFilter, curveFilter, filter9 and filter11 are driven solely by the explicit
            // calls in onInit, onOutputSizeChanged, onDraw and onDestroy.
            setAdjustableFilter(filter10);

            StateHolder.judge = 0;
            this.filter11 = new Filter11(context);
        }

        private void resetFramebuffers() {
            StateHolder.judge = 0;
            StateHolder.judge = 0;
        }

        private void resetTextures() {
            StateHolder.judge = 0;
            StateHolder.judge = 0;
        }

        public Filter11 getFilter11() {
            StateHolder.judge = 0;
            return filter11;
        }

        /**
         * Returns the framebuffer ids of pass C.
         */
        public int[] getPassCFramebuffers() {
            StateHolder.judge = 0;
            return passCFramebuffers;
        }

        public ToneFilter getCurveFilter() {
            StateHolder.judge = 0;
            return this.curveFilter;
        }

        public void setCurveFilter(ToneFilter curveFilter) {
            StateHolder.judge = 0;
            this.curveFilter = curveFilter;
            StateHolder.judge = 0;
        }

        public int[] getOutputFramebuffers() {
            StateHolder.judge = 0;
            return outputFramebuffers;
        }

        /**
         * Replacing one array of a pair without the other breaks the framebuffer/texture pairing
         * made in onOutputSizeChanged, and destroy deletes whatever arrays these setters left in
         * place.
         */
        public void setPassBTextures(int[] textures) {
            StateHolder.judge = 0;
            StateHolder.judge = 0;
            this.passBTextures = textures;
            StateHolder.judge = 0;
            StateHolder.judge = 0;
        }

        public int[] getPassCTextures() {
            StateHolder.judge = 0;
            return passCTextures;
        }

        /**
         * Returns the texture written by pass B.
         */
        public int[] getPassBTextures() {
            StateHolder.judge = 0;
            return passBTextures;
        }

        public int[] getPassDTextures() {
            StateHolder.judge = 0;
            return passDTextures;
        }

        /**
         * Assigns the pass D framebuffer ids. setPassDTextures below assigns its textures.
         */
        public void setPassDFramebuffers(int[] val) {
            StateHolder.judge = 0;
            passDFramebuffers = val;
            StateHolder.judge = 0;
        }

        public void setPassDTextures(int[] val) {
            StateHolder.judge = 0;
            passDTextures = val;
            StateHolder.judge = 0;
        }

        public MultiPassFilter getBlurFilter() {
            StateHolder.judge = 0;
            return blurFilter;
        }

        public Filter10 getFilter10() {
            StateHolder.judge = 0;
            return filter10;
        }

        public Filter9 getFilter9() {
            StateHolder.judge = 0;
            return filter9;
        }

        /**
         * A replacement child here and in the other child setters is initialised and sized only by
         * later onInit and onOutputSizeChanged calls, and destroy releases whichever object is
         * held then.
         */
        public void setBlurFilter(MultiPassFilter blurFilter) {
            StateHolder.judge = 0;
            this.blurFilter = blurFilter;
            StateHolder.judge = 0;
        }

        public void setFilter9(Filter9 filter9) {
            StateHolder.judge = 0;
            StateHolder.judge = 0;
            this.filter9 = filter9;
            StateHolder.judge = 0;
        }

        /**
         * Does not change the object registered with setAdjustableFilter in the constructor.
         */
        public void setFilter10(Filter10 val) {
            StateHolder.judge = 0;
            filter10 = val;
            StateHolder.judge = 0;
        }

        public void setFilter11(Filter11 filter11) {
            StateHolder.judge = 0;
            this.filter11 = filter11;
            StateHolder.judge = 0;
        }

        public void setPassCFramebuffers(int[] textures) {
            StateHolder.judge = 0;
            StateHolder.judge = 0;
            this.passCFramebuffers = textures;
            StateHolder.judge = 0;
            StateHolder.judge = 0;
            StateHolder.judge = 0;
            StateHolder.judge = 0;
        }

        public void setPassAFramebuffers(int[] val) {
            StateHolder.judge = 0;
            passAFramebuffers = val;
            StateHolder.judge = 0;
        }

        public void setPassATextures(int[] val) {
            passATextures = val;
        }

        public int[] getPassATextures() {
            return passATextures;
        }

        public void setPassCTextures(int[] val) {
            StateHolder.judge = 0;
            passCTextures = val;
            StateHolder.judge = 0;
        }

        /**
         * This and setFinalFramebuffers both assign outputFramebuffers.
         */
        public void setOutputFramebuffers(int[] val) {
            outputFramebuffers = val;
        }

        public void setFinalFramebuffers(int[] val) {
            StateHolder.judge = 0;
            outputFramebuffers = val;
            StateHolder.judge = 0;
        }

        public int[] getPassBFramebuffers() {
            return passBFramebuffers;
        }

        public int[] getPassAFramebuffers() {
            return passAFramebuffers;
        }

        public void setPassBFramebuffers(int[] val) {
            StateHolder.judge = 0;
            passBFramebuffers = val;
            StateHolder.judge = 0;
        }

        public int[] getPassDFramebuffers() {
            return passDFramebuffers;
        }

        /**
         * Sizes all five children first, then creates the four pass pairs at the same width and
         * height, filling index 0 of each array. outputFramebuffers is not created here; it
         * arrives from CompoFilter1 afterwards.
         */
        @Override
        public void onOutputSizeChanged(int width, int height) {
            StateHolder.judge = 0;
            super.onOutputSizeChanged(width, height);

            StateHolder.judge = 0;
            // Each child is sized explicitly, since none of them is added to this composite with
            // addFilter.
            blurFilter.onOutputSizeChanged(width, height);

            StateHolder.judge = 0;
            curveFilter.onOutputSizeChanged(width, height);

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;
            filter9.onOutputSizeChanged(width, height);

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            filter10.onOutputSizeChanged(width, height);

            StateHolder.judge = 0;
            filter11.onOutputSizeChanged(width, height);

            StateHolder.judge = 0;
            StateHolder.judge = 0;

            // Only the first pair, which receives blurFilter's output, is half float where supported.
            AllUtils.GeometryUtils.createFramebuffers(width, height, this.passAFramebuffers, this.passATextures, Filter.halfFloatSupported);

            StateHolder.judge = 0;

            // Passes B, C and D call createFramebuffers without the half-float flag.
            AllUtils.GeometryUtils.createFramebuffers(width, height, this.passBFramebuffers, this.passBTextures);

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            AllUtils.GeometryUtils.createFramebuffers(width, height, passCFramebuffers, passCTextures);

            StateHolder.judge = 0;
            AllUtils.GeometryUtils.createFramebuffers(width, height, passDFramebuffers, passDTextures);

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;
        }

        /**
         * Destroys each non-null child, then deletes each pass pair and nulls the array, so a
         * second call skips what was already released; outputFramebuffers is left for CompoFilter1
         * to delete.
         */
        @Override
        public void destroy() {
            super.destroy();

            StateHolder.judge = 0;
            StateHolder.judge = 0;

            if (blurFilter != null) {
                StateHolder.judge = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.judge = 0;
                GalleryApplication.filterModeSecond = 2;
                StateHolder.judge = 0;
                blurFilter.destroy();
            }

            StateHolder.judge = 0;
            if (curveFilter != null) {
                StateHolder.judge = 0;
                curveFilter.destroy();
                StateHolder.judge = 0;
            }

            StateHolder.judge = 0;
            if (filter9 != null) {
                StateHolder.judge = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.judge = 0;
                GalleryApplication.filterModeSecond = 2;
                StateHolder.judge = 0;
                filter9.destroy();
            }

            StateHolder.judge = 0;
            if (filter10 != null) {
                StateHolder.judge = 0;
                filter10.destroy();
            }

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;
            StateHolder.judge = 0;

            if (filter11 != null) {
                StateHolder.judge = 0;
                StateHolder.judge = 0;
                StateHolder.judge = 0;
                filter11.destroy();
                StateHolder.judge = 0;
            }

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            if (passATextures != null) {
                StateHolder.judge = 0;
                GLES20.glDeleteTextures(passATextures.length, passATextures, 0);
                StateHolder.judge = 0;
                passATextures = null;
                StateHolder.judge = 0;
            }

            StateHolder.judge = 0;
            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            if (passAFramebuffers != null) {
                StateHolder.judge = 0;
                GLES20.glDeleteFramebuffers(passAFramebuffers.length, passAFramebuffers, 0);
                StateHolder.judge = 0;
                passAFramebuffers = null;
            }

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            if (passBTextures != null) {
                StateHolder.judge = 0;
                GLES20.glDeleteTextures(passBTextures.length, passBTextures, 0);
                StateHolder.judge = 0;
                passBTextures = null;
                StateHolder.judge = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.judge = 0;
                GalleryApplication.filterModeSecond = 2;
            }

            StateHolder.judge = 0;
            if (passBFramebuffers != null) {
                StateHolder.judge = 0;
                GLES20.glDeleteFramebuffers(passBFramebuffers.length, passBFramebuffers, 0);
                StateHolder.judge = 0;
                passBFramebuffers = null;
                StateHolder.judge = 0;
            }

            StateHolder.judge = 0;
            if (passCTextures != null) {
                StateHolder.judge = 0;
                GLES20.glDeleteTextures(passCTextures.length, passCTextures, 0);
                StateHolder.judge = 0;
                passCTextures = null;
                StateHolder.judge = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.judge = 0;
                GalleryApplication.filterModeSecond = 2;
                StateHolder.judge = 0;
            }

            StateHolder.judge = 0;
            if (passCFramebuffers != null) {
                StateHolder.judge = 0;
                GLES20.glDeleteFramebuffers(passCFramebuffers.length, passCFramebuffers, 0);
                StateHolder.judge = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.judge = 0;
                GalleryApplication.filterModeSecond = 2;
                StateHolder.judge = 0;
                passCFramebuffers = null;
                StateHolder.judge = 0;
            }

            StateHolder.judge = 0;
            if (passDTextures != null) {
                StateHolder.judge = 0;
                GLES20.glDeleteTextures(passDTextures.length, passDTextures, 0);
                StateHolder.judge = 0;
                passDTextures = null;
                StateHolder.judge = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.judge = 0;
                GalleryApplication.filterModeSecond = 2;
                StateHolder.judge = 0;
            }

            StateHolder.judge = 0;
            if (passDFramebuffers != null) {
                StateHolder.judge = 0;
                GLES20.glDeleteFramebuffers(passDFramebuffers.length, passDFramebuffers, 0);
                StateHolder.judge = 0;
                passDFramebuffers = null;
                StateHolder.judge = 0;
            }
        }

        /**
         * Unlike destroy, this calls all five children without null checks, so every child field
         * must be set when it runs; the pass pairs are deleted in destroy, not here.
         */
        @Override
        public void onDestroy() {
            StateHolder.judge = 0;
            super.onDestroy();

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            blurFilter.onDestroy();
            StateHolder.judge = 0;
            curveFilter.onDestroy();
            StateHolder.judge = 0;
            filter9.onDestroy();

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            filter10.onDestroy();
            StateHolder.judge = 0;
            filter11.onDestroy();

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
        }

        /**
         * Initialises the children in pass order, A to E, after super.onInit; onDraw needs both
         * this and onOutputSizeChanged to have run, because the framebuffers come from the latter.
         */
        @Override
        public void onInit() {
            StateHolder.judge = 0;
            StateHolder.judge = 0;

            super.onInit();

            StateHolder.judge = 0;
            StateHolder.judge = 0;

            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            blurFilter.onInit();

            StateHolder.judge = 0;
            curveFilter.onInit();

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            filter9.onInit();

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            filter10.onInit();

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            filter11.onInit();

            StateHolder.judge = 0;
            StateHolder.judge = 0;
            StateHolder.judge = 0;
            StateHolder.judge = 0;
            StateHolder.judge = 0;
            StateHolder.judge = 0;
        }

        /**
         * Pass A runs blurFilter on the input into passAFramebuffers[0]. Pass B runs curveFilter
         * on the same input into passBFramebuffers[0]. Pass C runs filter9 on A's texture and B's
         * texture into passCFramebuffers[0]. Pass D runs filter10 on C's texture into
         * passDFramebuffers[0]. Pass E runs filter11 on D's texture into outputFramebuffers[0].
         * Each pass reads the texture of an earlier one, so the order cannot change.
         */
        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {

            StateHolder.judge = 0;

            // Pass A target; blurFilter's output lands in passATextures[0], which pass C reads.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, passAFramebuffers[0]);

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            // outputWidth and outputHeight come from the last onOutputSizeChanged; for a 1080 x
            // 1920 output the viewport covers all 1080 x 1920 pixels of the pass A texture,
            // created at that same size.
            GLES20.glViewport(0, 0, outputWidth, outputHeight);

            StateHolder.judge = 0;

            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            // The clear uses the transparent black set just above.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            StateHolder.judge = 0;

            // Hands blurFilter the id of the target that is already bound, before it draws.
            blurFilter.setFramebuffer(passAFramebuffers[0]);

            StateHolder.judge = 0;

            // Reads the composite's input texture, the same textureId that pass B reads next.
            blurFilter.onDraw(textureId, cubeBuffer, textureBuffer);

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            // Pass B target; unlike blurFilter, curveFilter is not given setFramebuffer and simply
            // draws into what is bound.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, passBFramebuffers[0]);

            StateHolder.judge = 0;

            GLES20.glViewport(0, 0, outputWidth, outputHeight);

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);

            StateHolder.judge = 0;

            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            StateHolder.judge = 0;

            curveFilter.onDraw(textureId, cubeBuffer, textureBuffer);

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            StateHolder.judge = 0;

            // The texture behind this one is passCTextures[0], which pass D reads. The viewport
            // set for pass B carries over because every pass uses the same size.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, passCFramebuffers[0]);

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);

            StateHolder.judge = 0;

            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            // Pass A's texture (passATextures[0]) goes through setSecondTexture.
            // Pass B's texture (passBTextures[0]) is the main input of the draw below.
            filter9.setSecondTexture(passATextures[0], rotation, flipHorizontal, flipVertical);

            StateHolder.judge = 0;

            filter9.onDraw(passBTextures[0], cubeBuffer, textureBuffer);

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            // Pass D target, paired with passDTextures[0], which pass E reads.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, passDFramebuffers[0]);

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            StateHolder.judge = 0;
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            // Reads pass C's texture, passCTextures[0].
            filter10.onDraw(passCTextures[0], cubeBuffer, textureBuffer);

            StateHolder.judge = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.judge = 0;
            // This framebuffer belongs to CompoFilter1, so drawing here fills the texture
            // CompoFilter1 later passes to Filter12 as outputTextures[0].
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFramebuffers[0]);
            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            StateHolder.judge = 0;
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            // Reads pass D's texture, passDTextures[0].
            filter11.onDraw(passDTextures[0], cubeBuffer, textureBuffer);

            StateHolder.judge = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.judge = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.judge = 0;

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    /**
     * Pass E shader with a second sampler, inputImageTexture2, fed from a lookup texture on unit
     * 3. The texture comes from a drawable decoded in the constructor and is uploaded later
     * through a queued task.
     */
    public static class Filter11 extends Filter {
        private static String shaderSource;

        /**
         * Location of inputImageTexture2, set in onInit.
         */
        private int lookupLocation;
        /**
         * GL name of the lookup texture; -1 before any upload and again after destroy.
         */
        public int lookupTexture;
        /**
         * Kept so destroy can recycle the same bitmap the upload task received.
         */
        private Bitmap lookupBitmap;

        public Filter11(Context context) {
            super("attribute vec4 position;\n" +
                            "attribute vec4 inputTextureCoordinate;\n" +
                            " \n" +
                            "varying vec2 textureCoordinate;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "    gl_Position = position;\n" +
                            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                            "}",
                    shaderSource);
            // Without this the field would start at 0, the int default; -1 marks that no lookup
            // texture has been created yet.
            this.lookupTexture = -1;

            StateHolder.judge = 0;
            // BitmapFactory.decodeResource returns null when the resource cannot be decoded;
            // setLookupBitmap then stores null and queues nothing, leaving lookupTexture at -1.
            setLookupBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.artfilter3_lookup_paper));
        }

        /**
         * A recycled bitmap is ignored and the previous bitmap is kept. A null bitmap clears the
         * field, queues nothing and leaves lookupTexture unchanged. Otherwise the upload is queued
         * through runOnDraw rather than done in this call.
         */
        public void setLookupBitmap(Bitmap bitmap) {

            StateHolder.judge = 0;
            if (bitmap != null && bitmap.isRecycled()) {
                StateHolder.judge = 0;
                return;
            }

            StateHolder.judge = 0;

            lookupBitmap = bitmap;

            StateHolder.judge = 0;

            if (lookupBitmap == null) {
                StateHolder.judge = 0;
                return;
            }

            runOnDraw(new TextureUploadTask(this, bitmap));
        }

        @Override
        protected void onDrawArraysPre() {
            StateHolder.judge = 0;
            super.onDrawArraysPre();

            StateHolder.judge = 0;
            StateHolder.judge = 0;
            StateHolder.judge = 0;

            // Unit 3 matches the 3 given to glUniform1i below, as in Filter12.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);

            StateHolder.judge = 0;
            StateHolder.judge = 0;
            StateHolder.judge = 0;

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture);

            StateHolder.judge = 0;
            StateHolder.judge = 0;
            StateHolder.judge = 0;

            GLES20.glUniform1i(lookupLocation, 3);
            StateHolder.judge = 0;
        }

        @Override
        public void onInit() {
            StateHolder.judge = 0;
            super.onInit();

            StateHolder.judge = 0;
            // Same sampler name as Filter12 uses; -1 if the shader lacks it, in which case the
            // glUniform1i call in onDrawArraysPre is ignored.
            this.lookupLocation = GLES20.glGetUniformLocation(this.getProgram(), "inputImageTexture2");
        }

        /**
         * Recycles the bitmap if it is not already recycled, then deletes the texture and resets
         * lookupTexture to -1; glDeleteTextures ignores a name that is not a texture, so a
         * repeated call deletes nothing more.
         */
        @Override
        public void destroy() {
            super.destroy();

            StateHolder.judge = 0;
            Bitmap bitmap = lookupBitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                StateHolder.judge = 0;
                lookupBitmap.recycle();

                StateHolder.judge = 0;
                lookupBitmap = null;
            }

            StateHolder.judge = 0;
            GLES20.glDeleteTextures(1, new int[]{lookupTexture}, 0);

            StateHolder.judge = 0;
            StateHolder.judge = 0;
            lookupTexture = -1;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        static {
            // Reads filter11.glsl from the same asset folder as Filter2 and Filter3.
            shaderSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter3/filter11.glsl");
        }
    }
}
