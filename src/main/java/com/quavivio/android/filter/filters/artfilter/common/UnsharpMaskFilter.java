/*
 * Shader filter with three parameters fixed at construction: intensity, threshold and blurSize. It
 * draws with the plain unsharpmask.glsl, loaded once per class. onInit looks up the uniform
 * locations after the base onInit builds the program, and onDrawArraysPre pushes the values before
 * every draw. Intensity and threshold go to the shader as floats and blurSize as an int, so the
 * shader's declarations must match those types.
 */
package com.quavivio.android.filter.filters.artfilter.common;

import android.content.Context;
import android.opengl.GLES20;

import com.quavivio.android.GalleryApplication;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

import java.nio.FloatBuffer;

import unnamed.Filter;

public class UnsharpMaskFilter extends Filter {

    // Uniform locations
    private int intensityLocation;
    private int thresholdLocation;
    private int blurSizeLocation;

    // Parameters
    private float intensity;
    private float threshold;
    private int blurSize;

    private static String shaderSource;

    static {
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        // Loaded in the static initialiser, so every instance shares one source string, and the
        // application object must exist when the class is first used.
        shaderSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/common/unsharpmask.glsl");
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    /**
     * The three values are stored as given, with no range checks. For example, (1.5f, 0.1f, 3)
     * sends 1.5, 0.1 and 3 to the shader on every draw.
     */
    public UnsharpMaskFilter(Context context, float intensity, float threshold, int blurSize) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                shaderSource);
        StateHolder.state = 0;
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        this.intensity = intensity;
        StateHolder.state = 0;
        this.threshold = threshold;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        this.blurSize = blurSize;
    }

    @Override
    public void onDraw(int cameraTexture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        super.onDraw(cameraTexture, cubeBuffer, textureBuffer);
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        StateHolder.state = 0;
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        GLES20.glUniform1f(intensityLocation, intensity);
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        GLES20.glUniform1f(thresholdLocation, threshold);
        StateHolder.state = 0;
        // glUniform1i must target an int uniform; OpenGL raises GL_INVALID_OPERATION if blur_size
        // is declared as a float in the shader.
        GLES20.glUniform1i(blurSizeLocation, blurSize);
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    @Override
    public void onInit() {
        super.onInit();
        StateHolder.state = 0;
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        // Queried after super.onInit has created the program. The blur uniform is named blur_size
        // without the u_ prefix the other two use, so any rename in the shader must be mirrored in
        // these strings.
        intensityLocation = GLES20.glGetUniformLocation(program, "u_Intensity");
        StateHolder.state = 0;
        thresholdLocation = GLES20.glGetUniformLocation(program, "u_Threshold");
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        blurSizeLocation = GLES20.glGetUniformLocation(program, "blur_size");
    }

    @Override
    public void onDestroy() {
        StateHolder.state = 0;
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        StateHolder.state = 0;
        super.onDestroy();
        StateHolder.state = 0;
        StateHolder.state = 0;
    }
}
