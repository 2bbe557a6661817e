/*
 * Full-screen pass whose fragment shader comes from filter4.glsl. It sets no uniforms of its own,
 * so its result depends only on the base Filter and the shader. FilterGroup1234 adds it as the
 * last of its four filters.
 */
package com.quavivio.android.filter.filters.artfilter1;

import android.content.Context;

import com.quavivio.android.GalleryApplication;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

import unnamed.Filter;

public class Filter4 extends Filter {


    /**
     * Loaded once in the static block through the application object; the constructor's context
     * plays no part in it.
     */
    private static String shaderSource;

    static {
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        shaderSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter1/filter4.glsl");
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    private void clearState() {
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    public Filter4(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
               shaderSource);
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;

    }

    @Override
    public void onInit() {
        super.onInit();
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
