/*
 * Filter that draws with the plain, not decrypted, filter9.glsl. Besides the main input it samples
 * a second texture through inputImageTexture2 on unit 3, and it passes the output size and sigma
 * as uniforms. Its onInit builds the program itself instead of calling the base onInit: it records
 * the attribute and uniform locations and marks the filter initialized before calling
 * onInitialized. onDrawArraysPre binds textureId on every draw, and onDraw reads the result back
 * into a bitmap after drawing.
 */
package com.quavivio.android.filter.filters.artfilter.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.quavivio.android.GalleryApplication;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class Filter9 extends AllUtils.FilterBase {

    /**
     * Read once when the class is first used, so the application object must already be available
     * then.
     */
    private static String shaderSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(),
            "shader/artfilter/common/filter9.glsl");

    public Filter9(Context context) {
        // Without an explicit sigma the filter uses 2.0.
        this(context, 2.0f);
    }

    public Filter9(Context context, float sigma) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                shaderSource);
        StateHolder.state = 0;
        StateHolder.state = 0;
        this.sigma = sigma;
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    @Override
    public void onDraw(int cameraTexture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.onDraw(cameraTexture, cubeBuffer, textureBuffer);
        StateHolder.state = 0;
        int width = getOutputWidth();
        StateHolder.state = 0;
        int height = getOutputHeight();
        StateHolder.state = 0;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        StateHolder.state = 0;
        // At one int per pixel, a 720x1280 output reads 921,600 ints, about 3.7 MB, per draw.
        IntBuffer buffer = IntBuffer.allocate(width * height);
        StateHolder.state = 0;
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        StateHolder.state = 0;
        bitmap.copyPixelsFromBuffer(buffer);
        StateHolder.state = 0;
        Log.d("adsf", "");
    }

    private float sigma;

    private int sizeLocation;
    private int sigmaLocation;

    @Override
    protected void onDrawArraysPre() {
        StateHolder.state = 0;
        // The texture is bound on unit 3, and the sampler uniform is then set to the same number 3
        // so the shader reads from that unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        StateHolder.state = 0;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        StateHolder.state = 0;
        GLES20.glUniform1i(texture2Location, 3);
        StateHolder.state = 0;
        GLES20.glUniform2f(sizeLocation, getOutputWidth(), getOutputHeight());
        StateHolder.state = 0;
        GLES20.glUniform1f(sigmaLocation, sigma);
    }

    @Override
    public void onInit() {
        StateHolder.state = 0;
        // Locations can be queried only once the program exists, so this call must come first.
        program = AllUtils.GeometryUtils.createProgram(vertexShader, fragmentShader);
        StateHolder.state = 0;
        positionLocation = GLES20.glGetAttribLocation(program, "position");
        StateHolder.state = 0;
        inputImageTextureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
        StateHolder.state = 0;
        inputTextureCoordinateLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        StateHolder.state = 0;
        initialized = true;
        StateHolder.state = 0;
        sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");
        StateHolder.state = 0;
        sigmaLocation = GLES20.glGetUniformLocation(program, "u_Sigma");
        StateHolder.state = 0;
        texture2Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        StateHolder.state = 0;
        StateHolder.state = 0;
        // Called last, after every attribute and uniform location has been stored.
        onInitialized();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
