/*
 * Wraps one OpenGL ES 2.0 program that draws a texture onto a four-vertex triangle strip. Calls
 * must come in a set order: init compiles the program on the GL thread, onOutputSizeChanged
 * records the size, each onDraw runs queued tasks and then draws, and destroy deletes the program.
 * Other threads change state only through runOnDraw, whose tasks run on the GL thread inside the
 * next draw. Static fields hold framebuffer and half-float state shared by every filter, and the
 * half-float flag is also saved to preferences.
 */
package unnamed;

import android.opengl.GLES20;

import com.quavivio.android.GalleryApplication;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.PreferenceUtils;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * An OpenGL ES 2.0 filter: one program that draws a texture as a full-screen quad. Subclasses add
 * uniforms in onInit and set them in onDrawArraysPre.
 */
public class Filter {
    /**
     * onInit looks up position, inputTextureCoordinate and inputImageTexture by name, so any
     * replacement shader must keep those names.
     */
    public static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}";
    public static final String NO_FILTER_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";
    private static final String HALF_FLOAT_KEY = "gl_ext_color_buffer_half_float";

    /**
     * The framebuffer an art filter's last pass draws into; -1 means the one already bound.
     */
    public static int[] currentFramebuffer = {-1};
    /**
     * Whether GL_EXT_color_buffer_half_float is supported, so framebuffer textures may be half float.
     */
    public static boolean halfFloatSupported;

    /**
     * Filled from any thread and drained on the GL thread, always under its own lock.
     */
    private final LinkedList<Runnable> drawTasks = new LinkedList<>();
    protected final String vertexShader;
    protected final String fragmentShader;
    protected int program;
    protected int positionLocation;
    protected int inputImageTextureLocation;
    protected int inputTextureCoordinateLocation;
    protected boolean initialized;
    protected int outputWidth;
    protected int outputHeight;
    protected AllUtils.GeometryUtils.Rotation rotation = AllUtils.GeometryUtils.Rotation.NORMAL;
    protected boolean flipHorizontal;
    protected boolean flipVertical;
    private Adjustable adjustableFilter;

    public Filter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public Filter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public static void setHalfFloatSupport(boolean supported) {
        halfFloatSupported = supported;
        // Saving the flag lets loadGlExtensionSupport answer on later runs. isGlExtensionChecked
        // only tests whether the key exists, not its value.
        PreferenceUtils.putBoolean(HALF_FLOAT_KEY, supported);
    }

    public static boolean isGlExtensionChecked() {
        return PreferenceUtils.getPreferences(GalleryApplication.getApplication()).contains(HALF_FLOAT_KEY);
    }

    public static boolean loadGlExtensionSupport() {
        return PreferenceUtils.getBoolean(HALF_FLOAT_KEY, false);
    }

    /**
     * Called when a GL surface is created: no output framebuffer is current yet.
     */
    public static void initDefaults() {
        currentFramebuffer[0] = -1;
    }

    public void init() {
        // onInitialized runs after onInit, so overrides find the program already linked and
        // initialized set.
        onInit();
        onInitialized();
    }

    /**
     * Compiles and links the program and looks up the shared attribute and sampler locations.
     */
    public void onInit() {
        program = AllUtils.GeometryUtils.createProgram(vertexShader, fragmentShader);
        positionLocation = GLES20.glGetAttribLocation(program, "position");
        inputImageTextureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
        inputTextureCoordinateLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        initialized = true;
    }

    public void onInitialized() {
    }

    public void destroy() {
        // Clearing the flag first makes any later onDraw return after running its queued tasks.
        initialized = false;
        GLES20.glDeleteProgram(program);
        onDestroy();
    }

    public void onDestroy() {
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /**
     * The size of the view the output is shown in, which differs from the output size.
     */
    public void onDisplaySizeChanged(int width, int height) {
    }

    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The program is bound and the queue is drained before the initialized check. Queued tasks
        // therefore run with this program current, even when nothing is drawn.
        GLES20.glUseProgram(program);
        prepare();
        if (!initialized) {
            return;
        }
        cubeBuffer.position(0);
        // Each vertex has two floats with stride 0. The strip draws four vertices, so each buffer
        // needs at least eight floats.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(inputTextureCoordinateLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(inputTextureCoordinateLocation);
        // A texture id of -1 skips binding, leaving the sampler with whatever unit 0 already
        // holds.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(inputImageTextureLocation, 0);
        }
        // Subclasses set their uniforms here, after attributes and the texture are bound and just
        // before the draw.
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(inputTextureCoordinateLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    protected void onDrawArraysPre() {
    }

    /**
     * Queues a task to run on the GL thread at the start of the next draw.
     */
    public void runOnDraw(Runnable task) {
        // prepare takes the same lock, so a task is never added while the queue is being drained
        // on another thread.
        synchronized (drawTasks) {
            drawTasks.addLast(task);
        }
    }

    /**
     * Runs the queued draw tasks.
     */
    protected void prepare() {
        synchronized (drawTasks) {
            // The loop runs until the queue is empty, so a task that queues another task has it
            // run in the same pass. The lock is reentrant, so calling runOnDraw from inside a task
            // does not block.
            while (!drawTasks.isEmpty()) {
                drawTasks.removeFirst().run();
            }
        }
    }

    public boolean isReady() {
        return initialized;
    }

    public int getProgram() {
        return program;
    }

    /**
     * Unless a subclass handles them, adjustments go to the registered delegate, if any. With none,
     * the getters answer the editor's neutral value, 1.0.
     */
    public void setAdjustableFilter(Adjustable filter) {
        this.adjustableFilter = filter;
    }

    public void setSaturation(int progress) {
        if (adjustableFilter != null) {
            adjustableFilter.setSaturation(progress);
        }
    }

    public void setContrast(int progress) {
        if (adjustableFilter != null) {
            adjustableFilter.setContrast(progress);
        }
    }

    public float getSaturation() {
        // With no delegate, 1.0 stands for an unchanged image.
        return adjustableFilter != null ? adjustableFilter.getSaturation() : 1f;
    }

    public float getContrast() {
        return adjustableFilter != null ? adjustableFilter.getContrast() : 1f;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    /**
     * A filter whose saturation and contrast the editor's seek bars set.
     */
    public interface Adjustable {
        void setSaturation(int progress);

        void setContrast(int progress);

        float getSaturation();

        float getContrast();
    }

    /**
     * A single adjustable filter.
     */
    public static class SubFilter extends Filter implements Adjustable {
        public SubFilter(String vertexShader, String fragmentShader) {
            super(vertexShader, fragmentShader);
        }

        /**
         * Maps a seek bar progress of 0..100 onto min..max.
         */
        public float toRange(int progress, float min, float max) {
            // Progress 50 on 0 to 2 gives 0 + 2 × 50 / 100 = 1.0. Nothing clamps the input, so
            // progress 150 gives 3.0.
            return min + (max - min) * progress / 100f;
        }
    }
}
