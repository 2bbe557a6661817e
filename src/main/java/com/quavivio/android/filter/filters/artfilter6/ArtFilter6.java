/*
 * Builds the sixth art filter as a wrapper around one inner group: EdgeArtFilter when
 * Filter.halfFloatSupported is true at construction, otherwise CompositeArtFilter. Init, resize,
 * draw and destroy calls go straight to that inner group, which is also the adjustable filter. The
 * nested MultiPassFilterGroup renders four passes: a colour filter and a tone curve each read the
 * input into their own offscreen texture, Filter9 combines the two, and a lookup filter draws that
 * result to the shared output framebuffer or to the screen. Its offscreen framebuffers and
 * textures are created on every output size change and deleted in destroy.
 */
package com.quavivio.android.filter.filters.artfilter6;

import android.content.Context;
import android.opengl.GLES20;

import com.quavivio.android.FilterProActivity;
import com.quavivio.android.GalleryApplication;
import com.quavivio.android.filter.filters.artfilter.common.Filter9;
import com.quavivio.android.filter.filters.artfilter.common.ToneFilter;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

import java.nio.FloatBuffer;

import unnamed.Filter;

/**
 * Top-level group that holds exactly one inner group, chosen at construction, and forwards its
 * lifecycle calls to it.
 */
public class ArtFilter6 extends AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup {
    /**
     * Assigned once in the constructor on both branches and never reassigned, so every forwarding
     * method below sees the same inner group.
     */
    AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup innerFilter;

    /**
     * filterIndex is not used here; it is passed unchanged to whichever inner group is built, and
     * on the EdgeArtFilter path it ends at LookupTextureFilter.
     */
    public ArtFilter6(Context context, int filterIndex) {
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 2;
        StateHolder.state = 0;
        // The flag is read only here. Changing Filter.halfFloatSupported later has no effect on an
        // existing group; a new group must be built.
        if (Filter.halfFloatSupported) {
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.state = 0;
            // This path sharpens first and then runs MultiPassFilterGroup.
            this.innerFilter = new EdgeArtFilter(context, filterIndex);
            StateHolder.state = 0;
        } else {
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.state = 0;
            // CompositeArtFilter receives the same context and index.
            this.innerFilter = new CompositeArtFilter(context, filterIndex);
            StateHolder.state = 0;
        }
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 2;
        StateHolder.state = 0;
        // The inner group takes the adjustments; the methods below forward its lifecycle.
        setAdjustableFilter(this.innerFilter);
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 2;
        StateHolder.state = 0;
        // The starting progress is set only after the inner group has been added.
        setSaturation(70);
    }

    /**
     * Always false: this group offers no contrast control, whatever the inner group
     * offers.
     */
    @Override
    public boolean hasContrast() {
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 2;
        StateHolder.state = 0;
        return false;
    }

    /**
     * With EdgeArtFilter inside, this is always true, because that group's hasSaturation returns
     * true without asking its stages.
     */
    @Override
    public boolean hasSaturation() {
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 2;
        StateHolder.state = 0;
        // The constructor assigns innerFilter on both branches, so saturation is offered exactly as
        // the inner group offers it.
        return this.innerFilter.hasSaturation();
    }

    /**
     * Only the inner group is initialised; super.onInit is not called, so the base class's init
     * does not run for this wrapper.
     */
    @Override
    public void onInit() {
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 2;
        StateHolder.state = 0;
        this.innerFilter.onInit();
    }

    /**
     * super.onOutputSizeChanged is not called, so only the inner group learns the new size.
     */
    @Override
    public void onOutputSizeChanged(int width, int height) {
        StateHolder.state = 0;
        this.innerFilter.onOutputSizeChanged(width, height);
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 2;
    }

    /**
     * The input texture and both buffers pass through unchanged; where the result lands is up to
     * the inner group.
     */
    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 2;
        StateHolder.state = 0;
        this.innerFilter.onDraw(textureId, cubeBuffer, textureBuffer);
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 2;
    }

    /**
     * onDestroy and destroy are forwarded separately, and calling one does not trigger the other
     * on the inner group here.
     */
    @Override
    public void onDestroy() {
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 2;
        StateHolder.state = 0;
        this.innerFilter.onDestroy();
    }

    /**
     * This is the only forwarding method that checks innerFilter for null before using it.
     */
    @Override
    public void destroy() {
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 2;
        StateHolder.state = 0;
        if (this.innerFilter != null) {
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.state = 0;
            // Only the inner group is released; super.destroy is not called for this wrapper.
            this.innerFilter.destroy();
            StateHolder.state = 0;
        }
    }

    /**
     * Four-pass group. Only lookupFilter is added as a stage; the other three filters are
     * initialised, resized, drawn, destroyed and released by hand in the matching methods below.
     */
    public static class MultiPassFilterGroup extends Filter.SubFilter {
        /**
         * First pass: built by FilterProActivity.FilterGroupFactory in the constructor and pointed
         * at the first-pass framebuffer on each draw.
         */
        private com.quavivio.android.filter.filters.artfilter.common.MultiPassFilter colorFilter;
        /**
         * Third pass: draws the second-pass texture as its main input, with the first-pass texture
         * as its second input.
         */
        private Filter9 secondFilter;
        /**
         * Second pass: a tone curve of -4 at full intensity, applied to the group's input.
         */
        private ToneFilter toneFilter;
        /**
         * Final pass and adjustable filter: draws the third-pass texture into the shared output
         * framebuffer or onto the screen.
         */
        private LookupTextureFilter lookupFilter;
        /**
         * A value of -1 means no GL object has been created yet. onOutputSizeChanged creates the real
         * framebuffers and textures.
         */
        private int[] secondPassTextures = {-1};
        /**
         * Each array holds one GL name; Java arrays cannot grow, so createFramebuffers writes into
         * these same one-element arrays, and onDraw reads slot 0.
         */
        private int[] thirdPassFramebuffers = {-1};
        /**
         * Target of the third pass, and the input of the final lookup pass.
         */
        private int[] thirdPassTextures = {-1};
        /**
         * Written by the first pass and read by the third pass as Filter9's second texture.
         */
        private int[] firstPassTextures = {-1};
        private int[] firstPassFramebuffers = {-1};
        /**
         * Bound for the second pass; its paired secondPassTextures is Filter9's main input.
         */
        private int[] secondPassFramebuffers = {-1};

        /**
         * Each sub-filter must be initialised on the GL thread before onDraw runs, because onDraw
         * uses all four.
         */
        @Override
        public void onInit() {
            // Sub-filters are initialised only here, so a filter swapped in through a setter
            // afterwards stays uninitialised unless onInit runs again.
            super.onInit();
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.state = 0;
            this.colorFilter.onInit();
            StateHolder.state = 0;
            this.toneFilter.onInit();
            StateHolder.state = 0;
            this.secondFilter.onInit();
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.state = 0;
            this.lookupFilter.onInit();
            StateHolder.state = 0;
        }

        public com.quavivio.android.filter.filters.artfilter.common.MultiPassFilter getColorFilter() {
            return this.colorFilter;
        }

        /**
         * Setters only replace the reference: the old filter is not destroyed, and the new one is
         * neither initialised nor resized by the setter.
         */
        public void setSecondFilter(Filter9 filter9) {
            StateHolder.state = 0;
            this.secondFilter = filter9;
        }

        public void setToneFilter(ToneFilter toneFilter) {
            this.toneFilter = toneFilter;
        }

        /**
         * The array replaced here is not deleted; destroy deletes only the arrays the fields hold
         * when it runs.
         */
        public void setThirdPassTextures(int[] thirdPassTextures) {
            this.thirdPassTextures = thirdPassTextures;
        }

        public LookupTextureFilter getLookupFilter() {
            StateHolder.state = 0;
            return this.lookupFilter;
        }

        /**
         * onDraw binds slot 0 of whatever array is set here, and destroy deletes every name it
         * holds.
         */
        public void setFirstPassFramebuffers(int[] firstPassFramebuffers) {
            this.firstPassFramebuffers = firstPassFramebuffers;
        }

        public void setSecondPassFramebuffers(int[] secondPassFramebuffers) {
            this.secondPassFramebuffers = secondPassFramebuffers;
        }

        /**
         * Passes one and two both read the caller's textureId, not each other's output; only the
         * third pass joins their results, so both targets must hold their draws before it samples
         * them.
         */
        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            // First pass: color filter into the first offscreen framebuffer
            StateHolder.state = 0;
            // Binding 0 afterwards returns to the default framebuffer, so
            // no later pass writes into this target by accident.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.firstPassFramebuffers[0]);
            StateHolder.state = 0;
            // All offscreen targets are drawn at the group's own size, which onOutputSizeChanged also
            // uses to allocate them.
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            StateHolder.state = 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.state = 0;
            // Each target starts from
            // transparent black with a cleared depth buffer.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateHolder.state = 0;
            // The target is also given to colorFilter, not just bound here, so its own draw writes
            // into this framebuffer.
            this.colorFilter.setFramebuffer(this.firstPassFramebuffers[0]);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.state = 0;
            // The caller's vertex and texture buffers are reused unchanged by every pass in this
            // method.
            this.colorFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // Second pass: tone filter into its own framebuffer
            StateHolder.state = 0;
            // The second target is bound, sized and cleared the same way as the first before
            // toneFilter draws.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.secondPassFramebuffers[0]);
            StateHolder.state = 0;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            StateHolder.state = 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateHolder.state = 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateHolder.state = 0;
            this.toneFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.state = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // Third pass: combine both results into the third framebuffer
            StateHolder.state = 0;
            // The third pass writes here, and the final pass reads this target's texture.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.thirdPassFramebuffers[0]);
            StateHolder.state = 0;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.state = 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateHolder.state = 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateHolder.state = 0;
            // The first-pass texture becomes the second input, turned by this group's rotation and
            // flips.
            this.secondFilter.setSecondTexture(this.firstPassTextures[0], this.rotation, this.flipHorizontal, this.flipVertical);
            StateHolder.state = 0;
            // This draw reads the second pass's result.
            this.secondFilter.onDraw(this.secondPassTextures[0], cubeBuffer, textureBuffer);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.state = 0;
            // Final pass goes to the shared output framebuffer if one is set, else to the screen
            if (Filter.currentFramebuffer[0] != -1) {
                StateHolder.state = 0;
                // Any value other than -1 in slot 0 is bound as it is.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, Filter.currentFramebuffer[0]);
                StateHolder.state = 0;
            } else {
                StateHolder.state = 0;
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                StateHolder.state = 0;
            }
            // The final pass sets no viewport and clears nothing, so it keeps the third pass's
            // outputWidth by outputHeight viewport and draws over the target's current contents.
            StateHolder.state = 0;
            // The final draw samples the third pass's result.
            this.lookupFilter.onDraw(this.thirdPassTextures[0], cubeBuffer, textureBuffer);
        }

        /**
         * Returns the live array, not a copy; writing into it changes what onDraw binds.
         */
        public int[] getSecondPassFramebuffers() {
            return this.secondPassFramebuffers;
        }

        /**
         * filterIndex is passed on only to LookupTextureFilter, where it selects the
         * lookup image.
         */
        public MultiPassFilterGroup(Context context, int filterIndex) {
            // The group's own shaders only copy the input: a pass-through vertex stage and a
            // fragment stage that samples inputImageTexture unchanged.
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.state = 0;
            // Sub-filters are created in pass order: colour, tone, Filter9, then lookup.
            this.colorFilter = FilterProActivity.FilterGroupFactory.create(context, 2.0f);
            StateHolder.state = 0;
            // Curve -4 at intensity 1: a channel of 0.25 becomes (1 - e^-1) / (1 - e^-4), about
            // 0.644, and 0.5 becomes about 0.881, while 0 and 1 stay fixed.
            this.toneFilter = new ToneFilter(context, -4.0f, 1.0f);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.state = 0;
            // Filter9 is built with only the context; its second texture is supplied on every
            // draw.
            this.secondFilter = new Filter9(context);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.state = 0;
            this.lookupFilter = new LookupTextureFilter(context, filterIndex);
            StateHolder.state = 0;
            // Only the lookup filter takes the adjustments.
            setAdjustableFilter(this.lookupFilter);
            StateHolder.state = 0;
        }

        public void setSecondPassTextures(int[] secondPassTextures) {
            this.secondPassTextures = secondPassTextures;
        }

        @Override
        public void onDestroy() {
            StateHolder.state = 0;
            // super.onDestroy runs first, then all four sub-filters; unlike destroy, none of them
            // is null-checked, and the offscreen GL names are left in place.
            super.onDestroy();
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.state = 0;
            this.colorFilter.onDestroy();
            StateHolder.state = 0;
            this.toneFilter.onDestroy();
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.state = 0;
            this.secondFilter.onDestroy();
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.state = 0;
            this.lookupFilter.onDestroy();
            StateHolder.state = 0;
        }

        /**
         * Each array is deleted and then set to null, so a second release call skips the GL
         * deletes.
         */
        @Override
        public void destroy() {
            // super.destroy runs first, and each sub-filter below is destroyed only when non-null.
            super.destroy();
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.state = 0;
            if (this.colorFilter != null) {
                StateHolder.state = 0;
                this.colorFilter.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.toneFilter != null) {
                StateHolder.state = 0;
                this.toneFilter.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.secondFilter != null) {
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 2;
                StateHolder.state = 0;
                this.secondFilter.destroy();
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            // The whole array length is passed, so the delete covers every name the array holds.
            if (this.firstPassTextures != null) {
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 2;
                StateHolder.state = 0;
                // With the one-element array set up at construction, this deletes a single texture
                // name.
                GLES20.glDeleteTextures(this.firstPassTextures.length, this.firstPassTextures, 0);
                StateHolder.state = 0;
                this.firstPassTextures = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.firstPassFramebuffers != null) {
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 2;
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(this.firstPassFramebuffers.length, this.firstPassFramebuffers, 0);
                StateHolder.state = 0;
                this.firstPassFramebuffers = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.secondPassTextures != null) {
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 2;
                StateHolder.state = 0;
                GLES20.glDeleteTextures(this.secondPassTextures.length, this.secondPassTextures, 0);
                StateHolder.state = 0;
                this.secondPassTextures = null;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            if (this.secondPassFramebuffers != null) {
                GalleryApplication.filterModeFirst = 1;
                StateHolder.state = 0;
                GalleryApplication.filterModeSecond = 2;
                StateHolder.state = 0;
                GLES20.glDeleteFramebuffers(this.secondPassFramebuffers.length, this.secondPassFramebuffers, 0);
                StateHolder.state = 0;
                this.secondPassFramebuffers = null;
                StateHolder.state = 0;
            }
            if (this.thirdPassFramebuffers != null) {
                // After destroy all six arrays are null; onDraw indexes them and
                // onOutputSizeChanged passes them on, so both need new arrays from the setters
                // first.
                GLES20.glDeleteFramebuffers(this.thirdPassFramebuffers.length, this.thirdPassFramebuffers, 0);
                this.thirdPassFramebuffers = null;
            }
            if (this.thirdPassTextures != null) {
                GLES20.glDeleteTextures(this.thirdPassTextures.length, this.thirdPassTextures, 0);
                this.thirdPassTextures = null;
            }
        }

        public int[] getSecondPassTextures() {
            return this.secondPassTextures;
        }

        public Filter9 getSecondFilter() {
            StateHolder.state = 0;
            return this.secondFilter;
        }

        public int[] getFirstPassTextures() {
            return this.firstPassTextures;
        }

        /**
         * A new array is filled with GL names by this class only on the next onOutputSizeChanged.
         */
        public void setFirstPassTextures(int[] firstPassTextures) {
            this.firstPassTextures = firstPassTextures;
        }

        public void setLookupFilter(LookupTextureFilter lookupTextureFilter) {
            StateHolder.state = 0;
            this.lookupFilter = lookupTextureFilter;
        }

        public int[] getThirdPassTextures() {
            StateHolder.state = 0;
            StateHolder.state = 0;
            return this.thirdPassTextures;
        }

        public ToneFilter getToneFilter() {
            return this.toneFilter;
        }

        /**
         * The framebuffer given to the old colorFilter is not carried over by the swap; onDraw
         * sets it again on whichever colour filter is present on every draw.
         */
        public void setColorFilter(com.quavivio.android.filter.filters.artfilter.common.MultiPassFilter multiPassFilter) {
            this.colorFilter = multiPassFilter;
        }

        public int[] getThirdPassFramebuffers() {
            StateHolder.state = 0;
            StateHolder.state = 0;
            return this.thirdPassFramebuffers;
        }

        public void setThirdPassFramebuffers(int[] thirdPassFramebuffers) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            this.thirdPassFramebuffers = thirdPassFramebuffers;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        public int[] getFirstPassFramebuffers() {
            return this.firstPassFramebuffers;
        }

        /**
         * Sub-filters are resized first, then the offscreen targets are created again at the new
         * size.
         */
        @Override
        public void onOutputSizeChanged(int width, int height) {
            // For a 1080 by 1440 output, all three targets become 1080 by 1440, the same size that
            // onDraw's glViewport uses for each pass.
            super.onOutputSizeChanged(width, height);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.state = 0;
            // All four sub-filters receive exactly the group's width and height.
            this.colorFilter.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            this.toneFilter.onOutputSizeChanged(width, height);
            StateHolder.state = 0;
            this.secondFilter.onOutputSizeChanged(width, height);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.state = 0;
            this.lookupFilter.onOutputSizeChanged(width, height);
            // Filter.halfFloatSupported is read on every resize here, whereas ArtFilter6 reads it
            // only when it is built.
            StateHolder.state = 0;
            // Each framebuffer array is passed together with the texture array of the same pass.
            // Only the first pair is also given Filter.halfFloatSupported.
            AllUtils.GeometryUtils.createFramebuffers(width, height, this.firstPassFramebuffers, this.firstPassTextures, Filter.halfFloatSupported);
            StateHolder.state = 0;
            AllUtils.GeometryUtils.createFramebuffers(width, height, this.secondPassFramebuffers, this.secondPassTextures);
            GalleryApplication.filterModeFirst = 1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond = 2;
            StateHolder.state = 0;
            AllUtils.GeometryUtils.createFramebuffers(width, height, this.thirdPassFramebuffers, this.thirdPassTextures);
            StateHolder.state = 0;
        }
    }
}
