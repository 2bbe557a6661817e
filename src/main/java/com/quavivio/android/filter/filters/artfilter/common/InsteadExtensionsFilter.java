/*
 * Filter drawing with the plain insteadExtension.glsl asset, which the static block loads once at
 * class initialisation and every instance shares. Each draw sets three uniforms: u_Size to the
 * output dimensions, and u_Radius and u_Spacing to the values fixed at construction. Locations are
 * looked up in onInit after the base class builds the program, so onInit must run before any draw.
 */
package com.quavivio.android.filter.filters.artfilter.common;

import android.content.Context;
import android.opengl.GLES20;

import com.quavivio.android.GalleryApplication;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

import java.nio.FloatBuffer;

import unnamed.Filter;

public class InsteadExtensionsFilter extends Filter {

    private static String shaderSource;

    static {
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        // Runs at class initialisation, so GalleryApplication.getApplication() must return the
        // application before the first instance is created.
        shaderSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/common/insteadExtension.glsl");
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    public InsteadExtensionsFilter(Context context) {
        // Defaults to radius 6.0 and spacing 1.0, the form FilterGroup567_UNExtensions uses.
        this(context, 6.0f, 1.0f);
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    @Override
    public void onDraw(int cameraTexture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.onDraw(cameraTexture, cubeBuffer, textureBuffer);
    }

    private float radius;
    private float spacing;

    private int sizeLocation;
    private int radiusLocation;
    private int spacingLocation;

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        StateHolder.state = 0;
        GLES20.glUniform2f(sizeLocation, getOutputWidth(), getOutputHeight());
        StateHolder.state = 0;
        // Both are sent as floats, e.g. 6.0 and 1.0 with the one-argument constructor.
        GLES20.glUniform1f(radiusLocation, radius);
        StateHolder.state = 0;
        GLES20.glUniform1f(spacingLocation, spacing);
    }

    @Override
    public void onInit() {
        super.onInit();
        StateHolder.state = 0;
        sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");
        StateHolder.state = 0;
        radiusLocation = GLES20.glGetUniformLocation(program, "u_Radius");
        StateHolder.state = 0;
        spacingLocation = GLES20.glGetUniformLocation(program, "u_Spacing");
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public InsteadExtensionsFilter(Context context, float radius, float spacing) {
        // shaderSource is a static field, so it is already loaded when super(...) runs at the
        // start of the constructor.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                shaderSource);
        StateHolder.state = 0;
        this.radius = radius;
        StateHolder.state = 0;
        this.spacing = spacing;
        StateHolder.state = 0;
        StateHolder.state = 0;
    }
}
