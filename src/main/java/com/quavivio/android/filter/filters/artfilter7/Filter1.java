/*
 * A single-pass shader filter that runs the fragment program from filter7/filter1.glsl and feeds
 * it two float uniforms, u_Saturation and u_Brightness. onInit looks up the uniform locations, and
 * the two setters turn slider progress into values through toRange. onDrawArraysPre then uploads
 * the stored values before every draw.
 */
package com.quavivio.android.filter.filters.artfilter7;

import android.content.Context;
import android.opengl.GLES20;

import com.quavivio.android.GalleryApplication;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

import java.nio.FloatBuffer;

import unnamed.Filter;

public class Filter1 extends Filter.SubFilter {
	public int outputIndex = -1;

	public Filter1(Context context) {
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
		// Uploaded on every draw, so a setter call takes effect on the next frame without a
		// separate GL call.
		GLES20.glUniform1f(this.saturationLocation, saturation);
		StateHolder.state=0;
		GLES20.glUniform1f(this.brightnessLocation, brightness);
	}

	private int saturationLocation;
	private int brightnessLocation;
	/**
	 * 1.0 and 0.0 are the values in use until a setter runs.
	 */
	private float saturation = 1.0f;
	private float brightness = 0.0f;
	@Override
	public float getSaturation() {
		return saturation;
	}
	@Override
	public float getContrast() {
		StateHolder.state=0;
		return 1.0f;
	}
	
	@Override
	public void setSaturation(int progress) {
		StateHolder.state=0;
		// The bounds 0.5 and 3 go to the inherited toRange along with the slider progress.
		this.saturation = toRange(progress, 0.5f, 3f);
		StateHolder.state=0;
	}
	
	@Override
	public void setContrast(int progress) {
		StateHolder.state=0;
		// The contrast slider drives brightness, with bounds -0.1 and 0.1 passed to toRange.
		this.brightness = toRange(progress, -0.1f, 0.1f);
		StateHolder.state=0;
	}
	
	
	@Override
	public void onInit() {
		StateHolder.state=0;
		super.onInit();
		StateHolder.state=0;
		// Must follow super.onInit, because both lookups use getProgram().
		this.saturationLocation = GLES20.glGetUniformLocation(this.getProgram(), "u_Saturation");
		StateHolder.state=0;
		this.brightnessLocation = GLES20.glGetUniformLocation(this.getProgram(), "u_Brightness");
		StateHolder.state=0;
	}

	@Override
	public void onInitialized() {
		super.onInitialized();
	}

	
	/**
	 * Static, so the shader file is read once, when the class loads. It is read through the
	 * application context, and the constructor's context is not used.
	 */
	private static String fragmentShader =  AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(),"shader/artfilter/filter7/filter1.glsl");
}
