/*
 * Draws a filtered image texture onto a GL surface and renders that same pipeline off-screen into
 * bitmaps. setImage records the image size at once on the calling thread, but queues the texture
 * upload, like refresh and switchFilter, with runOnDraw, so GL work happens at the start of the
 * next onDrawFrame. onSurfaceChanged sizes the viewport and rebuilds the vertex and texture
 * buffers from the image size, rotation, flips and scale type. PixelBuffer makes an EGL pbuffer
 * context current on the constructing thread; setRenderer and every capture or release call must
 * then run on a thread of the same name.
 */
package com.quavivio.android.filter.image;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.art.photo.maker.cam.android.R;
import com.quavivio.android.GalleryApplication;
import com.quavivio.android.base.BaseAll;
import com.quavivio.android.utils.AllUtils;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

import unnamed.DebugLog;
import unnamed.Filter;

public class ImageRenderer extends BaseAll.BaseRenderer {
    private static final String TAG = "ImageRenderer";
    /**
     * Holds -1 while no texture exists, which destroy uses to decide whether there is anything to
     * delete.
     */
    protected int textureId = -1;
    /**
     * For an odd-width bitmap imageWidth is one less than the bitmap width, so sizing code
     * downstream sees the trimmed width.
     */
    int imageWidth = 0, imageHeight = 0;
    int viewWidth, viewHeight;
    int croppedRight;


    public ImageRenderer(final Filter filter) {
        super(filter, false);
    }


    @Override
    public void onDrawFrame(final GL10 gl) {

        // Queued tasks such as texture loads and filter switches run first, before the skip check,
        // so they still take effect on a frame that draws nothing.
        runQueue(drawQueue);

        synchronized (lock) {
            // At most one flag is cleared per call, and a skipped frame also skips drawEndQueue;
            // with both flags set, two calls pass before anything is drawn.
            if (needsUpdate) {
                needsUpdate = false;
                return;
            } else if (initialized) {
                initialized = false;
                return;
            }
        }
        if (!previousRetain) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT );
            filter.onDraw(textureId, cubeBuffer, textureBuffer);
        }
        runQueue(drawEndQueue);
    }


    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        outputWidth = width;
        outputHeight = height;
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        GLES20.glUseProgram(filter.getProgram());
        // Must precede onDisplaySizeChanged, which receives the viewWidth and viewHeight computed
        // here.
        calculateViewport(outputWidth, outputHeight);
        filter.onOutputSizeChanged(outputWidth, outputHeight);
        filter.onDisplaySizeChanged(viewWidth, viewHeight);

        synchronized (lock) {
            updateCoordinates();
            // When retainOnSwitch is true the next onDrawFrame returns without drawing, leaving
            // the previous contents in place for one frame.
            initialized = retainOnSwitch;
        }
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        // The resource colour is split into channels and scaled to 0..1, e.g. a red channel of 255
        // becomes 1.0, because glClearColor takes floats.
        int color = GalleryApplication.getApplication().getResources().getColor(R.color.white);

        float r = 1.0f * Color.red(color) / 255.0f;
        float g = 1.0f * Color.green(color) / 255.0f;
        float b = 1.0f * Color.blue(color) / 255.0f;
        GLES20.glClearColor(r, g, b, 1.0f);

        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        filter.onInit();
        // filter.onInit runs before Filter.initDefaults, and both run after
        // super.onSurfaceCreated, on the GL thread with a current context.
        Filter.initDefaults();
    }


    @Override
    public void destroy() {
        super.destroy();
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            // Resetting to -1 makes a second destroy call skip the delete.
            textureId = -1;
        }
    }


    public void refresh() {
        // The texture is deleted on the GL thread at the next onDrawFrame, not here.
        runOnDraw(new DeleteTextureTask(this));
    }

    public void setImage(final Bitmap bitmap) {
        // Defaults recycle to true, which is passed on to the texture load task.
        setImage(bitmap, true);
    }

    public void setImage(final Bitmap bitmap, boolean recycle) {
        // A null or recycled bitmap is ignored, leaving the current image size and texture
        // untouched.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        boolean oddWidth = false;
        // For example a 1081-pixel-wide bitmap gives imageWidth 1080 and oddWidth true, which is
        // handed on to the load task.
        if (bitmap.getWidth() % 2 == 1) {
            // Odd widths are rendered one column narrower.
            imageWidth -= 1;
            oddWidth = true;
        }


        runOnDraw(new TextureLoadTask(this, bitmap, oddWidth, recycle));


    }

    @Override
    public void switchFilter(Filter targetFilter, Filter transitionFilter) {
        runOnDraw(new SetFilterTask(this, targetFilter, transitionFilter));
    }


    @Override
    protected void updateCoordinates() { // DO NOT rename this method since it Override super's method with the same name !!
        float parentWidth = outputWidth, parentHeight = outputHeight;
         // At 90 or 270 degrees the image lies sideways on the surface, so the parent's width and
         // height are swapped before ratios are compared.
         if (rotation == AllUtils.GeometryUtils.Rotation.ROTATION_270 || rotation == AllUtils.GeometryUtils.Rotation.ROTATION_90) {
            parentWidth = outputHeight;
            parentHeight = outputWidth;
        }


        // Only the final else branch reads scaleX and scaleY; they stay 1 while no image has been
        // set.
        float scaleX = 1, scaleY = 1;
        if (imageWidth != 0) {
            float ratioSurface = parentHeight / imageHeight;
            float ratioScreen = parentWidth / imageWidth;
            // Taking the larger ratio makes the scaled image cover the parent. For a 1000x1000
            // image in a 1080x1920 parent, the ratios are 1.08 and 1.92, so the image becomes
            // 1920x1920, giving scaleX 1.777 and scaleY 1.
            float bitmapScale = Math.max(ratioScreen, ratioSurface);
            int imageWidthNew = Math.round(imageWidth * bitmapScale);
            int imageHeightNew = Math.round(imageHeight * bitmapScale);
            scaleX = imageWidthNew / parentWidth;
            scaleY = imageHeightNew / parentHeight;
        }

        float[] adjustedTexture = AllUtils.GeometryUtils.TextureCoords.getTextureCoords(rotation, flipHorizontal, flipVertical);
        float[] adjustedCube = QUAD_VERTICES;
        if (scaleType == BaseAll.RendererHost.ScaleType.CENTER_CROP) {
            adjustedTexture = new float[]{
                    flipCoordinate(adjustedTexture[0], 0.0f), flipCoordinate(adjustedTexture[1], 0.0f),
                    flipCoordinate(adjustedTexture[2], 0.0f), flipCoordinate(adjustedTexture[3], 0.0f),
                    flipCoordinate(adjustedTexture[4], 0.0f), flipCoordinate(adjustedTexture[5], 0.0f),
                    flipCoordinate(adjustedTexture[6], 0.0f), flipCoordinate(adjustedTexture[7], 0.0f),
            };
        } else if (scaleType == BaseAll.RendererHost.ScaleType.FIT_CENTER) {
            RectF cropRect = new RectF();
            //image width and height before scale
            float w = imageWidth;
            float h = imageHeight;
            // The image size is swapped for sideways rotations so the aspect ratio is compared
            // against the output in on-screen orientation.
            if (rotation == AllUtils.GeometryUtils.Rotation.ROTATION_270 || rotation == AllUtils.GeometryUtils.Rotation.ROTATION_90) {
                w = imageHeight;
                h = imageWidth;
            }
            float width1 = outputWidth;
            float height1 = outputHeight;
            float origin_ratio = (w * 1.0f) / h;
            float end_ratio = (width1 * 1.0f) / height1;
            // A wider image fills the output width and a taller one fills the height. For a
            // 1000x500 image in 1080x1920, 2.0 >= 0.5625, so the fit is 1080x540, centred with
            // left 0 and top 690.
            if (origin_ratio >= end_ratio) {
                width1 = outputWidth;
                height1 = (width1 * 1.0f) * h / w;
            } else {
                height1 = outputHeight;
                width1 = (height1 * 1.0f) * w / h;
            }
            float left = (outputWidth - width1) / 2f;
            float top = (outputHeight - height1) / 2f;
            cropRect.set(left, top, width1 + left, height1 + top);
            // The centred rectangle in output pixels is turned into quad vertex coordinates using
            // the ABDC corner order.
            adjustedCube = AllUtils.GeometryUtils.CropUtils.getCropCoords(cropRect, outputWidth, outputHeight, AllUtils.GeometryUtils.CropUtils.CropMode.ABDC);
        } else {
            adjustedCube = new float[]{
                    QUAD_VERTICES[0] / scaleY, QUAD_VERTICES[1] / scaleX,
                    QUAD_VERTICES[2] / scaleY, QUAD_VERTICES[3] / scaleX,
                    QUAD_VERTICES[4] / scaleY, QUAD_VERTICES[5] / scaleX,
                    QUAD_VERTICES[6] / scaleY, QUAD_VERTICES[7] / scaleX,
            };

        }
        // Each buffer is cleared, filled and rewound to position 0 so the filter reads all eight
        // values from the start; onSurfaceChanged calls this while holding lock.
        cubeBuffer.clear();
        cubeBuffer.put(adjustedCube).position(0);
        textureBuffer.clear();
        textureBuffer.put(adjustedTexture).position(0);
    }


    public void calculateViewport(int widthScreen, int heightScreen) {
        // With no image yet the display area is the whole screen, which also avoids dividing by a
        // zero height.
        if (imageWidth == 0 || imageHeight == 0) {
            viewWidth = widthScreen;
            viewHeight = heightScreen;
            return;
        }

        float heightI = imageHeight;
        float widthI = imageWidth;

        // Fits the image inside the screen by its limiting side. For 1000x500 on 1080x1920,
        // viewWidth is 1080 and viewHeight is 540.5 truncated to 540; the added 0.5 rounds to
        // nearest.
        if (1.0f * widthI / heightI >= 1.0f * widthScreen / heightScreen) {
            viewWidth = widthScreen;
            viewHeight = (int) (viewWidth * 1.0f / widthI * heightI + 0.5f);
        } else {
            viewHeight = heightScreen;
            viewWidth  = (int) (viewHeight * 1.0f / heightI * widthI + 0.5f);
        }
    }

    /**
     * Off-screen EGL pbuffer that renders a renderer's frames into a Bitmap.
     */
    public static class PixelBuffer {
        final static String TAG = "PixelBuffer";
        final static boolean LOG_ON = false;

        EGL10 egl;
        EGLDisplay eglDisplay;
        EGLConfig eglConfig;
        EGLSurface eglSurface;
        EGLContext eglContext;
        EGLConfig[] configs;
        /** Current renderer instance. */
        GLSurfaceView.Renderer renderer;
        GL10 gl;
        Bitmap bitmap;
        /**
         * Records the thread that made the context current; later calls compare thread names
         * against it, not Thread objects.
         */
        String ownerThreadName;
        int width, height;
        int state = 1;
        int phase = 2;

        public PixelBuffer(int width, int height) {
            this.width = width;
            this.height = height;

            int[] version = new int[2]; // 声明一个EGL版本号的数组，主版本号和副版本号
            // The pbuffer is exactly width by height, which every full-frame read below depends
            // on.
            int[] attributes = new int[]{EGL10.EGL_WIDTH, this.width,
                    EGL10.EGL_HEIGHT, this.height, EGL10.EGL_NONE};

            this.egl = (EGL10) EGLContext.getEGL(); // 获取EGL的实例
            this.eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY); // 获取默认的显示设备
            egl.eglInitialize(eglDisplay, version); // 初始化EGL，返回版本号
            // The config asks for EGL_OPENGL_ES2_BIT and the context below passes
            // EGL_CONTEXT_CLIENT_VERSION = 2; both must stay at ES 2 for the GLES20 calls to
            // work.
            this.eglConfig = chooseConfig(); // 获得EGL配置

            // 创建EGL Context
            this.eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});

            this.eglSurface = egl.eglCreatePbufferSurface(eglDisplay, eglConfig, attributes);

            egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);

            // 该行语句必须在eglMakeCurrent后面使用
            checkExtensions();
            // get the gl out of the context.
            gl = (GL10) eglContext.getGL();
            // Captured last, after the context is current on this thread.
            this.ownerThreadName = Thread.currentThread().getName();

        }


        /**
         * Read the pixels from the GL context into a vertically flipped Bitmap.
         */
        private void captureFrame() {
            // glReadPixels returns rows bottom-up, so row y is stored at height - y - 1; with
            // height 4, row 0 lands in row 3. Each call allocates a new bitmap and replaces the
            // field.
            int[] pixels = new int[width * height];
            IntBuffer buf = IntBuffer.allocate(width * height);
            gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buf);

            int[] tempArray = buf.array();
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[(height - y - 1) * width + x] = tempArray[y * width + x];
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(IntBuffer.wrap(pixels));
        }

        /**
         * Runs only when LOG_ON is true; an attribute whose query fails prints as 0.
         */
        private void logConfigs() {
            DebugLog.d(TAG, "Config List {");

            for (EGLConfig config : configs) {
                int d, s, r, g, b, a;
                d = getConfigAttrib(config, EGL10.EGL_DEPTH_SIZE);
                s = getConfigAttrib(config, EGL10.EGL_STENCIL_SIZE);
                r = getConfigAttrib(config, EGL10.EGL_RED_SIZE);
                g = getConfigAttrib(config, EGL10.EGL_GREEN_SIZE);
                b = getConfigAttrib(config, EGL10.EGL_BLUE_SIZE);
                a = getConfigAttrib(config, EGL10.EGL_ALPHA_SIZE);
                DebugLog.d(TAG, "    <d,s,r,g,b,a> = <" + d + "," + s + "," + r + "," + g + "," +
                        b + "," + a + ">");
            }
            DebugLog.d(TAG, "}");
        }

        private void checkExtensions() {
            String extensions = GLES20.glGetString(GLES20.GL_EXTENSIONS);
            DebugLog.i("initOpenglExtentionConfig", extensions);
            // A null or empty extension string is treated as support, as is an explicit half-float
            // colour buffer extension; both the static field and the setter receive the same
            // value.
            if (TextUtils.isEmpty(extensions) || extensions.contains("GL_EXT_color_buffer_half_float")) {
                DebugLog.i("initOpenglExtentionConfig", "是否支持GL扩展机制 : true");
                Filter.halfFloatSupported = true;
                Filter.setHalfFloatSupport(true);
            } else {
                DebugLog.i("initOpenglExtentionConfig", "是否支持GL扩展机制 : false");
                Filter.halfFloatSupported = false;
                Filter.setHalfFloatSupport(false);
            }
        }

        /**
         * 选择一个创建的配置
         */
        private EGLConfig chooseConfig() {

            int[] attribList = {
                    EGL10.EGL_DEPTH_SIZE, 0,
                    EGL10.EGL_STENCIL_SIZE, 0,
                    EGL10.EGL_RED_SIZE, 8,
                    EGL10.EGL_GREEN_SIZE, 8,
                    EGL10.EGL_BLUE_SIZE, 8,
                    EGL10.EGL_ALPHA_SIZE, 8,
                    EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL10.EGL_NONE
            };

            // 确定系统可选的EGL配置模式个数
            int[] configNum = new int[1];
            // The first call passes no array and only counts matching configs; the second call
            // fills an array of that size.
            egl.eglChooseConfig(eglDisplay, attribList, null, 0, configNum);
            int configSize = configNum[0];
            // 获得配置列表
            configs = new EGLConfig[configSize];
            egl.eglChooseConfig(eglDisplay, attribList, configs, configSize, configNum);

            if (LOG_ON) {
                logConfigs();
            }

            // The first match is used; when no config matches, the array is empty and this index
            // throws.
            return configs[0];
        }

        public void setRenderer(GLSurfaceView.Renderer renderer) {
            // The renderer is stored before the thread check, so a wrong-thread call still leaves
            // renderer non-null while skipping surface setup.
            this.renderer = renderer;
            state = 1;
            // Does this thread own the OpenGL context?
            if (!Thread.currentThread().getName().equals(ownerThreadName)) {
                DebugLog.e(TAG, "setRenderer: This thread does not own the OpenGL context.");
                return;
            }

            // Call the renderer initialization routines
            this.renderer.onSurfaceCreated(gl, eglConfig);
            phase = 2;
            this.renderer.onSurfaceChanged(gl, width, height);
        }

        /**
         * Runs the renderer's onDrawFrame twice and captures the result.
         *
         * @return Bitmap representing the current OpenGL ES view pixels.
         */
        public Bitmap getBitmap() {
            if (renderer == null) {
                DebugLog.e(TAG, "getBitmap: Renderer was not set.");
                return null;
            }
            // Does this thread own the OpenGL context?
            if (!Thread.currentThread().getName().equals(ownerThreadName)) {
                DebugLog.e(TAG, "getBitmap: This thread does not own the OpenGL context.");
                return null;
            }

            // Two draws are needed because ImageRenderer.onDrawFrame returns early, without
            // drawing, when needsUpdate or initialized is set. The first call also runs queued
            // tasks such as the texture load from setImage.
            renderer.onDrawFrame(gl);
            renderer.onDrawFrame(gl);
            // Get the current frame;

            captureFrame();
            return bitmap;
        }




        public Bitmap getBitmapInRect(@NonNull Rect bitmapBound) {
        if (renderer == null) {
            DebugLog.e(TAG, "getBitmap: Renderer was not set.");
            return null;
        }
        // Does this thread own the OpenGL context?
        if (!Thread.currentThread().getName().equals(ownerThreadName)) {
            DebugLog.e(TAG, "getBitmap: This thread does not own the OpenGL context.");
            return null;
        }

        // Only one draw happens here, so if the renderer's frame is skipped by one of its flags,
        // the read returns whatever the pbuffer already holds.
        renderer.onDrawFrame(gl);

        // Get the current frame;

        captureRect(bitmapBound);
        return bitmap;
    }


        /**
         * An empty rect captures the whole frame and receives the bounds of its non-transparent pixels;
         * otherwise only the given rect is read.
         */
        private void captureRect(@NonNull Rect bitmapBound) {
            // In the full-frame case the bounds are inclusive pixel indices in the flipped image.
            // If every pixel is zero, the loops leave left = width - 1, top = height - 1 and right
            // = bottom = 0.
            if (bitmapBound.isEmpty()) {
                int[] pixels = new int[width * height];
                IntBuffer buf = IntBuffer.allocate(width * height);
                gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buf);

                int[] tempArray = buf.array();
                int left = width - 1;
                int top = height - 1;
                int right = 0;
                int bottom = 0;
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int row = height - y - 1;
                        int pixel = tempArray[y * width + x];
                        pixels[row * width + x] = pixel;
                        if (pixel != 0) {
                            if (x < left) {
                                left = x;
                            }
                            if (x > right) {
                                right = x;
                            }
                            if (row < top) {
                                top = row;
                            }
                            if (row > bottom) {
                                bottom = row;
                            }
                        }
                    }
                }
                bitmapBound.set(left, top, right, bottom);
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(IntBuffer.wrap(pixels));
                return;
            }
            // A non-empty rect is read at its left and top in GL coordinates, whose origin is the
            // bottom-left, and the rows are not flipped.
            int left = bitmapBound.left;
            int top = bitmapBound.top;
            IntBuffer buf = IntBuffer.allocate(bitmapBound.width() * bitmapBound.height());
            // The same format as the full-frame reads.
            gl.glReadPixels(left, top, bitmapBound.width(), bitmapBound.height(), GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buf);
            bitmap = Bitmap.createBitmap(bitmapBound.width(), bitmapBound.height(), Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buf);
        }
        /**
         * Release all the resources used by this object.
         */
        public void release() {
            // Draws two more frames before tearing down, so renderer must have been set.
            releaseSurface(true);
        }

        /** Release the surface. */
        public void releaseSurface(boolean runAgain) {
            if (runAgain) {
                renderer.onDrawFrame(gl);
                renderer.onDrawFrame(gl);
            }

            // Disconnect the current Surface and Context to free resources
            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);

            egl.eglDestroySurface(eglDisplay, eglSurface);
            egl.eglDestroyContext(eglDisplay, eglContext);
            egl.eglTerminate(eglDisplay);
        }

        private int getConfigAttrib(EGLConfig config, int attribute) {
            int[] value = new int[1];
            // Yields 0 when the attribute query fails, so unsupported attributes show as 0 in the
            // log.
            return egl.eglGetConfigAttrib(eglDisplay, config,
                    attribute, value) ? value[0] : 0;
        }


        /**
         * Works like getBitmap but writes into the caller's bitmap instead of allocating one; on
         * either failed check the target is left unchanged.
         */
        public void readIntoBitmap(Bitmap bitmap) {
            if (renderer == null) {
                DebugLog.e(TAG, "getBitmap: Renderer was not set.");
                return;
            }
            // Does this thread own the OpenGL context?
            if (!Thread.currentThread().getName().equals(ownerThreadName)) {
                DebugLog.e(TAG,
                        "getBitmap: This thread does not own the OpenGL context.");
                return;
            }

            renderer.onDrawFrame(gl);
            renderer.onDrawFrame(gl);

            copyFlippedInto(bitmap);
        }
        /**
         * The target must not need more than width*height pixels, or copyPixelsFromBuffer throws;
         * an ARGB_8888 bitmap of the pbuffer's size fits exactly.
         */
        private void copyFlippedInto(Bitmap bitmap) {
            int pixelsArray[] = new int[width * height];

            IntBuffer buf = IntBuffer.allocate(width * height);

            // Read pixels from the current OpenGL context
            gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buf);

            final int[] arr = buf.array();
            // Flip vertical since OpenGL and Android define the vertical axis orientation differently.
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    final int p = i * width + j;
                    final int q = (height - i - 1) * width + j;
                    pixelsArray[q] = arr[p];
                }
            }

            bitmap.copyPixelsFromBuffer(IntBuffer.wrap(pixelsArray));
        }
    }
}
