/*
 * Builds a layered OpenGL ES 2.0 image effect from nested framebuffer passes.
 * WaterFilterGroup.onDraw draws CompoFilter2 into its first framebuffer and a lookup stage on the
 * raw input into its second. It merges both with an ArtFilter3 stage into its third, then draws
 * that third texture to the framebuffer Filter.currentFramebuffer names. CompoFilter renders a
 * blur and a tone pass from the same input, merges them with Filter9, and feeds the merge to
 * WaterLookupFilter, which binds an extra drawable on texture unit 3. Each stage needs onInit,
 * then onOutputSizeChanged, before its first onDraw; destroy frees the stages and nulls the id
 * arrays.
 */
package com.quavivio.android.filter.filters.artfilter11;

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
import com.quavivio.android.filter.filters.artfilter3.ArtFilter3;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

import java.nio.FloatBuffer;

import unnamed.Filter;

/**
 * Three-branch filter. The inner chain and the LUT each process the input separately, blendFilter
 * merges the two, and outputFilter draws that result to the target.
 */
public class WaterFilterGroup extends AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup {
    /**
     * The three tags share one literal, and getDefaultName returns only the second, so changing
     * one constant leaves the other two and getDefaultName's result as they were.
     */
    public static final String defaultTagOne = "asdfsdf";
    public static final String defaultTagTwo = "asdfsdf";
    public static final String defaultTagThree = "asdfsdf";

    public int debugFlags;

    public long lastTimestamp;

    /**
     * The CompoFilter inside innerFilter receives framebufferIds through setCompoFramebuffers on
     * every frame, so this stage's final output lands in the first of the three framebuffer pairs
     * below.
     */
    private CompoFilter2 innerFilter;

    /**
     * A plain Filter built with no shader arguments; it is the only stage that draws to the
     * caller's framebuffer, and it only ever reads thirdTextureIds[0].
     */
    private Filter outputFilter;

    /**
     * Reads the untouched input texture in its own pass. The constructor registers it with
     * setAdjustableFilter, so the saturation and contrast settings belong to this branch.
     */
    private LookupFilter lutFilter;

    /**
     * framebufferIds with textureIds form the first pair, secondFramebufferIds with
     * secondTextureIds the second, and thirdFramebufferIds with thirdTextureIds the third. Each
     * pair is created together in onOutputSizeChanged and deleted together in destroy.
     */
    private int[] framebufferIds;
    public String filterName;
    String sourceTag;

    /**
     * Takes two inputs in onDraw: the inner chain's texture as its main input and the lookup
     * result through setSecondTexture. It writes into the third pair.
     */
    private ArtFilter3.Filter12 blendFilter;

    private int[] secondFramebufferIds;
    private int[] secondTextureIds;
    private int[] textureIds;
    private int[] thirdFramebufferIds;
    private int[] thirdTextureIds;
    /**
     * channelCount defaults to 3 and passCount to 1. Both are only stored and returned through
     * their getters and setters; onDraw reads neither.
     */
    int channelCount;
    int passCount;

    /**
     * Builds the stages in the order innerFilter, lutFilter, blendFilter, outputFilter.
     * setSaturation(62) and setContrast(49) come after setAdjustableFilter(lutFilter), so both
     * values are applied while lutFilter is already the registered adjustable filter; moving them
     * above that call would apply them before it is set. The constructor makes no GLES20 call
     * itself.
     */
    public WaterFilterGroup(Context context) {
        sourceTag = "sadf";
        // Each id array holds one element, -1 until onOutputSizeChanged passes the pair to
        // createFramebuffers. onDraw only uses index 0, and destroy deletes
        // array.length ids.
        framebufferIds = new int[]{-1};
        textureIds = new int[]{-1};
        passCount = 1;
        channelCount = 3;
        secondFramebufferIds = new int[]{-1};
        secondTextureIds = new int[]{-1};
        thirdFramebufferIds = new int[]{-1};
        thirdTextureIds = new int[]{-1};
        GalleryApplication.primaryFlag = 1;
        StateHolder.state = 0;
        GalleryApplication.secondaryFlag = 1;
        StateHolder.state = 0;
        innerFilter = new CompoFilter2(context);
        StateHolder.state = 0;
        lutFilter = new LookupFilter(context, R.drawable.lut_redblue);
        StateHolder.state = 0;
        // lutFilter takes the saturation and contrast. It, innerFilter, blendFilter and
        // outputFilter are driven by the explicit calls in onInit, onInitialized,
        // onOutputSizeChanged and destroy, so a new stage must be added to each of those.
        setAdjustableFilter(lutFilter);
        StateHolder.state = 0;
        setSaturation(62);
        GalleryApplication.primaryFlag = 1;
        StateHolder.state = 0;
        GalleryApplication.secondaryFlag = 1;
        StateHolder.state = 0;
        setContrast(49);
        StateHolder.state = 0;
        blendFilter = new ArtFilter3.Filter12(context);
        GalleryApplication.primaryFlag = 1;
        StateHolder.state = 0;
        GalleryApplication.secondaryFlag = 1;
        StateHolder.state = 0;
        outputFilter = new Filter();
        StateHolder.state = 0;
    }

    /**
     * resetFramebufferPass, like the six reset methods after it, only writes 0 to
     * StateHolder.state and touches no GL object or field of this class.
     */
    private void resetFramebufferPass() {
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    private void resetInnerFilter() {
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    private void resetLutPass() {
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    private void resetFirstPass() {
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    private void resetSecondGroup() {
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    private void resetTexturePass() {
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    private void resetThirdGroup() {
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    /**
     * Static, so it needs no instance. It returns the shared constant defaultTagTwo. filterName,
     * set through setFilterName, is a separate per-instance value.
     */
    public static String getDefaultName() {
        return defaultTagTwo;
    }

    public int getChannelCount() {
        return channelCount;
    }

    /**
     * Returns null until setFilterName is called, since the constructor never assigns filterName.
     */
    public String getFilterName() {
        StateHolder.state = 0;
        StateHolder.state = 0;
        return filterName;
    }

    public int getPassCount() {
        return passCount;
    }

    /**
     * Starts as the literal assigned in the constructor and changes only through setSourceTag.
     */
    public String getSourceTag() {
        return sourceTag;
    }

    /**
     * Runs super.onInit first, then onInit on innerFilter, blendFilter, outputFilter and lutFilter
     * in that order. No framebuffer is created here, so onOutputSizeChanged must still run before
     * onDraw, or onDraw binds the placeholder -1 ids.
     */
    @Override
    public void onInit() {
        super.onInit();
        GalleryApplication.primaryFlag = 1;
        StateHolder.state = 0;
        GalleryApplication.secondaryFlag = 1;
        StateHolder.state = 0;
        innerFilter.onInit();
        StateHolder.state = 0;
        blendFilter.onInit();
        GalleryApplication.primaryFlag = 1;
        StateHolder.state = 0;
        outputFilter.onInit();
        GalleryApplication.primaryFlag = 1;
        StateHolder.state = 0;
        GalleryApplication.secondaryFlag = 1;
        StateHolder.state = 0;
        GalleryApplication.secondaryFlag = 1;
        StateHolder.state = 0;
        lutFilter.onInit();
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    /**
     * After super.onInitialized, innerFilter and outputFilter get onInit calls, while lutFilter
     * and blendFilter get onInitialized, in the order inner, lookup, blend, output.
     */
    @Override
    public void onInitialized() {
        super.onInitialized();
        StateHolder.state = 0;
        innerFilter.onInit();
        GalleryApplication.primaryFlag = 1;
        StateHolder.state = 0;
        GalleryApplication.secondaryFlag = 1;
        StateHolder.state = 0;
        lutFilter.onInitialized();
        StateHolder.state = 0;
        blendFilter.onInitialized();
        GalleryApplication.primaryFlag = 1;
        StateHolder.state = 0;
        GalleryApplication.secondaryFlag = 1;
        StateHolder.state = 0;
        outputFilter.onInit();
        StateHolder.state = 0;
    }

    /**
     * hasSaturation and hasContrast both return a constant true, matching the setSaturation and
     * setContrast calls made on lutFilter's behalf in the constructor.
     */
    @Override
    public boolean hasSaturation() {
        return true;
    }

    @Override
    public boolean hasContrast() {
        return true;
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        // super.onOutputSizeChanged runs first. onDraw later sets every viewport from the inherited
        // width and height, which must agree with the width × height used for the framebuffers
        // below.
        super.onOutputSizeChanged(width, height);
        StateHolder.state = 0;
        // Resizes the stages in the order inner, lookup, blend, each with the group's own width
        // and height, so every pass draws at the same size as the group's framebuffers.
        // outputFilter gets onInit here instead of a size call.
        innerFilter.onOutputSizeChanged(width, height);
        GalleryApplication.primaryFlag = 1;
        StateHolder.state = 0;
        GalleryApplication.secondaryFlag = 1;
        StateHolder.state = 0;
        lutFilter.onOutputSizeChanged(width, height);
        GalleryApplication.primaryFlag = 1;
        StateHolder.state = 0;
        GalleryApplication.secondaryFlag = 1;
        StateHolder.state = 0;
        blendFilter.onOutputSizeChanged(width, height);
        StateHolder.state = 0;
        outputFilter.onInit();
        StateHolder.state = 0;
        // Three framebuffer/texture pairs, all width × height, one per pass in onDraw: inner chain,
        // LUT, art. For a 1080 × 1920 surface that is three 1080 × 1920 textures.
        AllUtils.GeometryUtils.createFramebuffers(width, height, framebufferIds, textureIds);
        GalleryApplication.primaryFlag = 1;
        StateHolder.state = 0;
        GalleryApplication.secondaryFlag = 1;
        StateHolder.state = 0;
        // The second and third pairs use the same size as the first, so blendFilter samples two
        // textures of identical dimensions when it combines them.
        AllUtils.GeometryUtils.createFramebuffers(width, height, secondFramebufferIds, secondTextureIds);
        GalleryApplication.primaryFlag = 1;
        StateHolder.state = 0;
        GalleryApplication.secondaryFlag = 1;
        StateHolder.state = 0;
        AllUtils.GeometryUtils.createFramebuffers(width, height, thirdFramebufferIds, thirdTextureIds);
        StateHolder.state = 0;
    }

    /**
     * Frees the group's own resources with super.destroy, then the four stages, then the three
     * texture and framebuffer pairs. The stage fields are never nulled, so a second destroy calls
     * each stage's destroy again, while the id arrays are skipped because they are already null.
     */
    @Override
    public void destroy() {
        StateHolder.state = 0;
        StateHolder.state = 0;
        GalleryApplication.primaryFlag = 1;
        StateHolder.state = 0;
        GalleryApplication.secondaryFlag = 1;
        StateHolder.state = 0;
        super.destroy();
        StateHolder.state = 0;
        StateHolder.state = 0;
        if (innerFilter != null) {
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            innerFilter.destroy();
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        if (lutFilter != null) {
            StateHolder.state = 0;
            lutFilter.destroy();
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        if (blendFilter != null) {
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            blendFilter.destroy();
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        if (outputFilter != null) {
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            outputFilter.destroy();
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        if (textureIds != null) {
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            // Each array is deleted and then set to null, so a repeated destroy skips it.
            // The null framebuffer arrays also make onDraw skip all drawing.
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
            StateHolder.state = 0;
            textureIds = null;
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        if (framebufferIds != null) {
            StateHolder.state = 0;
            // Within each pair the texture is deleted before its framebuffer. GL silently ignores
            // names that are not textures or framebuffers, which covers an array still holding -1
            // when no size was ever set.
            GLES20.glDeleteFramebuffers(framebufferIds.length, framebufferIds, 0);
            StateHolder.state = 0;
            framebufferIds = null;
            StateHolder.state = 0;
        }
        GalleryApplication.primaryFlag = 1;
        StateHolder.state = 0;
        GalleryApplication.secondaryFlag = 1;
        StateHolder.state = 0;
        // The second and third pairs repeat the first pair's delete-then-null steps, each guarded
        // by its own null check.
        if (secondTextureIds != null) {
            StateHolder.state = 0;
            GLES20.glDeleteTextures(secondTextureIds.length, secondTextureIds, 0);
            StateHolder.state = 0;
            secondTextureIds = null;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        if (secondFramebufferIds != null) {
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            GLES20.glDeleteFramebuffers(secondFramebufferIds.length, secondFramebufferIds, 0);
            StateHolder.state = 0;
            secondFramebufferIds = null;
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        if (thirdTextureIds != null) {
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            GLES20.glDeleteTextures(thirdTextureIds.length, thirdTextureIds, 0);
            StateHolder.state = 0;
            thirdTextureIds = null;
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        if (thirdFramebufferIds != null) {
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            GLES20.glDeleteFramebuffers(thirdFramebufferIds.length, thirdFramebufferIds, 0);
            StateHolder.state = 0;
            thirdFramebufferIds = null;
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    // Renders the inner compound filter, the LUT and the art filter into
    // their own framebuffers, then draws the result to the target framebuffer.
    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer,
                             FloatBuffer textureBuffer) {
        GalleryApplication.primaryFlag = 1;
        StateHolder.state = 0;
        GalleryApplication.secondaryFlag = 1;
        StateHolder.state = 0;
        // destroy nulls all three framebuffer arrays, so after release this method draws
        // nothing instead of throwing. The texture arrays are nulled in the same call, so this
        // check also guards them.
        if (framebufferIds != null && secondFramebufferIds != null
            && thirdFramebufferIds != null) {
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            // Each pass binds, sets the viewport, clears, draws, and rebinds 0.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds[0]);
            StateHolder.state = 0;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            StateHolder.state = 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateHolder.state = 0;
            // Called on every frame just before the draw, so CompoFilter always has this group's
            // current first framebuffer array by the time its last pass binds index 0.
            innerFilter.setCompoFramebuffers(framebufferIds);
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            innerFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            // After each pass framebuffer 0 is bound again, and the next pass binds its own target
            // before it clears or draws.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            StateHolder.state = 0;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;

            // Second pass: the target is the second pair, whose texture blendFilter later reads
            // through setSecondTexture.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, secondFramebufferIds[0]);
            StateHolder.state = 0;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateHolder.state = 0;
            // lutFilter works on the original input texture textureId, not on the inner chain's
            // result.
            lutFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            StateHolder.state = 0;

            // Third pass: blendFilter's combined result goes into the third pair, which is the
            // only texture outputFilter reads.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, thirdFramebufferIds[0]);
            StateHolder.state = 0;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            StateHolder.state = 0;
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            // blendFilter reads two results: secondTextureIds[0] (the LUT applied to the raw input)
            // as the second input, and textureIds[0] (the inner chain result) as the main input.
            // Both passes above must finish first, so this pass cannot move ahead of them.
            blendFilter.setSecondTexture(secondTextureIds[0], rotation,
                flipHorizontal, flipVertical);
            StateHolder.state = 0;
            blendFilter.onDraw(textureIds[0], cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;

            // Filter.currentFramebuffer holds a target chosen outside this class, and -1 means
            // none. In that case framebuffer 0, bound just above, stays in effect and the result
            // goes to the default framebuffer. No viewport or clear is issued here, so the
            // outputWidth × outputHeight viewport of the third pass remains.
            if (Filter.currentFramebuffer[0] != -1) {
                StateHolder.state = 0;
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, Filter.currentFramebuffer[0]);
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            // Only the third texture is drawn to the target. The first two results reach it only
            // through blendFilter.
            outputFilter.onDraw(thirdTextureIds[0], cubeBuffer, textureBuffer);
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }
    }

    /**
     * Stores any int without a check. Only getChannelCount reads the value.
     */
    public void setChannelCount(int channelCount) {
        StateHolder.state = 0;
        StateHolder.state = 0;
        this.channelCount = channelCount;
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    /**
     * Accepts null, which makes getFilterName return null again.
     */
    public void setFilterName(String filterName) {
        StateHolder.state = 0;
        StateHolder.state = 0;
        this.filterName = filterName;
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    /**
     * setPassCount and setSourceTag store their arguments unchecked, and only the matching getters
     * read them.
     */
    public void setPassCount(int passCount) {
        this.passCount = passCount;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * Four-pass chain. blurStage and colorFilter each read the input, filter9 merges their two
     * results, and lookupFilter maps that into the framebuffer the caller supplies. The copy
     * shader passed to super is not what onDraw draws with, since onDraw never calls
     * the base draw.
     */
    public static class CompoFilter extends Filter {
        /**
         * Built by FilterProActivity.FilterGroupFactory. Unlike the other stages, it also receives
         * its target id through setFramebuffer before each draw.
         */
        private MultiPassFilter blurStage;
        /**
         * colorFilter and blurStage both read the raw input. filter9 then merges pass1 and pass2,
         * and lookupFilter maps that merge.
         */
        private ToneFilter colorFilter;
        private Filter9 filter9;

        /**
         * outputChannelCount defaults to 3 and outputPassCount to 1, the same defaults as the
         * outer group's fields. Only their getters read them.
         */
        private int outputChannelCount;
        /**
         * Null until setOutputFramebuffers runs. It holds the caller's array, not a copy, so later
         * changes to that array's index 0 are seen on the next draw.
         */
        private int[] outputFramebuffers;

        private int outputPassCount;
        /**
         * pass1 holds blurStage's result, pass2 colorFilter's and pass3 filter9's merge.
         * lookupFilter writes into outputFramebuffers instead of a pass of its own.
         */
        private int[] pass1FramebufferIds;
        private int[] pass1TextureIds;

        private int[] pass2FramebufferIds;
        private int[] pass2TextureIds;
        private int[] pass3FramebufferIds;
        private int[] pass3TextureIds;

        /**
         * Final, built once in the constructor with the artfilter_water drawable as its lookup
         * image.
         */
        private final WaterLookupFilter lookupFilter;

        public CompoFilter(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            outputPassCount = 1;
            outputChannelCount = 3;
            // Each pass array holds one id, -1 until onOutputSizeChanged passes the pair to a create
            // helper.
            pass3FramebufferIds = (new int[]{
                -1
            });
            pass3TextureIds = (new int[]{
                -1
            });
            pass2FramebufferIds = (new int[]{
                -1
            });
            pass2TextureIds = (new int[]{
                -1
            });
            pass1FramebufferIds = (new int[]{
                -1
            });
            pass1TextureIds = (new int[]{
                -1
            });
            StateHolder.state = 0;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            // The stages are built in the order they draw, and the pass arrays above are already
            // in place when they are created.
            blurStage = FilterProActivity.FilterGroupFactory.create(context, 2.0F);
            StateHolder.state = 0;
            colorFilter = new ToneFilter(context, -4F, 1.0F);
            StateHolder.state = 0;
            filter9 = new Filter9(context);
            StateHolder.state = 0;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            lookupFilter = new WaterLookupFilter(context,
                R.drawable.artfilter_water);
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        /**
         * resetPass1, resetPass2 and resetPass3 only write 0 to StateHolder.state.
         */
        private void resetPass1() {
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        private void resetPass2() {
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        private void resetPass3() {
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        /**
         * Returns 3 unless setOutputChannelCount has changed it; getOutputPassCount likewise
         * returns 1 by default.
         */
        public int getOutputChannelCount() {
            StateHolder.state = 0;
            StateHolder.state = 0;
            return outputChannelCount;
        }

        public int getOutputPassCount() {
            StateHolder.state = 0;
            StateHolder.state = 0;
            return outputPassCount;
        }

        /**
         * super.onInit comes first, then blurStage, colorFilter, filter9 and lookupFilter, the
         * same order onInitialized and onOutputSizeChanged use. lookupFilter's onInit looks up its
         * second-sampler uniform, so it must run before that filter draws.
         */
        @Override
        public void onInit() {
            super.onInit();
            StateHolder.state = 0;
            blurStage.onInit();
            StateHolder.state = 0;
            colorFilter.onInit();
            StateHolder.state = 0;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            filter9.onInit();
            StateHolder.state = 0;
            lookupFilter.onInit();
            StateHolder.state = 0;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
        }

        @Override
        public void onInitialized() {
            StateHolder.state = 0;
            StateHolder.state = 0;
            super.onInitialized();
            StateHolder.state = 0;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            blurStage.onInitialized();
            StateHolder.state = 0;
            colorFilter.onInitialized();
            StateHolder.state = 0;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            filter9.onInitialized();
            StateHolder.state = 0;
            lookupFilter.onInitialized();
            StateHolder.state = 0;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
        }

        /**
         * onDraw reads the inherited width and height for its viewports. These must agree
         * with the width × height used for the three pairs below.
         */
        @Override
        public void onOutputSizeChanged(int width, int height) {
            super.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            StateHolder.state = 0;
            // Every sub-stage gets the full width and height. A 720 × 1280 call gives three 720 ×
            // 1280 pass textures here, matching the caller's 720 × 1280 output framebuffer.
            blurStage.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            colorFilter.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            filter9.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            lookupFilter.onOutputSizeChanged(width, height);
            StateHolder.state = 0;

            // Only pass1 is created with Filter.halfFloatSupported. pass2 and pass3 use the plain
            // helper.
            AllUtils.GeometryUtils.createFramebuffers(width, height, pass1FramebufferIds, pass1TextureIds,
                Filter.halfFloatSupported);
            StateHolder.state = 0;
            AllUtils.GeometryUtils.createFramebuffers(width, height, pass2FramebufferIds, pass2TextureIds);
            StateHolder.state = 0;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            AllUtils.GeometryUtils.createFramebuffers(width, height, pass3FramebufferIds, pass3TextureIds);
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        /**
         * Follows the outer destroy: super first, then the four stages, then each pass pair
         * deleted and nulled. outputFramebuffers is not deleted here; the array WaterFilterGroup
         * passes in is deleted by WaterFilterGroup.destroy.
         */
        @Override
        public void destroy() {
            StateHolder.state = 0;
            StateHolder.state = 0;
            super.destroy();
            StateHolder.state = 0;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            if (blurStage != null) {
                StateHolder.state = 0;
                blurStage.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (colorFilter != null) {
                StateHolder.state = 0;
                GalleryApplication.primaryFlag = 1;
                StateHolder.state = 0;
                GalleryApplication.secondaryFlag = 1;
                StateHolder.state = 0;
                colorFilter.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (filter9 != null) {
                StateHolder.state = 0;
                filter9.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            if (lookupFilter != null) {
                StateHolder.state = 0;
                lookupFilter.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            if (pass1TextureIds != null) {
                StateHolder.state = 0;
                GalleryApplication.primaryFlag = 1;
                StateHolder.state = 0;
                GalleryApplication.secondaryFlag = 1;
                StateHolder.state = 0;
                GLES20.glDeleteTextures(pass1TextureIds.length, pass1TextureIds, 0);
                StateHolder.state = 0;
                pass1TextureIds = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (pass1FramebufferIds != null) {
                StateHolder.state = 0;
                GalleryApplication.primaryFlag = 1;
                StateHolder.state = 0;
                GalleryApplication.secondaryFlag = 1;
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(pass1FramebufferIds.length, pass1FramebufferIds, 0);
                StateHolder.state = 0;
                pass1FramebufferIds = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (pass2TextureIds != null) {
                StateHolder.state = 0;
                GLES20.glDeleteTextures(pass2TextureIds.length, pass2TextureIds, 0);
                StateHolder.state = 0;
                pass2TextureIds = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (pass2FramebufferIds != null) {
                StateHolder.state = 0;
                GalleryApplication.primaryFlag = 1;
                StateHolder.state = 0;
                GalleryApplication.secondaryFlag = 1;
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(pass2FramebufferIds.length, pass2FramebufferIds, 0);
                StateHolder.state = 0;
                pass2FramebufferIds = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (pass3TextureIds != null) {
                StateHolder.state = 0;
                GalleryApplication.primaryFlag = 1;
                StateHolder.state = 0;
                GalleryApplication.secondaryFlag = 1;
                StateHolder.state = 0;
                GLES20.glDeleteTextures(pass3TextureIds.length, pass3TextureIds, 0);
                StateHolder.state = 0;
                pass3TextureIds = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (pass3FramebufferIds != null) {
                StateHolder.state = 0;
                GalleryApplication.primaryFlag = 1;
                StateHolder.state = 0;
                GalleryApplication.secondaryFlag = 1;
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(pass3FramebufferIds.length, pass3FramebufferIds, 0);
                StateHolder.state = 0;
                pass3FramebufferIds = null;
                StateHolder.state = 0;
            }
        }

        @Override
        public void onDraw(int textureId,
                                 FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            // Precondition: onOutputSizeChanged has filled the pass arrays and setOutputFramebuffers has
            // been called. Otherwise outputFramebuffers is null and pass4 throws. Unlike the outer
            // group, there is no null check here, so rendering after destroy throws on
            // the first index.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, pass1FramebufferIds[0]);
            StateHolder.state = 0;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            StateHolder.state = 0;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            StateHolder.state = 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateHolder.state = 0;

            // Only blurStage is told its target id directly. Every other stage here draws into
            // whichever framebuffer is bound when its onDraw runs.
            blurStage.setFramebuffer(pass1FramebufferIds[0]);
            StateHolder.state = 0;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            blurStage.onDraw(textureId, cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;

            // colorFilter also reads the original input textureId, not pass1's result.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, pass2FramebufferIds[0]);
            StateHolder.state = 0;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            StateHolder.state = 0;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;

            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            StateHolder.state = 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateHolder.state = 0;
            colorFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;

            // pass3 sets no viewport of its own. It draws with the outputWidth × outputHeight
            // viewport that pass2 left in place, which matches pass3's size.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, pass3FramebufferIds[0]);
            StateHolder.state = 0;
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            StateHolder.state = 0;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateHolder.state = 0;
            // filter9 merges two earlier results: pass1 (blurStage output) as the second input and
            // pass2 (colorFilter output) as the main input. The result lands in
            // pass3FramebufferIds, and pass4 reads it back from pass3TextureIds.
            filter9.setSecondTexture(pass1TextureIds[0], rotation,
                flipHorizontal, flipVertical);
            StateHolder.state = 0;
            filter9.onDraw(pass2TextureIds[0], cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            StateHolder.state = 0;


            // This pass sets a clear colour but never clears. It relies on
            // WaterFilterGroup.onDraw, which clears framebufferIds[0] before calling into
            // the group, and that same array arrives here as outputFramebuffers. Any other caller
            // must clear its target itself, or old pixels survive wherever lookupFilter does not
            // draw.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFramebuffers[0]);
            StateHolder.state = 0;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            StateHolder.state = 0;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            StateHolder.state = 0;
            // The texture read here is filter9's merge. lookupFilter's own lookup image is bound
            // separately, on texture unit 3, in WaterLookupFilter.onDrawArraysPre.
            lookupFilter.onDraw(pass3TextureIds[0], cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            // Ends with framebuffer 0 bound, as every pass does. WaterFilterGroup.onDraw binds 0
            // again itself before its next pass.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        /**
         * setOutputChannelCount and setOutputPassCount store any int unchecked, and only their
         * getters read the values back.
         */
        public void setOutputChannelCount(int outputChannelCount) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            this.outputChannelCount = outputChannelCount;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        /**
         * Stored by reference. onDraw reads index 0 at draw time, so the id must still be
         * valid when the frame is drawn.
         */
        public void setOutputFramebuffers(int framebuffers[]) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            outputFramebuffers = framebuffers;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        public void setOutputPassCount(int outputPassCount) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            this.outputPassCount = outputPassCount;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

    }

    /**
     * Holds two stages added in order: the unsharp mask, then CompoFilter. How they are chained
     * when drawn is left to ArrayFilterGroup. This class builds them and forwards the output
     * framebuffer array to CompoFilter.
     */
    public static class CompoFilter2 extends AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup {
        private final UnsharpMaskFilter sharpenFilter;
        private final CompoFilter compoFilter;

        public CompoFilter2(Context context) {
            StateHolder.state = 0;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            sharpenFilter = new UnsharpMaskFilter(context, 2.0F, 0.01F, 1);
            StateHolder.state = 0;
            addFilter(sharpenFilter);
            StateHolder.state = 0;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            compoFilter = new CompoFilter(context);
            StateHolder.state = 0;
            addFilter(compoFilter);
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        /**
         * Passes the array by reference to CompoFilter, whose last pass binds its index 0.
         * WaterFilterGroup calls this on every frame before drawing the group.
         */
        public void setCompoFramebuffers(int framebuffers[]) {
            StateHolder.state = 0;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            if (compoFilter != null) {
                StateHolder.state = 0;
                GalleryApplication.primaryFlag = 1;
                StateHolder.state = 0;
                GalleryApplication.secondaryFlag = 1;
                StateHolder.state = 0;
                compoFilter.setOutputFramebuffers(framebuffers);
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            StateHolder.state = 0;
        }
    }

    /**
     * A filter with a second sampler, inputImageTexture2, fed from the bitmap decoded from the
     * drawable id given to the constructor.
     */
    public static class WaterLookupFilter extends Filter.SubFilter {
        /**
         * Set once when the class is initialised and shared by every instance as the fragment
         * shader source.
         */
        private static String lookupShaderSource;
        private Bitmap bitmap;
        private String label;
        /**
         * Public and starts at -1. onDrawArraysPre binds whatever value it holds at draw time.
         */
        public int textureId;
        /**
         * Filled by onInit from the linked program. onDrawArraysPre uses it, so onInit must run
         * first.
         */
        private int textureLocation;

        static {
            StateHolder.state = 0;
            StateHolder.state = 0;
            // Class initialisation runs before any constructor, so the super call below already
            // sees the loaded source. GalleryApplication.getApplication() must return the
            // application by the time this class is first used.
            lookupShaderSource = AllUtils.GeometryUtils.ShaderLoader.load(
                GalleryApplication.getApplication(), "shader/artfilter/waterfilter/water_lookup.glsl");
            StateHolder.state = 0;
            StateHolder.state = 0;
        }


        public WaterLookupFilter(Context context, int drawableId) {
            super(
                "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                lookupShaderSource);
            // Assigned after super(), so textureId is still -1 when setBitmap below hands the
            // bitmap to the loader.
            textureId = -1;
            label = null;
            StateHolder.state = 0;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            // The drawable is decoded on the constructing thread. BitmapFactory.decodeResource
            // returns null when it cannot decode, and setBitmap then stores null and schedules no
            // upload.
            setBitmap(BitmapFactory.decodeResource(context.getResources(), drawableId));
            StateHolder.state = 0;
        }

        @Override
        protected void onDrawArraysPre() {
            StateHolder.state = 0;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            super.onDrawArraysPre();
            StateHolder.state = 0;
            // The uniform below is set to 3, so the unit here and that value must change together.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            StateHolder.state = 0;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            StateHolder.state = 0;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            GLES20.glUniform1i(textureLocation, 3);
        }

        @Override
        public void onInit() {
            super.onInit();
            StateHolder.state = 0;
            GalleryApplication.primaryFlag = 1;
            StateHolder.state = 0;
            GalleryApplication.secondaryFlag = 1;
            StateHolder.state = 0;
            // glGetUniformLocation returns -1 when the program has no active inputImageTexture2,
            // and GL ignores glUniform1i on location -1, so drawing then simply skips the lookup
            // sampler.
            textureLocation = GLES20.glGetUniformLocation(getProgram(),
                "inputImageTexture2");
            StateHolder.state = 0;
        }

        // Recycled bitmaps are ignored; a valid one is uploaded on the GL thread.
        public void setBitmap(Bitmap bitmap) {
            StateHolder.state = 0;
            // Null passes this test as well as any live bitmap. Null replaces the stored bitmap,
            // schedules nothing and leaves textureId unchanged. Only a recycled bitmap is dropped,
            // and the earlier bitmap stays stored.
            if (bitmap == null
                || !bitmap.isRecycled()) {
                StateHolder.state = 0;
                GalleryApplication.primaryFlag = 1;
                StateHolder.state = 0;
                GalleryApplication.secondaryFlag = 1;
                StateHolder.state = 0;
                this.bitmap = bitmap;
                StateHolder.state = 0;
                if (this.bitmap != null) {
                    StateHolder.state = 0;
                    GalleryApplication.primaryFlag = 1;
                    StateHolder.state = 0;
                    GalleryApplication.secondaryFlag = 1;
                    StateHolder.state = 0;
                    runOnDraw(new WaterBitmapTextureLoader(this, bitmap));
                    StateHolder.state = 0;
                    StateHolder.state = 0;
                } else {
                    StateHolder.state = 0;
                }
            } else {
                StateHolder.state = 0;
            }
        }
    }

}
