/*
 * A shader filter that runs filter7/filter3.glsl and feeds it two float uniforms, u_Intensity and
 * u_Threshold. The constructor picks both values once from Filter.halfFloatSupported, and onInit
 * looks up the two uniform locations. onDrawArraysPre then uploads the stored values on every
 * draw, and nothing shown changes them after construction.
 */
package com.quavivio.android.filter.filters.artfilter7;

import android.content.Context;
import android.opengl.GLES20;

import com.quavivio.android.GalleryApplication;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

import java.nio.FloatBuffer;

import unnamed.Filter;

public class Filter3 extends Filter {
	public Filter3(Context context) {
		super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
				fragmentShader);
		StateHolder.state=0;
		// halfFloatSupported is read only here, so later changes to it do not affect an existing
		// instance. With half float support it gets intensity 20 and threshold 0.02; all others get 5 and
		// 0.04.
		if(Filter.halfFloatSupported) {
			StateHolder.state=0;
			this.intensity = 20;
			StateHolder.state=0;
			this.threshold = 0.02f;
			StateHolder.state=0;
		}else {
			StateHolder.state=0;
			this.intensity = 5;
			StateHolder.state=0;
			this.threshold = 0.04f;
			StateHolder.state=0;
		}
	}

	@Override
	public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
		super.onDraw(textureId, cubeBuffer, textureBuffer);
	}

	@Override
	protected void onDrawArraysPre() {
		super.onDrawArraysPre();
		StateHolder.state=0;
		// Uploaded on every draw, after super.onDrawArraysPre, so the values fixed in the
		// constructor reach the shader each frame.
		GLES20.glUniform1f(this.intensityLocation, intensity);
		StateHolder.state=0;
		GLES20.glUniform1f(this.thresholdLocation, threshold);
		StateHolder.state=0;
	}

	private int intensityLocation;
	private float intensity;
	private int thresholdLocation;
	private float threshold;
	private int extraLocation;

	@Override
	public void onInit() {
		super.onInit();
		StateHolder.state=0;
		// Runs after super.onInit and reads the program field directly, so that field has to be
		// set by then.
		this.intensityLocation = GLES20.glGetUniformLocation(this.program, "u_Intensity");
		StateHolder.state=0;
		this.thresholdLocation = GLES20.glGetUniformLocation(this.program, "u_Threshold");
		StateHolder.state=0;
	}

	@Override
	public void onInitialized() {
		super.onInitialized();
	}

	private static String fragmentShader;

	static {
		StateHolder.state=0;
		StateHolder.state=0;
		// The static block runs before any constructor, so fragmentShader is already loaded when
		// the constructor passes it to super.
		fragmentShader = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(),"shader/artfilter/filter7/filter3.glsl");
		StateHolder.state=0;
		StateHolder.state=0;
		StateHolder.state=0;
	}
}
