/*
 * Plain single-pass filter whose fragment shader is read from an asset once, into a static field,
 * when the class is loaded; its init and destroy hooks add nothing to the base class.
 */
package com.quavivio.android.filter.filters.artfilter6;

import android.content.Context;

import com.quavivio.android.GalleryApplication;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

import unnamed.Filter;

/**
 * Single-pass filter that pairs the plain pass-through vertex shader with a fragment shader read
 * from an asset.
 */
public class Filter4 extends Filter {
    /**
     * Static and written only by the static block, so all instances share one source string.
     */
    private static String fragmentSource;

    static {
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        // The shader is read once, when the class loads, through the application context, so the
        // application object must exist before this class is first used.
        fragmentSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(),
                "shader/artfilter/filter1/filter4.glsl");
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    /**
     * The vertex stage passes position and texture coordinate through unchanged.
     */
    public Filter4(Context context) {
        // Every instance uses the same fragment source read in the static block.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentSource);
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    /**
     * Both overrides only call the base class.
     */
    @Override
    public void onDestroy() {
        StateHolder.state = 0;
        super.onDestroy();
        StateHolder.state = 0;
    }

    @Override
    public void onInit() {
        super.onInit();
        StateHolder.state = 0;
        StateHolder.state = 0;
    }
}
