/*
 * Builds a layered GPU image effect from OpenGL ES 2.0 filters. ArtFilter3 registers
 * FilterGroup123 (a colour lookup followed by two shader passes) and then CompoFilter1.
 * CompoFilter1 chains an unsharp mask with the four-pass CompoFilter2, then draws that result
 * through Filter12 with its own incoming texture bound as a second texture. CompoFilter2 renders
 * each pass into offscreen framebuffers sized in onOutputSizeChanged and feeds each pass's texture
 * to the next. Its last pass writes into a framebuffer array it receives by reference from
 * CompoFilter1, so onOutputSizeChanged must run before any draw. The code here writes fixed values
 * to StateHolder.state and two GalleryApplication mode fields but never reads them back.
 */
package com.quavivio.android.filter.filters.artfilter3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
 * Top-level group. Its registered children are FilterGroup123 and then CompoFilter1, and
 * FilterGroup123 also serves as the adjustable filter. It reports contrast and saturation as
 * supported and presets both in the constructor.
 */
public class ArtFilter3 extends AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup {
    /**
     * Both children are kept as fields so the getters can return the same instances that were
     * passed to addFilter.
     */
    private final CompoFilter1 compoFilter;
    private final FilterGroup123 filterGroup;

    /**
     * The construction order fixes the child order. FilterGroup123 is built and added before
     * CompoFilter1 exists, and contrast and saturation are set only after setAdjustableFilter has
     * run.
     */
    public ArtFilter3(Context context) {
        // Every write in this file gives StateHolder.state the value 0, filterModeFirst the value
        // 1 and filterModeSecond the value 3. Nothing in this file reads these fields back.
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        this.filterGroup = new FilterGroup123(context);
        StateHolder.state = 0;
        // FilterGroup123 is registered twice, first as a Filter and then as the adjustable filter.
        addFilter(this.filterGroup);
        StateHolder.state = 0;
        setAdjustableFilter(this.filterGroup);
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        // 49 and 50 are the starting values passed to the group's contrast and saturation setters.
        // They pair with hasContrast and hasSaturation, which both return true.
        setContrast(49);
        StateHolder.state = 0;
        setSaturation(50);
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 3;
        StateHolder.state = 0;
        // CompoFilter1 is created and added last, so it comes after FilterGroup123 in the group's
        // filter list.
        this.compoFilter = new CompoFilter1(context);
        StateHolder.state = 0;
        addFilter(this.compoFilter);
    }

    /**
     * Returns the live registered child, not a copy, so changes made through it affect the filter
     * that actually draws.
     */
    public FilterGroup123 getFilterGroup() {
        return this.filterGroup;
    }

    public CompoFilter1 getCompoFilter() {
        return this.compoFilter;
    }

    /**
     * Unconditionally true, matching the setSaturation(50) call in the constructor.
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
     * A two-step composite. FilterGroup4_11 renders into this object's own offscreen framebuffer.
     * Filter12 then samples that texture, with the incoming texture as its second input, and draws
     * into whatever framebuffer is targeted at that point.
     */
    public static class CompoFilter1 extends Filter {
        /**
         * The child chain (unsharp mask, then CompoFilter2). It is created in the constructor and
         * receives no GL calls before onInit.
         */
        private FilterGroup4_11 filterGroup4_11;
        /**
         * Each of these single-slot arrays holds one GL id in slot 0, starting at -1 until
         * createFramebuffers fills it. outputFramebuffers is shared with CompoFilter2 by reference,
         * so it is never swapped for a new array outside destroy().
         */
        private int[] outputFramebuffers = {-1};
        private Filter12 filter12;
        /**
         * The colour texture that createFramebuffers pairs with outputFramebuffers. Filter12 reads
         * it as its main input in onDraw.
         */
        private int[] textureIds = {-1};

        public CompoFilter1(Context context) {
            // This pass-through program only samples inputImageTexture. onDraw below never calls
            // super.onDraw, so the program is set up through super.onInit but is not used for
            // drawing here.
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // Both children are built here but make no GL calls until onInit. GLES20 calls need a
            // current context, so onInit must run on the thread that owns it.
            this.filterGroup4_11 = new FilterGroup4_11(context);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.filter12 = new Filter12(context);
            StateHolder.state = 0;
        }

        /**
         * For an incoming texture T, the chain first draws T into outputFramebuffers through
         * CompoFilter2's final pass, which leaves framebuffer 0 bound. Filter12 then draws
         * textureIds[0] with T as its second texture.
         */
        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            StateHolder.state = 0;
            // This must come first. It produces the content of textureIds[0] that Filter12 samples
            // below, using the framebuffer array handed over by setFinalFramebuffers.
            this.filterGroup4_11.onDraw(textureId, cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // Filter12 is first driven with the original texture and the current rotation/flip
            // state. Its onDrawArraysPre binds textureId on texture unit 3 as
            // inputImageTexture2.
            this.filter12.setSecondTexture(textureId, this.rotation, this.flipHorizontal, this.flipVertical);
            StateHolder.state = 0;
            // An id of -1 in the shared slot means no target was set, and
            // the next draw goes to whatever framebuffer is bound at this point.
            if (Filter.currentFramebuffer[0] != -1) {
                StateHolder.state = 0;
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, Filter.currentFramebuffer[0]);
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            // Filter12 samples this object's offscreen texture as inputImageTexture. The incoming
            // textureId reaches the shader only through the second-texture slot set above.
            this.filter12.onDraw(this.textureIds[0], cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
        }

        /**
         * super.onInit runs before the children are initialised. The children are then initialised
         * in the same order in which they draw.
         */
        @Override
        public void onInit() {
            super.onInit();
            StateHolder.state = 0;
            this.filterGroup4_11.onInit();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.filter12.onInit();
        }

        /**
         * Tears down the parent first, then both children, then the offscreen texture and
         * framebuffer. Each array is set to null after deletion, so a repeated call skips those
         * two GL deletes.
         */
        @Override
        public void destroy() {
            StateHolder.state = 0;
            super.destroy();
            StateHolder.state = 0;
            if (this.filterGroup4_11 != null) {
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 3;
                StateHolder.state = 0;
                this.filterGroup4_11.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.filter12 != null) {
                StateHolder.state = 0;
                this.filter12.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.textureIds != null) {
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 3;
                StateHolder.state = 0;
                // Deletes the single id in slot 0. If onOutputSizeChanged never ran, that id is
                // still the initial -1.
                GLES20.glDeleteTextures(this.textureIds.length, this.textureIds, 0);
                StateHolder.state = 0;
                this.textureIds = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.outputFramebuffers != null) {
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 3;
                StateHolder.state = 0;
                // This array is the same object CompoFilter2 holds as finalFramebuffers, so this
                // delete removes the framebuffer its last pass draws into.
                GLES20.glDeleteFramebuffers(this.outputFramebuffers.length, this.outputFramebuffers, 0);
                StateHolder.state = 0;
                this.outputFramebuffers = null;
                StateHolder.state = 0;
            }
        }

        /**
         * Unlike destroy, this method has no null checks. The constructor always assigns both
         * children, so they are non-null when this runs.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            StateHolder.state = 0;
            this.filterGroup4_11.onDestroy();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.filter12.onDestroy();
            StateHolder.state = 0;
        }

        /**
         * The order matters. Children are resized first, then the offscreen target is created at
         * the same size, and only then is the target handed to CompoFilter2. For example, a
         * 1080x1440 output gives CompoFilter2 a 1080x1440 final target.
         */
        @Override
        public void onOutputSizeChanged(int width, int height) {
            super.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.filterGroup4_11.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            this.filter12.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // Fills slot 0 of both arrays with a width x height framebuffer and its texture. The
            // field arrays themselves are not replaced, so the reference CompoFilter2 already
            // holds stays pointed at this storage.
            AllUtils.GeometryUtils.createFramebuffers(width, height, outputFramebuffers, textureIds);
            StateHolder.state = 0;
            if (this.filterGroup4_11 != null) {
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 3;
                StateHolder.state = 0;
                // Passes the array object rather than the id, so CompoFilter2 reads whatever slot
                // 0 holds at draw time.
                this.filterGroup4_11.setFinalFramebuffers(outputFramebuffers);
                StateHolder.state = 0;
            }
        }
    }

    /**
     * Four offscreen passes linked through textures. Stage 1 (the multi-pass filter) and stage 2
     * (the tone filter) both read the incoming texture. Stage 3 (Filter9) combines stages 1 and 2,
     * stage 4 (Filter10) processes stage 3, and Filter11 writes stage 4 into the final target.
     */
    public static class CompoFilter2 extends Filter {
        /**
         * Each stageN pair holds a framebuffer id and its texture id, one per array. Each holds -1
         * until onOutputSizeChanged allocates it and is null after destroy.
         */
        private int[] stage2Framebuffers = {-1};
        private int[] stage1Textures = {-1};
        private Filter9 filter9;
        private int[] stage3Framebuffers = {-1};
        private int[] stage2Textures = {-1};
        private Filter10 filter10;
        private int[] stage3Textures = {-1};
        private Filter11 filter11;
        private int[] stage4Textures = {-1};
        private int[] stage1Framebuffers = {-1};
        private MultiPassFilter multiPassFilter;
        private int[] stage4Framebuffers = {-1};
        private ToneFilter toneFilter;
        /**
         * Set only through setFinalFramebuffers and null before that. onDraw indexes slot 0, so it
         * must be set before the first draw.
         */
        private int[] finalFramebuffers;

        public CompoFilter2(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // Built by a factory with the argument 2.0f. In onDraw it is also told the stage 1
            // framebuffer id directly, in addition to the binding made there.
            this.multiPassFilter = FilterProActivity.FilterGroupFactory.create(context, 2.0f);
            StateHolder.state = 0;
            this.toneFilter = new ToneFilter(context, -4.0f, 1.0f);
            StateHolder.state = 0;
            this.filter9 = new Filter9(context);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.filter10 = new Filter10(context);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.filter11 = new Filter11(context);
            StateHolder.state = 0;
        }

        /**
         * Each child sets up its GL state here, in the order the stages draw. This must happen
         * before any onDraw call.
         */
        @Override
        public void onInit() {
            StateHolder.state = 0;
            super.onInit();
            StateHolder.state = 0;
            this.multiPassFilter.onInit();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.toneFilter.onInit();
            StateHolder.state = 0;
            this.filter9.onInit();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.filter10.onInit();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.filter11.onInit();
        }

        @Override
        public void destroy() {
            // Follows the same pattern as CompoFilter1.destroy: parent, then the five child
            // filters, then each stage texture and framebuffer. Each array is set to null so a
            // repeated call skips its delete.
            super.destroy();
            StateHolder.state = 0;
            if (this.multiPassFilter != null) {
                StateHolder.state = 0;
                this.multiPassFilter.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            if (this.toneFilter != null) {
                StateHolder.state = 0;
                this.toneFilter.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.filter9 != null) {
                StateHolder.state = 0;
                this.filter9.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.filter10 != null) {
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 3;
                StateHolder.state = 0;
                this.filter10.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.filter11 != null) {
                StateHolder.state = 0;
                this.filter11.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            // Stage arrays are released in stage order, with each texture deleted before its
            // framebuffer.
            if (this.stage1Textures != null) {
                StateHolder.state = 0;
                GLES20.glDeleteTextures(this.stage1Textures.length, this.stage1Textures, 0);
                StateHolder.state = 0;
                this.stage1Textures = null;
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 3;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.stage1Framebuffers != null) {
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 3;
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(this.stage1Framebuffers.length, this.stage1Framebuffers, 0);
                StateHolder.state = 0;
                this.stage1Framebuffers = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.stage2Textures != null) {
                StateHolder.state = 0;
                GLES20.glDeleteTextures(this.stage2Textures.length, this.stage2Textures, 0);
                StateHolder.state = 0;
                this.stage2Textures = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.stage2Framebuffers != null) {
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 3;
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(this.stage2Framebuffers.length, this.stage2Framebuffers, 0);
                StateHolder.state = 0;
                this.stage2Framebuffers = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.stage3Textures != null) {
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 3;
                StateHolder.state = 0;
                GLES20.glDeleteTextures(this.stage3Textures.length, this.stage3Textures, 0);
                StateHolder.state = 0;
                this.stage3Textures = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            if (this.stage3Framebuffers != null) {
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 3;
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(this.stage3Framebuffers.length, this.stage3Framebuffers, 0);
                StateHolder.state = 0;
                this.stage3Framebuffers = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.stage4Textures != null) {
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 3;
                StateHolder.state = 0;
                GLES20.glDeleteTextures(this.stage4Textures.length, this.stage4Textures, 0);
                StateHolder.state = 0;
                this.stage4Textures = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.stage4Framebuffers != null) {
                StateHolder.state = 0;
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 3;
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(this.stage4Framebuffers.length, this.stage4Framebuffers, 0);
                StateHolder.state = 0;
                this.stage4Framebuffers = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        /**
         * There are no null checks here because the constructor assigns all five children.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            StateHolder.state = 0;
            this.multiPassFilter.onDestroy();
            StateHolder.state = 0;
            this.toneFilter.onDestroy();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.filter9.onDestroy();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.filter10.onDestroy();
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.filter11.onDestroy();
            StateHolder.state = 0;
        }

        /**
         * Every stage is sized to the output. A 1080x1920 output allocates four 1080x1920
         * framebuffer and texture pairs. All children are resized before these targets are
         * created.
         */
        @Override
        public void onOutputSizeChanged(int textureWidth, int textureHeight) {
            super.onOutputSizeChanged(textureWidth, textureHeight);
            StateHolder.state = 0;
            this.multiPassFilter.onOutputSizeChanged(textureWidth, textureHeight);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.toneFilter.onOutputSizeChanged(textureWidth, textureHeight);
            StateHolder.state = 0;
            this.filter9.onOutputSizeChanged(textureWidth, textureHeight);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.filter10.onOutputSizeChanged(textureWidth, textureHeight);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.filter11.onOutputSizeChanged(textureWidth, textureHeight);
            StateHolder.state = 0;
            // Only stage 1 is allocated with halfFloatSupported. Stages 2 to 4 use the overload
            // without it.
            AllUtils.GeometryUtils.createFramebuffers(textureWidth, textureHeight, this.stage1Framebuffers, this.stage1Textures, halfFloatSupported);
            StateHolder.state = 0;
            AllUtils.GeometryUtils.createFramebuffers(textureWidth, textureHeight, this.stage2Framebuffers, this.stage2Textures);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            AllUtils.GeometryUtils.createFramebuffers(textureWidth, textureHeight, this.stage3Framebuffers, this.stage3Textures);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            AllUtils.GeometryUtils.createFramebuffers(textureWidth, textureHeight, this.stage4Framebuffers, this.stage4Textures);
        }

        // Four offscreen passes; the last one renders into the framebuffers set by setFinalFramebuffers.
        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            // Each stage binds its own target, sets a full-size viewport
            // from the width and height stored by onOutputSizeChanged, and clears to transparent
            // black.
            StateHolder.state = 0;
            // Stage 1: the multi-pass filter renders the incoming texture into
            // stage1Framebuffers[0]. That framebuffer's texture becomes Filter9's second input in
            // stage 3.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.stage1Framebuffers[0]);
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
            this.multiPassFilter.setFramebuffer(this.stage1Framebuffers[0]);
            StateHolder.state = 0;
            this.multiPassFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            // Stage 2: the tone filter draws the same incoming texture, not stage 1's output, into
            // stage2Framebuffers[0].
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.stage2Framebuffers[0]);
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
            this.toneFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            // Stage 3 sets no viewport of its own. It keeps the one from stage 2, which covers the
            // same output size.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.stage3Framebuffers[0]);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateHolder.state = 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateHolder.state = 0;
            // Filter9 takes stage 2's texture as its main input and stage 1's texture as its
            // second, using this filter's rotation and flip state. It writes into stage 3.
            this.filter9.setSecondTexture(this.stage1Textures[0], this.rotation, this.flipHorizontal, this.flipVertical);
            StateHolder.state = 0;
            this.filter9.onDraw(this.stage2Textures[0], cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            // Stage 4: Filter10 reads stage 3's texture and writes into stage4Framebuffers[0].
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.stage4Framebuffers[0]);
            StateHolder.state = 0;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            StateHolder.state = 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            this.filter10.onDraw(this.stage3Textures[0], cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // The final pass binds slot 0 of the array given to setFinalFramebuffers. Through
            // CompoFilter1 that array is outputFramebuffers, so Filter11's output lands in
            // CompoFilter1's texture.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.finalFramebuffers[0]);
            StateHolder.state = 0;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateHolder.state = 0;
            // Filter11 samples stage 4's texture, while its own onDrawArraysPre binds its lookup
            // texture on unit 3.
            this.filter11.onDraw(this.stage4Textures[0], cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 3;
            StateHolder.state = 0;
            // Returns with framebuffer 0 bound. CompoFilter1 rebinds afterwards only when
            // Filter.currentFramebuffer[0] is not -1.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }

        /**
         * Stores the caller's array by reference. Later changes to its slot 0 reach the next
         * onDraw without another call here.
         */
        public void setFinalFramebuffers(int[] framebuffers) {
            this.finalFramebuffers = framebuffers;
        }

        /**
         * Replacing a stage array through these setters changes which ids onDraw,
         * onOutputSizeChanged and destroy use. The array that was replaced is not deleted here.
         */
        public void setStage1Framebuffers(int[] framebuffers) {
            StateHolder.state = 0;
            this.stage1Framebuffers = framebuffers;
            StateHolder.state = 0;
        }

        public void setStage1Textures(int[] textures) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            this.stage1Textures = textures;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        /**
         * The getters return the live arrays. Writing into slot 0 of a returned array changes what
         * the next draw binds.
         */
        public int[] getStage3Textures() {
            StateHolder.state = 0;
            StateHolder.state = 0;
            return this.stage3Textures;
        }

        public void setStage3Textures(int[] textures) {
            StateHolder.state = 0;
            this.stage3Textures = textures;
            StateHolder.state = 0;
        }

        public int[] getStage1Framebuffers() {
            StateHolder.state = 0;
            StateHolder.state = 0;
            return this.stage1Framebuffers;
        }

        public void setStage2Textures(int[] textures) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            this.stage2Textures = textures;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        public int[] getStage2Framebuffers() {
            return this.stage2Framebuffers;
        }

        public void setStage3Framebuffers(int[] framebuffers) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            this.stage3Framebuffers = framebuffers;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        public int[] getStage1Textures() {
            StateHolder.state = 0;
            StateHolder.state = 0;
            return this.stage1Textures;
        }

        public int[] getStage4Framebuffers() {
            return this.stage4Framebuffers;
        }

        public int[] getStage3Framebuffers() {
            StateHolder.state = 0;
            StateHolder.state = 0;
            return this.stage3Framebuffers;
        }

        public void setStage4Framebuffers(int[] framebuffers) {
            StateHolder.state = 0;
            this.stage4Framebuffers = framebuffers;
            StateHolder.state = 0;
        }

        public void setStage2Framebuffers(int[] framebuffers) {
            StateHolder.state = 0;
            this.stage2Framebuffers = framebuffers;
            StateHolder.state = 0;
        }

        public int[] getStage2Textures() {
            StateHolder.state = 0;
            StateHolder.state = 0;
            return this.stage2Textures;
        }
    }

    /**
     * A single-pass shader filter. Its fragment source is loaded from assets once, at class
     * initialisation, and shared by all instances.
     */
    public static class Filter3 extends Filter {
        private static String fragmentShader;

        static {
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            // Runs at class initialisation, before any constructor.
            // GalleryApplication.getApplication() must therefore already return the application
            // when Filter3 is first touched.
            fragmentShader = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter3/filter3.glsl");
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        public Filter3(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    fragmentShader);
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            // Only delegates to the base class, so the drawing comes from the base class and the
            // loaded shader.
            super.onDraw(textureId, cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        @Override
        public void onInit() {
            super.onInit();
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            StateHolder.state = 0;
            StateHolder.state = 0;
        }
    }

    /**
     * Filters are added in this order: lookup, Filter2, Filter3. The lookup filter is registered
     * twice, once as the adjustable filter and once as a Filter.
     */
    public static class FilterGroup123 extends AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup {
        private final Filter2 filter2;
        private final Filter3 filter3;
        private final LookupFilter lookupFilter;

        public FilterGroup123(Context context) {
            // artfilter_vamvaki is the lookup image. The lookup filter is added first, ahead of
            // Filter2 and Filter3.
            this.lookupFilter = new LookupFilter(context, R.drawable.artfilter_vamvaki);
            this.filter2 = new Filter2(context);
            this.filter3 = new Filter3(context);
            setAdjustableFilter(this.lookupFilter);
            addFilter(this.lookupFilter);
            addFilter(this.filter2);
            addFilter(this.filter3);
        }
    }

    /**
     * A plain chain with no adjustable filter of its own, since super receives null. It holds the
     * unsharp mask and CompoFilter2 and forwards the final target to CompoFilter2.
     */
    public static class FilterGroup4_11 extends AllUtils.FilterBase.ChainableFilter {
        private int index;
        private final CompoFilter2 compoFilter2;

        public FilterGroup4_11(Context context) {
            super(null);
            // Added before CompoFilter2, so it sits first in the chain. The arguments 1.0f, 0.05f
            // and 2 are passed as given.
            addFilter(new UnsharpMaskFilter(context, 1.0f, 0.05f, 2));
            this.compoFilter2 = new CompoFilter2(context);
            addFilter(this.compoFilter2);
        }

        /**
         * Hands the same array reference down to CompoFilter2 unchanged.
         */
        public void setFinalFramebuffers(int[] finalFramebuffers) {
            if (this.compoFilter2 != null) {
                this.compoFilter2.setFinalFramebuffers(finalFramebuffers);
            }
        }
    }

    /**
     * Samples two textures: the main input and textureId, which is bound on unit 3 as
     * inputImageTexture2. Its shader is loaded once in the static initializer, as in Filter3.
     */
    public static class Filter12 extends AllUtils.FilterBase {
        /**
         * Loaded from assets during class initialisation. The constructor passes it to the base
         * class as the fragment source.
         */
        private static String fragmentShader;

        static {
            StateHolder.state = 0;
            StateHolder.state = 0;
            fragmentShader = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter3/filter12.glsl");
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        public Filter12(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    fragmentShader);
        }

        @Override
        public void setSecondTexture(int textureId, AllUtils.GeometryUtils.Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
            super.setSecondTexture(textureId, rotation, flipHorizontal, flipVertical);
        }

        /**
         * Does not call super.onDrawArraysPre. It only binds the second texture on unit 3 and
         * points inputImageTexture2 at that unit.
         */
        @Override
        protected void onDrawArraysPre() {
            StateHolder.state = 0;
            // The 3 passed to glUniform1i must name the same unit as GL_TEXTURE3.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            StateHolder.state = 0;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
            StateHolder.state = 0;
            GLES20.glUniform1i(this.texture2Location, 3);
        }

        /**
         * Does not call super.onInit. It creates the program first, because every location lookup
         * needs it. It then stores the attribute and uniform locations, marks the filter
         * initialised, adds the inputImageTexture2 location, and calls onInitialized last, so
         * texture2Location is set by the time that hook runs.
         */
        @Override
        public void onInit() {
            StateHolder.state = 0;
            // Here this.fragmentShader resolves to the static field declared in Filter12, which
            // hides any base field with that name. It holds the same text given to the
            // constructor.
            this.program = AllUtils.GeometryUtils.createProgram(this.vertexShader, this.fragmentShader);
            StateHolder.state = 0;
            this.positionLocation = GLES20.glGetAttribLocation(this.program, "position");
            StateHolder.state = 0;
            this.inputImageTextureLocation = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
            StateHolder.state = 0;
            this.inputTextureCoordinateLocation = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
            StateHolder.state = 0;
            this.initialized = true;
            StateHolder.state = 0;
            // If the shader declares no inputImageTexture2, this location is -1, and GL ignores
            // glUniform1i calls at location -1.
            this.texture2Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
            StateHolder.state = 0;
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
    }

    /**
     * A single-pass filter with a fixed second texture. The lookup bitmap is decoded from
     * resources, uploaded through a queued task and bound on unit 3 at draw time.
     */
    public static class Filter11 extends Filter {
        private static String fragmentShader;
        /**
         * Kept so that destroy can recycle it. Each accepted setLookupBitmap call replaces it.
         */
        private Bitmap lookupBitmap;
        /**
         * The GL id of the lookup texture. -1 means none, and destroy resets it to -1 after
         * deleting the texture.
         */
        public int lookupTextureId = -1;
        private int lookupTextureLocation;

        static {
            StateHolder.state = 0;
            StateHolder.state = 0;
            fragmentShader = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter3/filter11.glsl");
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        public Filter11(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    fragmentShader);
            StateHolder.state = 0;
            StateHolder.state = 0;
            // The decode happens on the constructing thread. The GL upload is left to
            // setLookupBitmap's queued task.
            setLookupBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.artfilter3_lookup_paper));
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        /**
         * There are three outcomes. A recycled bitmap is ignored and the current one is kept. A
         * null bitmap clears the field and queues nothing. Any other bitmap is stored, and a
         * TextureLoadTask is queued through runOnDraw rather than uploaded during this call.
         */
        public void setLookupBitmap(Bitmap bitmap) {
            StateHolder.state = 0;
            if (bitmap != null) {
                if (bitmap.isRecycled()) {
                    StateHolder.state = 0;
                    return;
                }
            }
            StateHolder.state = 0;
            this.lookupBitmap = bitmap;
            StateHolder.state = 0;
            if (this.lookupBitmap == null) {
                StateHolder.state = 0;
                return;
            }
            runOnDraw(new TextureLoadTask(this, bitmap));
        }

        @Override
        protected void onDrawArraysPre() {
            // The base hook runs before the lookup texture is bound on unit 3.
            super.onDrawArraysPre();
            StateHolder.state = 0;
            // Same unit rule as Filter12: GL_TEXTURE3 and the uniform value 3 must agree.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            StateHolder.state = 0;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.lookupTextureId);
            StateHolder.state = 0;
            GLES20.glUniform1i(this.lookupTextureLocation, 3);
            StateHolder.state = 0;
        }

        @Override
        public void onInit() {
            super.onInit();
            StateHolder.state = 0;
            StateHolder.state = 0;
            // Must follow super.onInit because it needs that program. It uses the same uniform
            // name, inputImageTexture2, as Filter12.
            this.lookupTextureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        /**
         * Recycles the bitmap only if it is not already recycled. It then deletes the texture
         * under the current lookupTextureId and resets the field to -1.
         */
        @Override
        public void destroy() {
            super.destroy();
            if (this.lookupBitmap != null) {
                if (!this.lookupBitmap.isRecycled()) {
                    StateHolder.state = 0;
                    this.lookupBitmap.recycle();
                    StateHolder.state = 0;
                    this.lookupBitmap = null;
                }
            }
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            GLES20.glDeleteTextures(1, new int[]{this.lookupTextureId}, 0);
            StateHolder.state = 0;
            StateHolder.state = 0;
            this.lookupTextureId = -1;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }

    /**
     * A single-pass filter with an asset shader. Its overrides only call the base class, so its
     * effect comes from filter10.glsl and the base class.
     */
    public static class Filter10 extends Filter {
        private static String fragmentShader;

        static {
            StateHolder.state = 0;
            StateHolder.state = 0;
            fragmentShader = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter3/filter10.glsl");
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        public Filter10(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    fragmentShader);
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            super.onDraw(textureId, cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        @Override
        public void onInit() {
            super.onInit();
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            StateHolder.state = 0;
            StateHolder.state = 0;
        }
    }

    /**
     * A single-pass filter with an asset shader that also passes the output size to the shader as
     * the u_Size vec2 on every draw.
     */
    public static class Filter2 extends Filter {
        private static String fragmentShader;
        /**
         * Within this class, the value is only stored and returned by its accessors.
         */
        public int framebuffer = -1;
        private int uniformSizeLocation;

        static {
            StateHolder.state = 0;
            StateHolder.state = 0;
            fragmentShader = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter3/filter2.glsl");
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        public Filter2(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    fragmentShader);
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        /**
         * Returns the static source shared by every Filter2, not a per-instance copy.
         */
        public static String getFragmentShader() {
            StateHolder.state = 0;
            StateHolder.state = 0;
            return fragmentShader;
        }

        /**
         * Changes the source only for instances constructed afterwards. Existing instances already
         * received the old string through their constructor.
         */
        public static void setFragmentShader(String fragmentShader) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            Filter2.fragmentShader = fragmentShader;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        public int getFramebuffer() {
            StateHolder.state = 0;
            StateHolder.state = 0;
            return this.framebuffer;
        }

        @Override
        protected void onDrawArraysPre() {
            StateHolder.state = 0;
            super.onDrawArraysPre();
            StateHolder.state = 0;
            // Sends the current output size as floats on every draw, so a resize needs no extra
            // call. For example, a 720x1280 output sets u_Size to (720.0, 1280.0).
            GLES20.glUniform2f(this.uniformSizeLocation, getOutputWidth(), getOutputHeight());
        }

        /**
         * The lookup runs after super.onInit() because it needs the built program. It yields -1
         * if the shader declares no u_Size, and GL ignores glUniform2f at location -1.
         */
        @Override
        public void onInit() {
            super.onInit();
            this.uniformSizeLocation = GLES20.glGetUniformLocation(this.program, "u_Size");
        }

        public void setFramebuffer(int framebuffer) {
            StateHolder.state = 0;
            this.framebuffer = framebuffer;
            StateHolder.state = 0;
        }

        public int getUniformSizeLocation() {
            StateHolder.state = 0;
            StateHolder.state = 0;
            return this.uniformSizeLocation;
        }

        /**
         * Overrides the location found by onInit. Any later onInit call replaces it again.
         */
        public void setUniformSizeLocation(int uniformSizeLocation) {
            StateHolder.state = 0;
            this.uniformSizeLocation = uniformSizeLocation;
            StateHolder.state = 0;
        }

        @Override
        public void onDestroy() {
            StateHolder.state = 0;
            super.onDestroy();
            StateHolder.state = 0;
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            super.onDraw(textureId, cubeBuffer, textureBuffer);
        }
    }
}
