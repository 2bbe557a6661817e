/*
 * Runs a GPU pass that samples a second lookup image on texture unit 3 next to the input image and
 * feeds it a brightness uniform. The constructor picks one of three drawables by index, decodes it
 * and hands it to setLutBitmap, which queues a TextureLoadTask so the upload happens on the GL
 * thread. onInit looks up the uniform locations after the program exists. onDrawArraysPre binds
 * the texture and sets both uniforms before drawing. destroy recycles the bitmap and deletes the
 * texture.
 */
package com.quavivio.android.filter.filters.artfilter6;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.art.photo.maker.cam.android.R;
import com.quavivio.android.GalleryApplication;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

import java.nio.FloatBuffer;

import unnamed.Filter;

public class LookupTextureFilter extends Filter.SubFilter {
    /**
     * Loaded once when the class loads; the constructor passes this static to super, so
     * setFragmentSource only affects filters built after the call.
     */
    private static String fragmentSource = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(),
            "shader/artfilter/filter6/filter7.glsl");
    /**
     * -1 means no texture is uploaded; TextureLoadTask uploads only while the id is -1, so a
     * second queued task for the same filter does nothing.
     */
    public int lutTextureId = -1;
    /**
     * Brightness used until setSaturation is first called.
     */
    private float brightness = 0.06f;
    private Bitmap lutBitmap;
    private int lutTextureLocation;
    private int brightnessLocation;

    /**
     * A fixed 1.4, whatever the bar has set, so the saturation bar opens at 70.
     */
    @Override
    public float getSaturation() {
        return 1.4f;
    }

    public static void setFragmentSource(String source) {
        StateHolder.state = 0;
        fragmentSource = source;
        StateHolder.state = 0;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (this.lutBitmap != null && !this.lutBitmap.isRecycled()) {
            this.lutBitmap.recycle();
            this.lutBitmap = null;
        }
        // After deletion the id goes back to -1, so a later setLutBitmap queues a task that
        // uploads the image again.
        GLES20.glDeleteTextures(1, new int[]{this.lutTextureId}, 0);
        this.lutTextureId = -1;
    }

    public int getBrightnessLocation() {
        return this.brightnessLocation;
    }

    public void setLutTextureId(int lutTextureId) {
        StateHolder.state = 0;
        this.lutTextureId = lutTextureId;
        StateHolder.state = 0;
    }

    public float getBrightness() {
        StateHolder.state = 0;
        return this.brightness;
    }

    public void setBrightnessLocation(int brightnessLocation) {
        this.brightnessLocation = brightnessLocation;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public Bitmap getLutBitmap() {
        StateHolder.state = 0;
        return this.lutBitmap;
    }

    public int getLutTextureId() {
        StateHolder.state = 0;
        return this.lutTextureId;
    }

    @Override
    public void setSaturation(int progress) {
        // The saturation bar drives this pass's brightness uniform: toRange maps the progress into
        // the range -0.05 to 0.1.
        this.brightness = toRange(progress, -0.05f, 0.1f);
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        StateHolder.state = 0;
        // The unit chosen here must match the
        // value 3 given to the sampler uniform below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        StateHolder.state = 0;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.lutTextureId);
        StateHolder.state = 0;
        GLES20.glUniform1i(this.lutTextureLocation, 3);
        StateHolder.state = 0;
        GLES20.glUniform1f(this.brightnessLocation, this.brightness);
        StateHolder.state = 0;
    }

    @Override
    public void onInit() {
        super.onInit();
        StateHolder.state = 0;
        // Must run after super.onInit so getProgram returns the linked program; the names must
        // match the uniforms in the fragment shader.
        this.lutTextureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        StateHolder.state = 0;
        this.brightnessLocation = GLES20.glGetUniformLocation(getProgram(), "u_Brightness");
        StateHolder.state = 0;
    }

    public static String getFragmentSource() {
        StateHolder.state = 0;
        return fragmentSource;
    }

    public void setLutTextureLocation(int lutTextureLocation) {
        StateHolder.state = 0;
        this.lutTextureLocation = lutTextureLocation;
        StateHolder.state = 0;
    }

    public int getLutTextureLocation() {
        StateHolder.state = 0;
        return this.lutTextureLocation;
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // -1 means no framebuffer is recorded; otherwise that framebuffer is bound again so this
        // pass renders into it and not into whatever is bound.
        if (Filter.currentFramebuffer[0] != -1) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, Filter.currentFramebuffer[0]);
        }
        super.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    public void setLutBitmap(Bitmap bitmap) {
        StateHolder.state = 0;
        // A recycled bitmap is ignored and the previous one is kept; null clears the field without
        // queuing an upload.
        if (bitmap == null || !bitmap.isRecycled()) {
            this.lutBitmap = bitmap;
            StateHolder.state = 0;
            if (this.lutBitmap == null) {
                StateHolder.state = 0;
                return;
            }
            // The texture upload has to happen on the GL thread
            runOnDraw(new TextureLoadTask(this, bitmap));
            return;
        }
        StateHolder.state = 0;
    }

    public LookupTextureFilter(Context context, int filterIndex) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentSource);
        int lutResId;

        StateHolder.state = 0;
        StateHolder.state = 0;
        // Filter indices 7 and 8 each get their own lookup image; any other value uses the default image.
        if (filterIndex == 7) {
            StateHolder.state = 0;
            lutResId = R.drawable.artfilter_obama;
            StateHolder.state = 0;
        } else if (filterIndex == 8) {
            StateHolder.state = 0;
            lutResId = R.drawable.artfilter_amber;
            StateHolder.state = 0;
        } else {
            StateHolder.state = 0;
            lutResId = R.drawable.artfilter_aviator;
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        // Decoding runs at once on the constructing thread, while the upload waits for the GL
        // thread through setLutBitmap's queued task.
        setLutBitmap(BitmapFactory.decodeResource(context.getResources(), lutResId));
        StateHolder.state = 0;
    }

    private void clearState() {
        StateHolder.state = 0;
        StateHolder.state = 0;
    }
}
