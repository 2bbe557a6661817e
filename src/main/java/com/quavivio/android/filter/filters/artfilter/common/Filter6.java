/*
 * Second pass of ArtFilterGroup, using the decrypted filter6.glsl with two uniforms: u_Size, set
 * to the output width and height, and u_Sigma, set to the sigma given at construction. Locations
 * are read once in onInit, and the values are pushed before every draw.
 */
package com.quavivio.android.filter.filters.artfilter.common;

import android.content.Context;
import android.opengl.GLES20;

import com.quavivio.android.utils.StateHolder;

import java.nio.FloatBuffer;

public class Filter6 extends DecryptGpuImageFilter {

    public Filter6(Context context) {
        // Without an explicit sigma the filter uses 2.0.
        this(context, 2.0f);
    }

    private float sigma;

    public Filter6(Context context, float sigma) {
        super("shader/artfilter/common/filter6.glsl");
        StateHolder.state = 0;
        StateHolder.state = 0;
        this.sigma = sigma;
        StateHolder.state = 0;
    }

    @Override
    public void onDraw(int cameraTexture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.onDraw(cameraTexture, cubeBuffer, textureBuffer);
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    private int sizeLocation;
    private int sigmaLocation;

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        StateHolder.state = 0;
        GLES20.glUniform2f(sizeLocation, getOutputWidth(), getOutputHeight());
        StateHolder.state = 0;
        // The constructor's sigma is sent as a float on each draw, e.g. 2.0 when the one-argument
        // constructor was used.
        GLES20.glUniform1f(sigmaLocation, sigma);
    }

    @Override
    public void onInit() {
        super.onInit();
        StateHolder.state = 0;
        sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");
        StateHolder.state = 0;
        // Fetched after super.onInit creates the program. A name absent from the shader yields -1,
        // and the matching glUniform call is then ignored.
        sigmaLocation = GLES20.glGetUniformLocation(program, "u_Sigma");
        StateHolder.state = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StateHolder.state = 0;
    }
}
