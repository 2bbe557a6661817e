/*
 * Full-screen pass whose shader comes from filter10.glsl and which receives the size of one output
 * pixel in texture-coordinate units. ArtFilter1.CompoFilter uses it as its final vignette pass.
 * onInit looks up u_TexelWidth and u_TexelHeight once the base program exists, and onDrawArraysPre
 * writes both before each draw.
 */
package com.quavivio.android.filter.filters.artfilter1;

import android.content.Context;
import android.opengl.GLES20;

import com.quavivio.android.GalleryApplication;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

import java.nio.FloatBuffer;

import unnamed.Filter;

public class Filter10 extends Filter {


    /**
     * Read once per class load from the asset path and shared by every instance. The constructor's
     * context is not used for it.
     */
    private static String shaderSource;

    static {
        StateHolder.state = 0;
        shaderSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter1/filter10.glsl");
        StateHolder.state = 0;
    }

    private int texelWidthLocation;
    private int texelHeightLocation;


    public Filter10(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
               shaderSource);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer,
                       FloatBuffer textureBuffer) {
        StateHolder.state = 0;
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        StateHolder.state = 0;
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        StateHolder.state = 0;
        // Texel size is the reciprocal of the output size: 720 pixels wide gives 1/720, about
        // 0.00139. A width of 0 gives Infinity, since Java float division does not throw.
        GLES20.glUniform1f(texelWidthLocation, 1.0f / getOutputWidth());
        StateHolder.state = 0;
        GLES20.glUniform1f(texelHeightLocation, 1.0f / getOutputHeight());
        StateHolder.state = 0;
    }

    @Override
    public void onInit() {
        super.onInit();
        StateHolder.state = 0;
        texelWidthLocation = GLES20.glGetUniformLocation(program,
                "u_TexelWidth");
        StateHolder.state = 0;
        texelHeightLocation = GLES20.glGetUniformLocation(program,
                "u_TexelHeight");
        StateHolder.state = 0;
    }

    @Override
    public void onDestroy() {
        StateHolder.state = 0;
        super.onDestroy();
        StateHolder.state = 0;
    }

}
