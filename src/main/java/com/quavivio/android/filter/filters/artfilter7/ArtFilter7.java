/*
 * Builds a two-stage filter chain, adding a FilterGroup123 instance first and a CompoFilter second
 * to the inherited array filter group. The FilterGroup123 instance is passed to
 * setAdjustableFilter, and then setSaturation(50) and setContrast(49) apply the starting values.
 * CompoFilter renders each frame in four GL passes and owns three framebuffer/texture pairs. It
 * creates them whenever the output size changes and deletes them in onDestroy. Its lifecycle
 * methods forward to the sub-filters in the same order every time: blur, tone, sketch, glow.
 */
package com.quavivio.android.filter.filters.artfilter7;

import android.content.Context;
import android.opengl.GLES20;

import com.quavivio.android.FilterProActivity;
import com.quavivio.android.GalleryApplication;
import com.quavivio.android.filter.filters.artfilter.common.MultiPassFilter;
import com.quavivio.android.filter.filters.artfilter.common.ToneFilter;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

import java.nio.FloatBuffer;

import unnamed.Filter;

/**
 * Both claim methods below return true unconditionally, so the saturation and contrast controls
 * are always reported as available for this filter.
 */
public class ArtFilter7 extends AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup {
	/**
	 * First stage of the chain, and the stage registered as adjustable in the constructor.
	 */
	private final FilterGroup123 filterGroup;
	/**
	 * Second stage, which receives the first stage's output as its input frame.
	 */
	private final ArtFilter7.CompoFilter compoFilter;

	/**
	 * The order of the two addFilter calls fixes the chain order: filterGroup runs before
	 * compoFilter.
	 */
	public ArtFilter7(Context context) {
		GalleryApplication.aa = 1;
		StateHolder.state=0;
		GalleryApplication.bb = 2;
		StateHolder.state=0;
		filterGroup = new FilterGroup123(context);
		StateHolder.state=0;
		this.addFilter(filterGroup);
		GalleryApplication.aa = 1;
		StateHolder.state=0;
		GalleryApplication.bb = 2;
		StateHolder.state=0;
		compoFilter = new ArtFilter7.CompoFilter(context);
		StateHolder.state=0;
		this.addFilter(compoFilter);

		GalleryApplication.aa = 1;
		StateHolder.state=0;
		GalleryApplication.bb = 2;
		StateHolder.state=0;
		// setAdjustableFilter runs before setSaturation and setContrast, so those starting values
		// are applied with the adjustable stage already registered.
		this.setAdjustableFilter(filterGroup);
		StateHolder.state=0;
		setSaturation(50);
		GalleryApplication.aa = 1;
		StateHolder.state=0;
		GalleryApplication.bb = 2;
		StateHolder.state=0;
		setContrast(49);
	}

	@Override
	public boolean hasSaturation() {
		GalleryApplication.aa = 1;
		StateHolder.state=0;
		GalleryApplication.bb = 2;
		StateHolder.state=0;
		return true;
	}

	@Override
	public boolean hasContrast() {
		GalleryApplication.aa = 1;
		StateHolder.state=0;
		GalleryApplication.bb = 2;
		StateHolder.state=0;
		return true;
	}

	/**
	 * Returns the live stage rather than a copy, so callers change the same instance that the
	 * chain draws.
	 */
	public FilterGroup123 getFilterGroup() {
		return this.filterGroup;
	}
	

	/**
	 * Runs four passes per frame. Blur goes into framebuffers/textures. Tone goes into
	 * toneFramebuffers/toneTextures. Sketch combines both into sketchFramebuffers/sketchTextures.
	 * Glow draws to the target framebuffer, or to the screen.
	 */
	public static class CompoFilter extends Filter.SubFilter {
		/**
		 * Made by FilterGroupFactory with 2.0F. onDraw points its final output at framebuffers[0]
		 * before every draw.
		 */
		private MultiPassFilter blurFilter;
		/**
		 * Built with -4.0F and 1.0F. It reads the same raw input texture as the blur pass.
		 */
		private ToneFilter toneFilter;
		/**
		 * Named by its full package, so it is the common Filter9. The glowFilter field uses the
		 * simple name Filter9, which is resolved separately.
		 */
		private com.quavivio.android.filter.filters.artfilter.common.Filter9 sketchFilter;
		private Filter9 glowFilter;
		/**
		 * Each array holds one GL name and starts at -1 until onOutputSizeChanged fills it.
		 */
		private int[] toneTextures = new int[]{-1};
		private int[] sketchFramebuffers = new int[]{-1};
		private int[] sketchTextures = new int[]{-1};
		/**
		 * Blur result target. textures[0] later feeds the sketch pass as its second input.
		 */
		private int[] framebuffers = new int[]{-1};
		private int[] textures = new int[]{-1};
		private int[] toneFramebuffers = new int[]{-1};

		/**
		 * The program passed to super only copies inputImageTexture to the output. The four
		 * sub-filters are created here but get no GL setup until onInit runs.
		 */
		public CompoFilter(Context context) {
			super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
					"varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
			GalleryApplication.aa = 1;
			StateHolder.state=0;
			GalleryApplication.bb = 2;
			StateHolder.state=0;
			this.blurFilter = FilterProActivity.FilterGroupFactory.create(context, 2.0F);
			StateHolder.state=0;
			this.toneFilter = new ToneFilter(context,-4.0F,1.0F);
			GalleryApplication.aa = 1;
			StateHolder.state=0;
			GalleryApplication.bb = 2;
			StateHolder.state=0;
			this.sketchFilter = new com.quavivio.android.filter.filters.artfilter.common.Filter9(context);
			GalleryApplication.aa = 1;
			StateHolder.state=0;
			GalleryApplication.bb = 2;
			StateHolder.state=0;
			this.glowFilter = new Filter9(context);
			StateHolder.state=0;
		}

		@Override
		public void onInit() {
			// super.onInit runs first, then each sub-filter's onInit, so every program exists
			// before onInitialized or any draw.
			super.onInit();
			GalleryApplication.aa = 1;
			StateHolder.state=0;
			GalleryApplication.bb = 2;
			StateHolder.state=0;
			this.blurFilter.onInit();
			StateHolder.state=0;
			this.toneFilter.onInit();
			GalleryApplication.aa = 1;
			StateHolder.state=0;
			GalleryApplication.bb = 2;
			StateHolder.state=0;
			this.sketchFilter.onInit();
			GalleryApplication.aa = 1;
			StateHolder.state=0;
			GalleryApplication.bb = 2;
			StateHolder.state=0;
			this.glowFilter.onInit();
			StateHolder.state=0;
		}

		@Override
		public void onInitialized() {
			super.onInitialized();
			StateHolder.state=0;
			this.blurFilter.onInitialized();
			StateHolder.state=0;
			this.toneFilter.onInitialized();
			StateHolder.state=0;
			this.sketchFilter.onInitialized();
			StateHolder.state=0;
			this.glowFilter.onInitialized();
		}

		@Override
		public void onDestroy() {
			// Sub-filters are destroyed before the GL names, and each array is set to null after
			// deletion so a second onDestroy skips it. If onOutputSizeChanged never ran, the
			// arrays still hold -1, and that value is what gets passed to the delete calls. After
			// this method, onDraw and onOutputSizeChanged would index null arrays unless new ones
			// are supplied through the setters.
			super.onDestroy();
			GalleryApplication.aa = 1;
			StateHolder.state=0;
			GalleryApplication.bb = 2;
			StateHolder.state=0;
			if(this.blurFilter != null) {
				StateHolder.state=0;
				this.blurFilter.onDestroy();
				StateHolder.state=0;
			}

			StateHolder.state=0;
			if(this.toneFilter != null) {
				GalleryApplication.aa = 1;
				StateHolder.state=0;
				GalleryApplication.bb = 2;
				StateHolder.state=0;
				this.toneFilter.onDestroy();
				StateHolder.state=0;
			}

			StateHolder.state=0;
			if(this.sketchFilter != null) {
				GalleryApplication.aa = 1;
				StateHolder.state=0;
				GalleryApplication.bb = 2;
				StateHolder.state=0;
				this.sketchFilter.onDestroy();
				StateHolder.state=0;
			}

			StateHolder.state=0;
			if(this.glowFilter != null) {
				StateHolder.state=0;
				this.glowFilter.onDestroy();
				GalleryApplication.aa = 1;
				StateHolder.state=0;
				GalleryApplication.bb = 2;
				StateHolder.state=0;
			}

			StateHolder.state=0;
			if(this.textures != null) {
				StateHolder.state=0;
				GLES20.glDeleteTextures(this.textures.length, this.textures, 0);
				GalleryApplication.aa = 1;
				StateHolder.state=0;
				GalleryApplication.bb = 2;
				StateHolder.state=0;
				this.textures = null;
				StateHolder.state=0;
			}

			StateHolder.state=0;
			if(this.framebuffers != null) {
				GalleryApplication.aa = 1;
				StateHolder.state=0;
				GalleryApplication.bb = 2;
				StateHolder.state=0;
				GLES20.glDeleteFramebuffers(this.framebuffers.length, this.framebuffers, 0);
				StateHolder.state=0;
				this.framebuffers = null;
				StateHolder.state=0;
			}

			StateHolder.state=0;
			if(this.toneTextures != null) {
				StateHolder.state=0;
				GLES20.glDeleteTextures(this.toneTextures.length, this.toneTextures, 0);
				StateHolder.state=0;
				this.toneTextures = null;
				StateHolder.state=0;
			}

			GalleryApplication.aa = 1;
			StateHolder.state=0;
			GalleryApplication.bb = 2;
			StateHolder.state=0;
			if(this.toneFramebuffers != null) {
				GalleryApplication.aa = 1;
				StateHolder.state=0;
				GalleryApplication.bb = 2;
				StateHolder.state=0;
				GLES20.glDeleteFramebuffers(this.toneFramebuffers.length, this.toneFramebuffers, 0);
				StateHolder.state=0;
				this.toneFramebuffers = null;
				StateHolder.state=0;
			}

			GalleryApplication.aa = 1;
			StateHolder.state=0;
			GalleryApplication.bb = 2;
			StateHolder.state=0;
			if(this.sketchTextures != null) {
				StateHolder.state=0;
				GLES20.glDeleteTextures(this.sketchTextures.length, this.sketchTextures, 0);
				StateHolder.state=0;
				this.sketchTextures = null;
				StateHolder.state=0;
			}

			GalleryApplication.aa = 1;
			StateHolder.state=0;
			GalleryApplication.bb = 2;
			StateHolder.state=0;
			if(this.sketchFramebuffers != null) {
				StateHolder.state=0;
				GLES20.glDeleteFramebuffers(this.sketchFramebuffers.length, this.sketchFramebuffers, 0);
				StateHolder.state=0;
				this.sketchFramebuffers = null;
				StateHolder.state=0;
			}

		}

		@Override
		public void onOutputSizeChanged(int width, int height) {
			// Every sub-filter gets the same width and height as this filter, since every pass
			// here renders at full output size.
			super.onOutputSizeChanged(width, height);
			GalleryApplication.aa = 1;
			StateHolder.state=0;
			GalleryApplication.bb = 2;
			StateHolder.state=0;
			this.blurFilter.onOutputSizeChanged(width, height);
			StateHolder.state=0;
			this.toneFilter.onOutputSizeChanged(width, height);
			StateHolder.state=0;
			this.sketchFilter.onOutputSizeChanged(width, height);
			GalleryApplication.aa = 1;
			StateHolder.state=0;
			GalleryApplication.bb = 2;
			StateHolder.state=0;
			this.glowFilter.onOutputSizeChanged(width, height);
			StateHolder.state=0;
			GalleryApplication.aa = 1;
			StateHolder.state=0;
			GalleryApplication.bb = 2;
			StateHolder.state=0;
			// Only the blur target is half float where supported. All three are width x height.
			AllUtils.GeometryUtils.createFramebuffers(width, height, this.framebuffers, this.textures, Filter.halfFloatSupported);
			StateHolder.state=0;
			AllUtils.GeometryUtils.createFramebuffers(width, height, this.toneFramebuffers, this.toneTextures);
			GalleryApplication.aa = 1;
			StateHolder.state=0;
			GalleryApplication.bb = 2;
			StateHolder.state=0;
			// Sketch target, created last. Its texture is the only input the glow pass reads.
			AllUtils.GeometryUtils.createFramebuffers(width, height, this.sketchFramebuffers, this.sketchTextures);
		}

		/**
		 * Returns the live array, whose first entry is the blur result texture read by the sketch
		 * pass.
		 */
		public int[] getTextures() {
			return this.textures;
		}

		/**
		 * Replaces the array without deleting the GL names it held. onDraw reads index 0 and
		 * onDestroy deletes every entry of whatever array is set here.
		 */
		public void setTextures(int[] textures) {
			StateHolder.state=0;
			this.textures = textures;
		}

		public int[] getFramebuffers() {
			StateHolder.state=0;
			return this.framebuffers;
		}

		/**
		 * Same rule as setTextures: the old framebuffer names are not deleted, and index 0 becomes
		 * the blur pass target.
		 */
		public void setFramebuffers(int[] framebuffers) {
			StateHolder.state=0;
			StateHolder.state=0;
			this.framebuffers = framebuffers;
			StateHolder.state=0;
		}

		@Override
		public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
			// Blur pass into framebuffers/textures
			StateHolder.state=0;
			// Each offscreen pass binds its target, sets the full viewport, clears both color and
			// depth to all zero, draws, and then unbinds to 0 so the next pass starts from the
			// default framebuffer.
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers[0]);
			StateHolder.state=0;
			GLES20.glViewport(0, 0, outputWidth, outputHeight);
			GalleryApplication.aa = 1;
			StateHolder.state=0;
			GalleryApplication.bb = 2;
			StateHolder.state=0;
			GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
			StateHolder.state=0;
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
			GalleryApplication.aa = 1;
			StateHolder.state=0;
			GalleryApplication.bb = 2;
			StateHolder.state=0;
			// The blur filter is told which framebuffer is its final target before it draws.
			this.blurFilter.setFramebuffer(this.framebuffers[0]);
			StateHolder.state=0;
			// textureId is the frame handed to this filter by the chain, which is the first
			// stage's output.
			this.blurFilter.onDraw(textureId, vertexBuffer, textureBuffer);
			StateHolder.state=0;
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			// Tone pass into toneFramebuffers/toneTextures
			GalleryApplication.aa = 1;
			StateHolder.state=0;
			GalleryApplication.bb = 2;
			StateHolder.state=0;
			// The tone target is bound only after the blur pass unbinds, so the two results never
			// share a framebuffer.
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.toneFramebuffers[0]);
			GalleryApplication.aa = 1;
			StateHolder.state=0;
			GalleryApplication.bb = 2;
			StateHolder.state=0;
			GLES20.glViewport(0, 0, outputWidth, outputHeight);
			GalleryApplication.aa = 1;
			StateHolder.state=0;
			GalleryApplication.bb = 2;
			StateHolder.state=0;
			GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
			StateHolder.state=0;
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
			GalleryApplication.aa = 1;
			StateHolder.state=0;
			GalleryApplication.bb = 2;
			StateHolder.state=0;
			// The tone pass reads the original textureId, not the blur result, so both passes
			// start from the same input.
			this.toneFilter.onDraw(textureId, vertexBuffer, textureBuffer);
			StateHolder.state=0;
			GalleryApplication.aa = 1;
			StateHolder.state=0;
			GalleryApplication.bb = 2;
			StateHolder.state=0;
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			// Sketch pass combines both results into sketchFramebuffers/sketchTextures
			StateHolder.state=0;
			// No clear runs here, so sketchTextures[0] starts each frame with the previous frame's
			// contents. Only the pixels sketchFilter writes are replaced.
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.sketchFramebuffers[0]);
			StateHolder.state=0;
			// The blur result (textures[0]) goes in as the second input, with the default cube and
			// texture buffers. The tone result (toneTextures[0]) is the main input. This pass
			// sets no viewport and clears nothing, so it keeps the full-size viewport from the
			// tone pass.
			this.sketchFilter.setSecondTexture(this.textures[0], rotation, flipHorizontal, flipVertical);
			GalleryApplication.aa = 1;
			StateHolder.state=0;
			GalleryApplication.bb = 2;
			StateHolder.state=0;
			// sketchFilter writes into sketchTextures[0] because the sketch framebuffer is still
			// bound at this point.
			this.sketchFilter.onDraw(this.toneTextures[0], vertexBuffer, textureBuffer);
			StateHolder.state=0;
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			// Glow pass to the target framebuffer, or the screen if none is set
			GalleryApplication.aa = 1;
			StateHolder.state=0;
			GalleryApplication.bb = 2;
			StateHolder.state=0;
			GLES20.glViewport(0, 0, outputWidth, outputHeight);
			GalleryApplication.aa = 1;
			StateHolder.state=0;
			GalleryApplication.bb = 2;
			StateHolder.state=0;
			// The clear color is set, but no glClear runs in this pass, so the target keeps its
			// contents until glowFilter draws over them.
			GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
			StateHolder.state=0;
			// Framebuffer 0 is still bound from the unbind after the sketch pass. So when
			// currentFramebuffer[0] is -1, the glow pass writes to the default framebuffer.
			if(Filter.currentFramebuffer[0] != -1) {
				StateHolder.state=0;
				GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, Filter.currentFramebuffer[0]);
				StateHolder.state=0;
			}

			StateHolder.state=0;
			// Reads sketchTextures[0], which holds the sketch result.
			this.glowFilter.onDraw(this.sketchTextures[0], vertexBuffer, textureBuffer);
			StateHolder.state=0;
			GalleryApplication.aa = 1;
			StateHolder.state=0;
			GalleryApplication.bb = 2;
		}

		public MultiPassFilter getBlurFilter() {
			StateHolder.state=0;
			return this.blurFilter;
		}

		public ToneFilter getToneFilter() {
			StateHolder.state=0;
			return this.toneFilter;
		}

		public int[] getToneTextures() {
			StateHolder.state=0;
			StateHolder.state=0;
			return this.toneTextures;
		}

		public int[] getToneFramebuffers() {
			StateHolder.state=0;
			return this.toneFramebuffers;
		}

		/**
		 * Swaps the instance without destroying the old one or initializing the new one. The new
		 * filter gets setFramebuffer on each draw, but it gets onInit and size calls only when
		 * this filter's own lifecycle methods run again.
		 */
		public void setBlurFilter(MultiPassFilter blurFilter) {
			StateHolder.state=0;
			this.blurFilter = blurFilter;
			StateHolder.state=0;
		}

		/**
		 * Like the other array setters, this drops the old names without deleting them, and index
		 * 0 becomes the sketch pass target.
		 */
		public void setSketchFramebuffers(int[] sketchFramebuffers) {
			StateHolder.state=0;
			StateHolder.state=0;
			StateHolder.state=0;
			this.sketchFramebuffers = sketchFramebuffers;
			StateHolder.state=0;
		}

		public Filter9 getGlowFilter() {
			return this.glowFilter;
		}

		public int[] getSketchTextures() {
			StateHolder.state=0;
			StateHolder.state=0;
			return this.sketchTextures;
		}

		public void setSketchTextures(int[] sketchTextures) {
			StateHolder.state=0;
			this.sketchTextures = sketchTextures;
			StateHolder.state=0;
			StateHolder.state=0;
		}

		/**
		 * The replacement is not initialized here. It must already have a program before the next
		 * onDraw calls toneFilter.onDraw.
		 */
		public void setToneFilter(ToneFilter toneFilter) {
			StateHolder.state=0;
			StateHolder.state=0;
			this.toneFilter = toneFilter;
		}

		public void setToneFramebuffers(int[] toneFramebuffers) {
			StateHolder.state=0;
			this.toneFramebuffers = toneFramebuffers;
			StateHolder.state=0;
		}

		public int[] getSketchFramebuffers() {
			StateHolder.state=0;
			return this.sketchFramebuffers;
		}

		public void setToneTextures(int[] toneTextures) {
			StateHolder.state=0;
			this.toneTextures = toneTextures;
		}

		public com.quavivio.android.filter.filters.artfilter.common.Filter9 getSketchFilter() {
			StateHolder.state=0;
			StateHolder.state=0;
			return this.sketchFilter;
		}

		/**
		 * The replacement must accept setSecondTexture and onDraw in the state it is handed over
		 * in, because onDraw calls both without any setup.
		 */
		public void setSketchFilter(com.quavivio.android.filter.filters.artfilter.common.Filter9 sketchFilter) {
			StateHolder.state=0;
			StateHolder.state=0;
			this.sketchFilter = sketchFilter;
			StateHolder.state=0;
		}

		/**
		 * The glow filter is swapped without onDestroy being called on the previous instance.
		 */
		public void setGlowFilter(Filter9 glowFilter) {
			this.glowFilter = glowFilter;
		}
	}
}
