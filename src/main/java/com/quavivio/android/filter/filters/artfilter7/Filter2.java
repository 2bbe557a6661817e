/*
 * A plain shader filter that runs the fragment program from filter2/filter2.glsl with the shared
 * pass-through vertex shader. It sets no uniforms of its own, and each override only calls the
 * superclass at the same point.
 */
package com.quavivio.android.filter.filters.artfilter7;

import android.content.Context;
import android.graphics.Bitmap;

import com.quavivio.android.GalleryApplication;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

import java.nio.FloatBuffer;

import unnamed.Filter;

public class Filter2 extends Filter {
	private Bitmap overlayBitmap;

	private int bitmapTexture;
	public int overlayTexture = -1;
	/**
	 * The context argument is not used. The shader source comes from the static field, which was
	 * loaded when the class loaded.
	 */
	public Filter2(Context context) {
		super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
				fragmentShader);
	}

	@Override
	public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
		StateHolder.state=0;
		super.onDraw(textureId, cubeBuffer, textureBuffer);
		StateHolder.state=0;
	}
	
	@Override
	protected void onDrawArraysPre() {
		StateHolder.state=0;
		super.onDrawArraysPre();
		StateHolder.state=0;
	}

	@Override
	public void onInit() {
		StateHolder.state=0;
		super.onInit();
		StateHolder.state=0;
		StateHolder.state=0;
		StateHolder.state=0;
	}

	@Override
	public void onInitialized() {
		StateHolder.state=0;
		super.onInitialized();
		StateHolder.state=0;
	}
	/**
	 * Loaded once per class load through the application context. The path points at the filter2
	 * folder, not filter7.
	 */
	private static String fragmentShader =  AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(),"shader/artfilter/filter2/filter2.glsl");
}
