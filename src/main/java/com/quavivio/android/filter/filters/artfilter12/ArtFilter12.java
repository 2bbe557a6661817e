/*
 * Builds one photo effect as a chain of OpenGL ES 2.0 passes and defines three of those passes as
 * nested filters. ThresholdBlurFilter is a shader loaded from an asset and driven by three
 * uniforms. OverlayFilter samples a fixed fabric bitmap on texture unit 3. CompoFilter draws two
 * offscreen passes of the same input and then blends them. The GL names these classes hold are
 * looked up in onInit, created in onOutputSizeChanged and deleted in destroy, so onInit and a size
 * change must both happen before the first onDraw.
 */
package com.quavivio.android.filter.filters.artfilter12;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.art.photo.maker.cam.android.R;
import com.quavivio.android.FilterProActivity;
import com.quavivio.android.GalleryApplication;
import com.quavivio.android.filter.filters.artfilter.common.Filter9;
import com.quavivio.android.filter.filters.artfilter.common.InsteadExtensionsFilter;
import com.quavivio.android.filter.filters.artfilter.common.LookupFilter;
import com.quavivio.android.filter.filters.artfilter.common.ToneFilter;
import com.quavivio.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.quavivio.android.filter.filters.artfilter.common.MultiPassFilter;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

import java.nio.FloatBuffer;

import unnamed.Filter;

/**
 * Filter group whose pass order follows the addFilter calls below. Filter.halfFloatSupported picks one
 * of two chains; both start with the lookup filter and put the fabric overlay third.
 */
public class ArtFilter12 extends AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup {
	/**
	 * Starts at 1; setMode replaces it with any int, and nothing checks the range.
	 */
	int mode = 1;
	/**
	 * Assigned by the constructor only when Filter.halfFloatSupported is true. On the other branch
	 * it stays null, so getCompoFilter returns null unless setCompoFilter is called.
	 */
	private CompoFilter compoFilter;
	/**
	 * Starts at 3; setLevel stores any int without a check.
	 */
	int level = 3;

	/**
	 * Single-pass shader filter that gets two float uniforms and one int uniform. Their locations
	 * are looked up by name in onInit, and the values are uploaded before every draw in
	 * onDrawArraysPre.
	 */
	public static class ThresholdBlurFilter extends Filter {
		/**
		 * Shared by all instances. The static block fills it once at class load, before any
		 * constructor runs, so the super call always receives the loaded source.
		 */
		private static String fragmentSource;
		/**
		 * Uploaded with glUniform1i, so it reaches the shader as an integer uniform, not a float.
		 */
		private int blurSize;
		/**
		 * Each location stays 0 until onInit runs. A location of -1, meaning the name is not in
		 * the linked program, makes the matching glUniform call do nothing under GLES rules.
		 */
		private int blurSizeLocation;
		private float intensity;
		private int intensityLocation;
		private float threshold;
		private int thresholdLocation;

		static {
			StateHolder.state = 0;
			StateHolder.state = 0;
			StateHolder.state = 0;
			// Reads the asset through the application object, not through the context passed to
			// the constructor, because no instance exists yet when this runs.
			fragmentSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter12/filter2.glsl");
			StateHolder.state = 0;
			StateHolder.state = 0;
			StateHolder.state = 0;
		}

		/**
		 * The ArtFilter12 chain builds it with intensity 4.0, threshold 0.03 and blur size 1. The
		 * values are only kept here and reach the GPU in onDrawArraysPre.
		 */
		public ThresholdBlurFilter(Context context, float intensity, float threshold, int blurSize) {
			super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
					fragmentSource);
			StateHolder.state = 0;
			this.intensity = intensity;
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			this.threshold = threshold;
			StateHolder.state = 0;
			this.blurSize = blurSize;
			StateHolder.state = 0;
			StateHolder.state = 0;
		}

		@Override
		public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
			StateHolder.state = 0;
			StateHolder.state = 0;
			super.onDraw(textureId, cubeBuffer, textureBuffer);
			StateHolder.state = 0;
			StateHolder.state = 0;
		}

		@Override
		protected void onDrawArraysPre() {
			StateHolder.state = 0;
			StateHolder.state = 0;
			super.onDrawArraysPre();
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			// Uses the locations filled by onInit, so onInit must have run before the first draw
			// or these go to location 0.
			GLES20.glUniform1f(this.intensityLocation, this.intensity);
			StateHolder.state = 0;
			GLES20.glUniform1f(this.thresholdLocation, this.threshold);
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			GLES20.glUniform1i(this.blurSizeLocation, this.blurSize);
			StateHolder.state = 0;
		}

		@Override
		public void onInit() {
			StateHolder.state = 0;
			StateHolder.state = 0;
			super.onInit();
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			// These strings must match the uniform names in filter2.glsl exactly. On a mismatch
			// the lookup returns -1 and the value is never applied.
			this.intensityLocation = GLES20.glGetUniformLocation(program, "u_Intensity");
			StateHolder.state = 0;
			this.thresholdLocation = GLES20.glGetUniformLocation(program, "u_Threshold");
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			this.blurSizeLocation = GLES20.glGetUniformLocation(program, "blur_size");
			StateHolder.state = 0;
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

	/**
	 * Draws the incoming image with a second, fixed bitmap that the shader samples as
	 * inputImageTexture2 on unit 3. The bitmap is decoded at construction, and a TextureLoader
	 * queued through runOnDraw uploads it later, so textureId is -1 until that task has run.
	 */
	public static class OverlayFilter extends Filter {

		private static String fragmentSource;

		private Bitmap overlayBitmap;
		/**
		 * GL texture name, where -1 means none yet. TextureLoader writes it and destroy sets it
		 * back to -1. TextureLoader uploads only while it is -1.
		 */
		public int textureId = -1;
		private int textureUniform;

		static {
			StateHolder.state = 0;
			StateHolder.state = 0;
			StateHolder.state = 0;
			fragmentSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter12/filter3.glsl");
			StateHolder.state = 0;
			StateHolder.state = 0;
			StateHolder.state = 0;
		}

		public OverlayFilter(Context context, int drawableId) {
			super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
					fragmentSource);
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			// If decodeResource yields null, setBitmap stores null and queues no upload, so
			// textureId stays -1.
			setBitmap(BitmapFactory.decodeResource(context.getResources(), drawableId));
		}

		public void setBitmap(Bitmap bitmap) {
			StateHolder.state = 0;
			StateHolder.state = 0;
			// A recycled bitmap is rejected before any field changes, so the bitmap stored earlier
			// and its texture stay in use.
			if ((bitmap != null) && (bitmap.isRecycled())) {
				StateHolder.state = 0;
				StateHolder.state = 0;
				return;
			}
			StateHolder.state = 0;
			StateHolder.state = 0;
			this.overlayBitmap = bitmap;
			StateHolder.state = 0;
			StateHolder.state = 0;
			// Null clears the stored bitmap but leaves textureId unchanged, so a texture uploaded
			// earlier is still bound on later draws.
			if (this.overlayBitmap == null) {
				StateHolder.state = 0;
				StateHolder.state = 0;
				return;
			}
			// the texture is uploaded on the GL thread
			runOnDraw(new TextureLoader(this, bitmap));
		}

		@Override
		protected void onDrawArraysPre() {
			super.onDrawArraysPre();
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			// The unit must agree with the sampler
			// value 3 set below.
			GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
			StateHolder.state = 0;
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			GLES20.glUniform1i(this.textureUniform, 3);
		}

		@Override
		public void onInit() {
			super.onInit();
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			// The location comes from the program the base class draws with. onDrawArraysPre uses
			// it to point this sampler at unit 3.
			this.textureUniform = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
		}

		@Override
		public void destroy() {
			super.destroy();
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			// Recycles only a bitmap that is still live, then nulls the field so a second destroy
			// skips this block.
			if ((this.overlayBitmap != null) && (!this.overlayBitmap.isRecycled())) {
				StateHolder.state = 0;
				this.overlayBitmap.recycle();
				StateHolder.state = 0;
				this.overlayBitmap = null;
				StateHolder.state = 0;
			}
			GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			// Resetting to -1 lets a TextureLoader that runs after this point upload a new texture
			// instead of skipping.
			this.textureId = -1;
		}

		@Override
		public void onDestroy() {
			StateHolder.state = 0;
			StateHolder.state = 0;
			super.onDestroy();
			StateHolder.state = 0;
			StateHolder.state = 0;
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
	 * Builds one of two four-pass chains. The second pass is ThresholdBlurFilter(4.0, 0.03, 1) or
	 * UnsharpMaskFilter(1.0, 0.03, 1). The last pass is CompoFilter or
	 * InsteadExtensionsFilter(2.0, 2.0).
	 */
	public ArtFilter12(Context context)
	{
		StateHolder.state = 0;
		// The same lookup instance is registered through setAdjustableFilter and also added as the
		// first pass. Its settings therefore affect both uses.
		LookupFilter lookupFilter = new LookupFilter(context, R.drawable.artfilter_malako, 1.0F, 1.0F, -0.05F);
		StateHolder.state = 0;
		setAdjustableFilter(lookupFilter);
		GalleryApplication.aa = 1;
		StateHolder.state = 0;
		GalleryApplication.bb = 1;
		StateHolder.state = 0;
		// Starting saturation is 59 and contrast is 52, set after setAdjustableFilter.
		// hasSaturation and hasContrast below report both as available whichever chain is built.
		setSaturation(59);
		StateHolder.state = 0;
		setContrast(52);
		GalleryApplication.aa = 1;
		StateHolder.state = 0;
		GalleryApplication.bb = 1;
		StateHolder.state = 0;
		// One overlay instance serves both branches and is decoded here, before the branch is
		// chosen.
		OverlayFilter overlayFilter = new OverlayFilter(context, R.drawable.artfilter_fabric);
		StateHolder.state = 0;
		// The flag is read once, at construction. A later change to Filter.halfFloatSupported does
		// not rebuild this chain.
		if (Filter.halfFloatSupported)
		{
			StateHolder.state = 0;
			ThresholdBlurFilter thresholdBlurFilter = new ThresholdBlurFilter(context, 4.0F, 0.03F, 1);
			StateHolder.state = 0;
			compoFilter = new CompoFilter(context);
			StateHolder.state = 0;
			addFilter(lookupFilter);
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			addFilter(thresholdBlurFilter);
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			addFilter(overlayFilter);
			StateHolder.state = 0;
			addFilter(compoFilter);
			StateHolder.state = 0;
		}
		else
		{
			StateHolder.state = 0;
			UnsharpMaskFilter unsharpMaskFilter = new UnsharpMaskFilter(context, 1.0F, 0.03F, 1);
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			InsteadExtensionsFilter insteadExtensionsFilter = new InsteadExtensionsFilter(context, 2.0F, 2.0F);
			StateHolder.state = 0;
			addFilter(lookupFilter);
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			addFilter(unsharpMaskFilter);
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			addFilter(overlayFilter);
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			addFilter(insteadExtensionsFilter);
			StateHolder.state = 0;
		}
	}

	public CompoFilter getCompoFilter()
	{
		return compoFilter;
	}

	public int getMode()
	{
		return mode;
	}

	/**
	 * Always true, for both chains.
	 */
	@Override
	public boolean hasSaturation()
	{
		StateHolder.state = 0;
		return true;
	}

	@Override
	public boolean hasContrast()
	{
		return true;
	}

	/**
	 * Replaces only the field. The CompoFilter already added to the chain stays there, so after
	 * this call the instance returned by getCompoFilter and the one that draws can differ.
	 */
	public void setCompoFilter(CompoFilter compoFilter)
	{
		this.compoFilter = compoFilter;
	}

	public void setLevel(int level)
	{
		StateHolder.state = 0;
		this.level = level;
		StateHolder.state = 0;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	/**
	 * Three sub-passes on the same input. blurFilter renders into framebuffers/textures and
	 * toneFilter into secondFramebuffers/secondTextures. blendFilter then combines both into the
	 * caller's framebuffer.
	 */
	public static class CompoFilter extends Filter.SubFilter
	{
		int channelCount = 3;
		private Filter9 blendFilter;
		/**
		 * Single-element arrays in the form that GLES20 framebuffer and texture calls take. -1
		 * marks "not created" until onOutputSizeChanged passes them to createFramebuffers.
		 */
		private int[] framebuffers = new int[] { -1 };
		private ToneFilter toneFilter;
		int opacity = 1;
		private int[] secondFramebuffers = new int[] { -1 };
		private int[] secondTextures = new int[] { -1 };
		/**
		 * textures[0] holds the blur output and becomes the blend's second texture.
		 * secondTextures[0] holds the tone output and is the blend's main input.
		 */
		private int[] textures = new int[] { -1 };
		private MultiPassFilter blurFilter;

		public CompoFilter(Context context)
		{
			// Its own shader is a plain pass-through. onDraw below never calls super.onDraw, so
			// all drawing goes through the three child filters.
			super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
					"varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			// The blur comes from the factory with 2.0, the tone filter uses (-4.0, 1.0) and the
			// blend uses 3.0. All three are created here, but they get their GL state only in
			// onInit and onOutputSizeChanged.
			this.blurFilter = FilterProActivity.FilterGroupFactory.create(context, 2.0F);
			StateHolder.state = 0;
			this.toneFilter = new ToneFilter(context, -4.0F, 1.0F);
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			this.blendFilter = new Filter9(context, 3.0F);
		}

		public Filter9 getBlendFilter()
		{
			return blendFilter;
		}

		public int getChannelCount()
		{
			StateHolder.state = 0;
			StateHolder.state = 0;
			return channelCount;
		}

		public int[] getFramebuffers()
		{
			StateHolder.state = 0;
			StateHolder.state = 0;
			return framebuffers;
		}

		public ToneFilter getToneFilter()
		{
			StateHolder.state = 0;
			StateHolder.state = 0;
			return toneFilter;
		}

		public int getOpacity()
		{
			StateHolder.state = 0;
			StateHolder.state = 0;
			return opacity;
		}

		public int[] getSecondFramebuffers()
		{
			return secondFramebuffers;
		}

		public int[] getSecondTextures()
		{
			StateHolder.state = 0;
			StateHolder.state = 0;
			return secondTextures;
		}

		public int[] getTextures()
		{
			return textures;
		}

		public MultiPassFilter getBlurFilter()
		{
			return blurFilter;
		}

		@Override
		public void onDestroy()
		{
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			super.onDestroy();
			StateHolder.state = 0;
			// Children are released after the base, in the order blur, tone, blend. Unlike
			// destroy, this path does not check the fields for null.
			this.blurFilter.onDestroy();
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			this.toneFilter.onDestroy();
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			this.blendFilter.onDestroy();
		}

		@Override
		public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer)
		{
			// first pass: blur filter into the first framebuffer
			StateHolder.state = 0;
			// The viewport is reset for each target, because each pass
			// may leave a different one.
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers[0]);
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			// outputWidth and outputHeight give the same size used for the framebuffers in
			// onOutputSizeChanged, so the viewport covers the whole target. For example, a
			// 1080x1920 output gives viewport (0, 0, 1080, 1920) on a 1080x1920 texture.
			GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
			StateHolder.state = 0;
			GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			// This clears to transparent black.
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
			StateHolder.state = 0;
			// The blur filter is handed the same framebuffer that was bound just above.
			this.blurFilter.setFramebuffer(this.framebuffers[0]);
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			// The blur reads the group's input textureId, and its result must end in
			// framebuffers[0], because textures[0] is what the blend step reads below.
			this.blurFilter.onDraw(textureId, cubeBuffer, textureBuffer);
			StateHolder.state = 0;
			StateHolder.state = 0;
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			// second pass: tone filter into the second framebuffer
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.secondFramebuffers[0]);
			StateHolder.state = 0;
			GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
			StateHolder.state = 0;
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			// The tone pass reads the original input textureId, not the blur result. The two passes
			// are independent and could be swapped.
			this.toneFilter.onDraw(textureId, cubeBuffer, textureBuffer);
			StateHolder.state = 0;
			StateHolder.state = 0;
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			// After this unbind, the default framebuffer 0 is current and stays the blend's target
			// unless the check below binds another.
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			// combine both results, drawing into the previously bound framebuffer if any
			this.blendFilter.setSecondTexture(this.textures[0], rotation, flipHorizontal, flipVertical);
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			// Filter.currentFramebuffer is static state outside this class. When it holds -1, the
			// blend draws into framebuffer 0 bound above; otherwise that framebuffer is bound
			// again first.
			if (Filter.currentFramebuffer[0] != -1)
			{
				StateHolder.state = 0;
				GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, Filter.currentFramebuffer[0]);
				StateHolder.state = 0;
				StateHolder.state = 0;
			}
			StateHolder.state = 0;
			// The tone output is the main input, and the blur output, set above with this filter's
			// rotation and flips, is the second. Swapping the two textures changes which image
			// plays which role in Filter9.
			this.blendFilter.onDraw(this.secondTextures[0], cubeBuffer, textureBuffer);
			StateHolder.state = 0;
		}

		@Override
		public void onInit()
		{
			// Builds the base program first and then each child's program. All four must be
			// initialized before the first onDraw.
			super.onInit();
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			this.blurFilter.onInit();
			StateHolder.state = 0;
			this.toneFilter.onInit();
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			this.blendFilter.onInit();
		}

		@Override
		public void onOutputSizeChanged(int width, int height)
		{
			StateHolder.state = 0;
			StateHolder.state = 0;
			// Children receive the same size so their passes line up with the two offscreen
			// targets created below.
			super.onOutputSizeChanged(width, height);
			StateHolder.state = 0;
			this.blurFilter.onOutputSizeChanged(width, height);
			StateHolder.state = 0;
			this.toneFilter.onOutputSizeChanged(width, height);
			StateHolder.state = 0;
			this.blendFilter.onOutputSizeChanged(width, height);
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			// The blur target takes the half-float flag and the tone target uses the overload
			// without it. In ArtFilter12 this class is built only when halfFloatSupported is true,
			// so there the flag passed is true.
			AllUtils.GeometryUtils.createFramebuffers(width, height, this.framebuffers, this.textures, Filter.halfFloatSupported);
			StateHolder.state = 0;
			AllUtils.GeometryUtils.createFramebuffers(width, height, this.secondFramebuffers, this.secondTextures);
			StateHolder.state = 0;
			StateHolder.state = 0;
		}

		@Override
		public void destroy()
		{
			// Destroys the base first, then each non-null child, then the GL textures and
			// framebuffers.
			super.destroy();
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			if (this.blurFilter != null)
			{
				StateHolder.state = 0;
				this.blurFilter.destroy();
				StateHolder.state = 0;
			}
			StateHolder.state = 0;
			if (this.toneFilter != null)
			{
				StateHolder.state = 0;
				this.toneFilter.destroy();
				StateHolder.state = 0;
			}
			StateHolder.state = 0;
			if (this.blendFilter != null)
			{
				StateHolder.state = 0;
				GalleryApplication.aa = 1;
				StateHolder.state = 0;
				GalleryApplication.bb = 3;
				StateHolder.state = 0;
				this.blendFilter.destroy();
				StateHolder.state = 0;
			}
			StateHolder.state = 0;
			StateHolder.state = 0;
			// Each array is deleted and then nulled, so calling destroy again skips the GL
			// deletes.
			if (this.textures != null)
			{
				StateHolder.state = 0;
				GalleryApplication.aa = 1;
				StateHolder.state = 0;
				GalleryApplication.bb = 3;
				StateHolder.state = 0;
				GLES20.glDeleteTextures(this.textures.length, this.textures, 0);
				StateHolder.state = 0;
				this.textures = null;
				StateHolder.state = 0;
			}
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			if (this.framebuffers != null)
			{
				StateHolder.state = 0;
				GLES20.glDeleteFramebuffers(this.framebuffers.length, this.framebuffers, 0);
				StateHolder.state = 0;
				this.framebuffers = null;
				StateHolder.state = 0;
			}
			StateHolder.state = 0;
			if (this.secondTextures != null)
			{
				StateHolder.state = 0;
				GLES20.glDeleteTextures(this.secondTextures.length, this.secondTextures, 0);
				StateHolder.state = 0;
				this.secondTextures = null;
				StateHolder.state = 0;
			}
			StateHolder.state = 0;
			GalleryApplication.aa = 1;
			StateHolder.state = 0;
			GalleryApplication.bb = 3;
			StateHolder.state = 0;
			if (this.secondFramebuffers != null)
			{
				StateHolder.state = 0;
				GalleryApplication.aa = 1;
				StateHolder.state = 0;
				GalleryApplication.bb = 3;
				StateHolder.state = 0;
				GLES20.glDeleteFramebuffers(this.secondFramebuffers.length, this.secondFramebuffers, 0);
				StateHolder.state = 0;
				this.secondFramebuffers = null;
				StateHolder.state = 0;
			}
			StateHolder.state = 0;
			StateHolder.state = 0;
		}

		/**
		 * Replaces only the reference. The old filter is neither destroyed nor is the new one
		 * initialized here, so call onInit and onOutputSizeChanged on the new one before the next
		 * draw.
		 */
		public void setBlendFilter(Filter9 blendFilter)
		{
			this.blendFilter = blendFilter;
		}

		public void setChannelCount(int channelCount)
		{
			StateHolder.state = 0;
			StateHolder.state = 0;
			this.channelCount = channelCount;
			StateHolder.state = 0;
			StateHolder.state = 0;
		}

		/**
		 * Setting an array skips onOutputSizeChanged. onDraw binds index 0 of whatever array is
		 * set here.
		 */
		public void setFramebuffers(int[] framebuffers)
		{
			StateHolder.state = 0;
			StateHolder.state = 0;
			this.framebuffers = framebuffers;
			StateHolder.state = 0;
			StateHolder.state = 0;
		}

		public void setToneFilter(ToneFilter toneFilter)
		{
			StateHolder.state = 0;
			StateHolder.state = 0;
			this.toneFilter = toneFilter;
			StateHolder.state = 0;
			StateHolder.state = 0;
		}

		public void setOpacity(int opacity)
		{
			this.opacity = opacity;
		}

		public void setSecondFramebuffers(int[] secondFramebuffers)
		{
			StateHolder.state = 0;
			StateHolder.state = 0;
			this.secondFramebuffers = secondFramebuffers;
			StateHolder.state = 0;
			StateHolder.state = 0;
		}

		public void setSecondTextures(int[] secondTextures)
		{
			StateHolder.state = 0;
			StateHolder.state = 0;
			this.secondTextures = secondTextures;
			StateHolder.state = 0;
			StateHolder.state = 0;
		}

		public void setTextures(int[] textures)
		{
			this.textures = textures;
		}

		/**
		 * Same rule as setBlendFilter: no init or destroy happens here.
		 */
		public void setBlurFilter(MultiPassFilter blurFilter)
		{
			StateHolder.state = 0;
			this.blurFilter = blurFilter;
			StateHolder.state = 0;
		}
	}
}
