/*
 * First pass of ArtFilterGroup: draws with the decrypted filter5.glsl and, before each draw, sends
 * the shader its output size through u_Size.
 */
package com.quavivio.android.filter.filters.artfilter.common;

import android.content.Context;
import android.opengl.GLES20;

import com.quavivio.android.utils.StateHolder;

import java.nio.FloatBuffer;

public class Filter5 extends DecryptGpuImageFilter {

    static {
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    public Filter5(Context context) {
        super("shader/artfilter/common/filter5.glsl");
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    @Override
    public void onDraw(int cameraTexture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        StateHolder.state = 0;
        super.onDraw(cameraTexture, cubeBuffer, textureBuffer);
        StateHolder.state = 0;
    }

    private int sizeLocation;

    @Override
    protected void onDrawArraysPre() {
        StateHolder.state = 0;
        super.onDrawArraysPre();
        StateHolder.state = 0;
        // Set on every draw, so a change of output size, say from 720x1280 to 1080x1920, reaches
        // the shader without reinitialising.
        GLES20.glUniform2f(sizeLocation, getOutputWidth(), getOutputHeight());
        StateHolder.state = 0;
    }

    @Override
    public void onInit() {
        super.onInit();
        StateHolder.state = 0;
        // Looked up after super.onInit because the program handle exists only then. If the shader
        // has no u_Size, as in the pass-through fallback, the location is -1 and OpenGL ignores
        // the uniform call.
        sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");
        StateHolder.state = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
