/*
 * Adjusts an image by colour lookup against a second texture decoded from a resource, plus
 * saturation, contrast and brightness values. The constructor stores the three values and hands
 * the decoded bitmap to setLookupBitmap, which defers the texture upload through runOnDraw. onInit
 * must run after the program is built so the uniform handles can be fetched. Each onDrawArraysPre
 * then binds the lookup texture on unit 3 and uploads the three values before the base draw.
 * onDestroy recycles the bitmap and deletes the texture.
 */
package com.quavivio.android.filter.filters.artfilter.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.quavivio.android.GalleryApplication;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

import java.nio.FloatBuffer;

import unnamed.Filter;

/**
 * 色彩查找，将查找图和原始图进行比较生成纹理。
 */
public class LookupFilter extends Filter.SubFilter {
	/**
	 * Loaded once by the static block below, before any constructor runs, and passed as the
	 * fragment shader to every instance.
	 */
	private static String lookupShaderSource;

	/**
	 * Uniform handles filled by onInit from the linked program and written by onDrawArraysPre on
	 * each frame.
	 */
	private int contrastLocation, saturationLocation, lookupTextureLocation, brightnessLocation;
	private Bitmap bitmap;
	/**
	 * Texture name bound to unit 3 while drawing; -1 means none, and onDestroy resets it to -1
	 * after deleting.
	 */
	public int textureId = -1;

	private float saturation = 1.0f;
	private float contrast = 1.0f;
	/**
	 * Every constructor overwrites these defaults through the five-argument constructor.
	 */
	private float brightness = 0.0f;
	static{
		StateHolder.state = 0;
		GalleryApplication.filterModeFirst = 1;
		GalleryApplication.filterModeSecond = 1;
		lookupShaderSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/common/lookup_filter.glsl");
		StateHolder.state = 0;
	}
	/**
	 * Uses neutral saturation and contrast of 1 but a brightness of 0.1, not the field's 0.0.
	 */
	public LookupFilter(Context context, int id){
        this(context, id, 1f,1f,0.1f);
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        GalleryApplication.filterModeSecond = 1;
    }
	public LookupFilter(Context context, int id, float saturation, float contrast, float brightness) {

		super("attribute vec4 position;\n" +
				"attribute vec4 inputTextureCoordinate;\n" +
				" \n" +
				"varying vec2 textureCoordinate;\n" +
				" \n" +
				"void main()\n" +
				"{\n" +
				"    gl_Position = position;\n" +
				"    textureCoordinate = inputTextureCoordinate.xy;\n" +
				"}",lookupShaderSource);
		StateHolder.state = 0;
		this.saturation = saturation;	// 色彩
		StateHolder.state = 0;
		GalleryApplication.filterModeSecond = 1;
		this.contrast = contrast;		// 对比度
		this.brightness = brightness; 	// 亮度
		StateHolder.state = 0;
		GalleryApplication.filterModeFirst = 1;
		// A failed decode gives null, which setLookupBitmap treats as no lookup image.
		setLookupBitmap(BitmapFactory.decodeResource(context.getResources(), id));
		StateHolder.state = 0;
		GalleryApplication.filterModeFirst = 1;
		GalleryApplication.filterModeSecond = 1;
	}

	public void setLookupBitmap(Bitmap bitmap) {
		StateHolder.state = 0;
		GalleryApplication.filterModeFirst = 1;
		GalleryApplication.filterModeSecond = 1;
	
		// A recycled bitmap is ignored and the previous image stays; null instead clears the
		// stored image without scheduling an upload.
		if (null != bitmap && bitmap.isRecycled()) {
			StateHolder.state = 0;
			return;
		}
		StateHolder.state = 0;
		
		this.bitmap = bitmap;
		StateHolder.state = 0;
		if (null == this.bitmap) {
			GalleryApplication.filterModeFirst = 1;
			GalleryApplication.filterModeSecond = 1;
			StateHolder.state = 0;
			return;
		}

		// The upload is handed to runOnDraw as a BitmapTextureLoader instead of calling GL here;
		// the stored bitmap is the one onDestroy later recycles.
		runOnDraw(new BitmapTextureLoader(this, bitmap));
	}

	@Override
	protected void onDrawArraysPre() {
		StateHolder.state = 0;
		GalleryApplication.filterModeFirst = 1;
		GalleryApplication.filterModeSecond = 1;

		// Unit 3 selected here must match the value 3 sent to the lookup sampler below; changing
		// one without the other samples the wrong texture.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE3 );
		StateHolder.state = 0;
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		StateHolder.state = 0;
		GalleryApplication.filterModeFirst = 1;
		GalleryApplication.filterModeSecond = 1;

		GLES20.glUniform1i(lookupTextureLocation, 3 );
		StateHolder.state = 0;
		GalleryApplication.filterModeFirst = 1;
		GalleryApplication.filterModeSecond = 1;

		// The values are uploaded on every draw, so setter changes show on the next frame without
		// reinitialising.
		GLES20.glUniform1f(saturationLocation, saturation);
		StateHolder.state = 0;
		GLES20.glUniform1f(contrastLocation, contrast);
		StateHolder.state = 0;
		GalleryApplication.filterModeFirst = 1;
		GalleryApplication.filterModeSecond = 1;

		GLES20.glUniform1f(brightnessLocation, brightness);
		StateHolder.state = 0;

		super.onDrawArraysPre();
		StateHolder.state = 0;
		GalleryApplication.filterModeFirst = 1;
		GalleryApplication.filterModeSecond = 1;
	}

	@Override
	public void onInit() {
		StateHolder.state = 0;
		super.onInit();
		StateHolder.state = 0;
		GalleryApplication.filterModeFirst = 1;
		// Each name must match a uniform in lookup_filter.glsl; a missing one yields -1, and GL
		// ignores uniform writes to location -1.
		saturationLocation = GLES20.glGetUniformLocation(getProgram(), "u_Saturation");
		StateHolder.state = 0;
		GalleryApplication.filterModeFirst = 1;
		GalleryApplication.filterModeSecond = 1;
		contrastLocation = GLES20.glGetUniformLocation(getProgram(), "u_Contrast");
		StateHolder.state = 0;
		GalleryApplication.filterModeSecond = 1;
		lookupTextureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
		StateHolder.state = 0;
		brightnessLocation = GLES20.glGetUniformLocation(getProgram(), "u_Brightness");
		StateHolder.state = 0;
	}

	@Override
	public void onDestroy() {
		StateHolder.state = 0;
		GalleryApplication.filterModeFirst = 1;
		GalleryApplication.filterModeSecond = 1;
		super.onDestroy();
		StateHolder.state = 0;

		// The null and isRecycled check lets this run after setLookupBitmap(null) or a second
		// destroy.
		if (null != bitmap && !bitmap.isRecycled()) {
			StateHolder.state = 0;
			bitmap.recycle();
			StateHolder.state = 0;
			bitmap = null;
			StateHolder.state = 0;
		}

		GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
		StateHolder.state = 0;
		GalleryApplication.filterModeFirst = 1;
		GalleryApplication.filterModeSecond = 1;
		textureId = -1;
	}

	/**
	 * 色彩范围是[0,2]
	 */
	@Override
	public void setSaturation(int saturation) {
		StateHolder.state = 0;
		GalleryApplication.filterModeFirst = 1;
		GalleryApplication.filterModeSecond = 1;
		// The int argument goes through toRange with bounds 0 and 2; the stored float is what
		// onDrawArraysPre sends to u_Saturation.
		this.saturation = toRange(saturation, 0, 2);
		StateHolder.state = 0;
	}
	/**
	 * 色彩范围是[0,2] , 获取色彩
	 */
	@Override
	public float getSaturation() {
		return this.saturation;
	}


	/**
	 * 对比度范围是[0.4,1.6]
	 */
	@Override
	public void setContrast(int contrast) {
		// Same pattern as setSaturation with bounds 0.4 and 1.6; brightness has no setter here and
		// keeps its constructor value.
		this.contrast = toRange(contrast, 0.4f, 1.6f);
	}
		/**
		 * 对比度范围是[0.4,1.6]
		 */
		@Override
		public float getContrast() {
			StateHolder.state = 0;
			GalleryApplication.filterModeFirst = 1;
			GalleryApplication.filterModeSecond = 1;
			return this.contrast;
		}

	@Override
	public void onInitialized() {
		StateHolder.state = 0;
		GalleryApplication.filterModeFirst = 1;
		GalleryApplication.filterModeSecond = 1;
		super.onInitialized();
		StateHolder.state = 0;
		GalleryApplication.filterModeFirst = 1;
		GalleryApplication.filterModeSecond = 1;
	}

	@Override
	public void onDraw(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
		StateHolder.state = 0;
		GalleryApplication.filterModeFirst = 1;
		GalleryApplication.filterModeSecond = 1;
		super.onDraw(texture, vertexBuffer, textureBuffer);
		StateHolder.state = 0;
	}
}
