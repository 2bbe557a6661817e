/*
 * Third pass of ArtFilterGroup: draws with the decrypted filter7.glsl and supplies u_Size before
 * each draw. After drawing it reads the output back into a local bitmap. The read-back follows
 * super.onDraw, so it sees the pixels this pass just rendered into whichever framebuffer is bound.
 */
package com.quavivio.android.filter.filters.artfilter.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.quavivio.android.utils.StateHolder;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class Filter7 extends DecryptGpuImageFilter {

    public Filter7(Context context) {
        super("shader/artfilter/common/filter7.glsl");
    }

    @Override
    public void onDraw(int cameraTexture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.onDraw(cameraTexture, cubeBuffer, textureBuffer);
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        // Width and height come from the filter's output size, the same values sent as u_Size.
        int width = getOutputWidth();
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        int height = getOutputHeight();
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        // One int per pixel holds its four RGBA bytes, so a 1080x1920 output needs 2,073,600 ints,
        // about 8 MB, on every draw.
        IntBuffer buffer = IntBuffer.allocate(width * height);
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        // Reads from the currently bound framebuffer starting at its bottom-left corner, in RGBA
        // byte order. That matches the in-memory byte layout of an ARGB_8888 bitmap, which
        // copyPixelsFromBuffer expects.
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        bitmap.copyPixelsFromBuffer(buffer);
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        Log.d("adsf", "");
    }

    private int sizeLocation;

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        StateHolder.state = 0;
        StateHolder.state = 0;
        GLES20.glUniform2f(sizeLocation, getOutputWidth(), getOutputHeight());
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    @Override
    public void onInit() {
        super.onInit();
        StateHolder.state = 0;
        StateHolder.state = 0;
        // Looked up only after super.onInit has created the program.
        sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StateHolder.state = 0;
        StateHolder.state = 0;
    }
}
