/*
 * Runs one full-screen pass with the fragment shader read from filter1.glsl and passes the output
 * size in pixels to it as u_Size. onInit must run before drawing, because it looks up u_Size on
 * the linked program; onDrawArraysPre then sets it on every draw. FilterGroup1234 places this pass
 * first in its chain.
 */
package com.quavivio.android.filter.filters.artfilter1;

import android.content.Context;
import android.opengl.GLES20;

import com.quavivio.android.GalleryApplication;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

import java.nio.FloatBuffer;

import unnamed.Filter;

public class Filter1 extends Filter {

    /**
     * Loaded once, when the class is first used, through the application object rather than the
     * constructor's context. The application must therefore be reachable before any Filter1 is
     * created. Every instance shares this source.
     */
    private static String shaderSource;

    static {
        StateHolder.state = 0;
        StateHolder.state = 0;
        shaderSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter1/filter1.glsl");
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    /**
     * If the shader lacks u_Size, glGetUniformLocation returns -1. OpenGL ES ignores glUniform
     * calls made with location -1, so the draw still proceeds.
     */
    private int sizeLocation;

    public Filter1(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", shaderSource);
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;

    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer,
                       FloatBuffer textureBuffer) {
        GalleryApplication.filterModeFirst = 1;
        GalleryApplication.filterModeSecond = 1;
        super.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    @Override
    protected void onDrawArraysPre() {
        // Sets u_Size after the base setup, as floats in pixels: a 1080 by 1920 output gives
        // (1080.0, 1920.0).
        StateHolder.state = 0;
        super.onDrawArraysPre();
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 1;
        StateHolder.state = 0;
        // 输出大小的GPU
        GLES20.glUniform2f(sizeLocation, getOutputWidth(), getOutputHeight());
    }

    @Override
    public void onInit() {
        super.onInit();
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst = 1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond = 1;
        StateHolder.state = 0;
        sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");
        StateHolder.state = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StateHolder.state = 0;
        StateHolder.state = 0;
    }


}
