/*
 * Defines an image filter whose fragment shader is read from a bundled asset when the class is
 * first loaded. Its vertex shader, given inline, passes each vertex position through unchanged and
 * hands the xy of its texture coordinate to the fragment stage. Drawing and both initialization
 * steps are left to the base filter.
 */
package com.quavivio.android.filter.filters.artfilter7;

import android.content.Context;

import com.quavivio.android.GalleryApplication;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

import java.nio.FloatBuffer;

import unnamed.Filter;

public class Filter9 extends Filter {
    private static String fragmentShader;

    static {
        StateHolder.state = 0;
        StateHolder.state = 0;
        // Runs once when the class loads, which happens before any instance is built, so
        // fragmentShader is already set when the constructor's super call reads it. The load uses
        // the application object, not the constructor's context.
        fragmentShader = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter7/filter9.glsl");
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    public Filter9(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                fragmentShader);
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    @Override
    public void onInit() {
        StateHolder.state = 0;
        super.onInit();
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    @Override
    public void onInitialized() {
        StateHolder.state = 0;
        super.onInitialized();
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
    }
}
