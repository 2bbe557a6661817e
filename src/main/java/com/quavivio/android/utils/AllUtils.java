/*
 * Gathers static helpers for GL rendering, background tasks and gallery metadata, and editor image
 * loading and saving. FilterBase adds a second sampled texture on unit 3, and its nested
 * ChainableFilter runs a flattened list of passes through intermediate framebuffers created by
 * GeometryUtils. GeometryUtils also builds direct float buffers, texture coordinates, textures and
 * programs, all of which need a current GL context on the calling thread. AsyncTask hands work to
 * one shared cached thread pool and posts results back through a main-looper Handler. BitmapUtils
 * decodes and rotates photos, while MediaStoreHelper writes JPEG files and hands them to an
 * ImageSaveThread for the MediaStore insert.
 */
package com.quavivio.android.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.location.Location;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import com.art.photo.maker.cam.android.R;
import com.quavivio.android.GalleryApplication;
import com.quavivio.android.base.BaseAll;
import com.quavivio.android.bean.AllBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.DebugLog;
import unnamed.Filter;

/**
 * The app's shared helpers, grouped by what they serve.
 */
public class AllUtils {

    // ---- GL: filters, filter groups and GL helpers ----

    /**
     * Not available: the licence check hands out no key, so DecryptGpuImageFilter never reads an
     * encrypted shader and this build has no decoder.
     */
    public static String decrypt(String encrypted, String key) {
        throw new UnsupportedOperationException("No shader decoder: the licence check gives no key");
    }

    /**
     * SHA-1 of the app's first signing certificate as colon-separated upper-case hex, or "" when
     * the package has no signature.
     */
    public static String getSignatureSha1(Context context) {
        // Failing to look up the package or to get the digest also yields "", the same result as
        // an unsigned package, so callers cannot tell these cases apart.
        try {
            // GET_SIGNATURES fills info.signatures; only element 0 is hashed, so any later
            // certificates never affect the result.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("SHA1").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            // A SHA-1 digest is 20 bytes, so the result is 20 hex pairs joined by 19 colons.
            for (byte b : digest) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // b & 0xFF turns the signed byte into 0 to 255, so a byte of -1 prints as FF
                // rather than as a sign-extended value; Locale.US keeps the output the same in
                // every device locale.
                sb.append(String.format(Locale.US, "%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * A filter with a second input texture, bound on GL_TEXTURE3 as inputImageTexture2.
     */
    public static class FilterBase extends Filter {
        /**
         * Texture sampled as inputImageTexture2; -1 until an upload or setSecondTexture supplies
         * an id.
         */
        public int textureId = -1;
        protected int texture2Location;
        /**
         * Both are looked up from the linked program, and GL gives -1 when the shader has no
         * active variable of that name, which onDrawArraysPre checks for the attribute.
         */
        protected int texture2CoordinateLocation;
        /**
         * Direct buffer of eight floats, one (s, t) pair per corner, holding the unrotated layout
         * until setSecondTexture replaces it.
         */
        protected final FloatBuffer texture2CoordinatesBuffer = GeometryUtils.floatBuffer(GeometryUtils.TextureCoords.COORDINATES);
        /**
         * Kept so that onInitialized can queue the upload again each time the filter finishes
         * initialising.
         */
        private Bitmap bitmap;

        public FilterBase(String vertexShader, String fragmentShader) {
            super(vertexShader, fragmentShader);
        }

        @Override
        public void onInit() {
            super.onInit();
            texture2Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
            texture2CoordinateLocation = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            // A recycled bitmap can no longer be uploaded, so it is skipped and the texture is
            // left as it was.
            if (bitmap != null && !bitmap.isRecycled()) {
                setBitmap(bitmap);
            }
        }

        /**
         * Uploads the bitmap as the second texture on the GL thread, once.
         */
        public void setBitmap(Bitmap bitmap) {
            // The field is set even for null, so onInitialized will not upload an older bitmap
            // later.
            this.bitmap = bitmap;
            if (bitmap != null) {
                // A null bitmap only clears the field; nothing is queued and the current texture
                // stays in place.
                runOnDraw(new TextureUploader(this, bitmap));
            }
        }

        /**
         * Sets the second input and how its coordinates are turned.
         */
        public void setSecondTexture(int texture, GeometryUtils.Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
            // The id is taken over as given, so onDestroy later deletes it just as it would a
            // texture this filter uploaded.
            this.textureId = texture;
            // clear() resets position and limit so the eight new floats overwrite the old ones;
            // position(0) then rewinds the buffer for the draw.
            texture2CoordinatesBuffer.clear();
            texture2CoordinatesBuffer.put(GeometryUtils.TextureCoords.getTextureCoords(rotation, flipHorizontal, flipVertical)).position(0);
        }

        @Override
        protected void onDrawArraysPre() {
            // Skipped when the shader has no inputTextureCoordinate2, since -1 is not a valid
            // attribute index for these calls.
            if (texture2CoordinateLocation != -1) {
                GLES20.glEnableVertexAttribArray(texture2CoordinateLocation);
                // Rewound on every draw because glVertexAttribPointer reads from the buffer's
                // current position.
                texture2CoordinatesBuffer.position(0);
                GLES20.glVertexAttribPointer(texture2CoordinateLocation, 2, GLES20.GL_FLOAT, false, 0, texture2CoordinatesBuffer);
            }
            // The sampler uniform gets the same unit number, 3, that the texture is bound to; the
            // two must match, or the shader samples whatever is bound on a different unit.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(texture2Location, 3);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Whatever id is stored is deleted, including one given through setSecondTexture, and
            // then reset to -1 so the filter again reads as having no second texture.
            if (textureId != -1) {
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                textureId = -1;
            }
        }

        /**
         * Runs its passes one after another: each pass but the last draws into its own
         * framebuffer, whose texture the next pass samples; the last draws into the framebuffer
         * bound when the group is drawn. Nested groups that have passes are run as their passes.
         */
        public static class ChainableFilter extends Filter {
            /**
             * Direct children in the order added, which may themselves be groups; init, destroy
             * and size changes are passed to these.
             */
            protected List<Filter> filters;
            /**
             * Flattened draw order: a nested group that has passes is replaced by its own
             * subFilters, so [A, G(B, C), D] becomes [A, B, C, D]. A group with no passes is kept
             * as itself.
             */
            public List<Filter> subFilters = new ArrayList<>();
            /**
             * One framebuffer for every pass except the last, index i holding pass i's output;
             * null before onOutputSizeChanged and after destroy.
             */
            public int[] framebufferIds;
            /**
             * textureIds[i] is the colour texture attached to framebufferIds[i], and pass i + 1
             * samples it.
             */
            public int[] textureIds;
            /**
             * Full-screen quad used by every pass after the first; the first pass uses the
             * caller's buffers instead.
             */
            protected final FloatBuffer glVertexBuffer;
            protected final FloatBuffer glTextureBuffer;
            protected Filter previousFilter;
            public boolean needsFramebuffer;
            public int vertexStride;
            public int coordinateSize;

            public ChainableFilter() {
                this(null);
            }

            public ChainableFilter(List<Filter> filters) {
                // A null list becomes an empty ArrayList so that addFilter can always append; a
                // list passed in is used directly, not copied.
                this.filters = filters != null ? filters : new ArrayList<Filter>();
                updateSubFilters();
                glVertexBuffer = GeometryUtils.floatBuffer(BaseAll.BaseRenderer.QUAD_VERTICES);
                // A framebuffer's texture starts at its bottom row, so later passes sample it
                // upside down from an uploaded bitmap.
                glTextureBuffer = GeometryUtils.floatBuffer(GeometryUtils.TextureCoords.getTextureCoords(GeometryUtils.Rotation.NORMAL, false, true));
            }

            public void addFilter(Filter filter) {
                if (filter == null) {
                    return;
                }
                filters.add(filter);
                // Rebuilt after every add so the flattened list, and with it the pass count,
                // follows the change; framebuffers are resized only on the next
                // onOutputSizeChanged.
                updateSubFilters();
            }

            public void updateSubFilters() {
                subFilters.clear();
                for (Filter filter : filters) {
                    if (filter instanceof ChainableFilter) {
                        ChainableFilter group = (ChainableFilter) filter;
                        // Recurses first, so a nested group's list is current before it is copied
                        // in.
                        group.updateSubFilters();
                        if (!group.subFilters.isEmpty()) {
                            subFilters.addAll(group.subFilters);
                            continue;
                        }
                    }
                    subFilters.add(filter);
                }
            }

            public void setPreviousFilter(Filter filter) {
                this.previousFilter = filter;
            }

            @Override
            public void onInit() {
                super.onInit();
                // Goes over filters, not subFilters, so a nested group is reached as a whole
                // rather than pass by pass.
                for (Filter filter : filters) {
                    filter.init();
                }
            }

            @Override
            public void onDestroy() {
                // Deletes the intermediate targets and nulls both arrays, so onDraw draws nothing
                // until another size change rebuilds them.
                destroyFramebuffers();
                for (Filter filter : filters) {
                    filter.destroy();
                }
                super.onDestroy();
            }

            private void destroyFramebuffers() {
                // Each array is nulled after its ids are deleted, so a second call, such as a size
                // change followed by destroy, deletes nothing twice.
                if (textureIds != null) {
                    GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
                    textureIds = null;
                }
                if (framebufferIds != null) {
                    GLES20.glDeleteFramebuffers(framebufferIds.length, framebufferIds, 0);
                    framebufferIds = null;
                }
            }

            @Override
            public void onOutputSizeChanged(int width, int height) {
                super.onOutputSizeChanged(width, height);
                // The old targets have the previous size, so they are dropped before new ones are
                // made.
                destroyFramebuffers();
                for (Filter filter : filters) {
                    filter.onOutputSizeChanged(width, height);
                }
                if (!subFilters.isEmpty()) {
                    // The last pass draws without a framebuffer of its own, so n passes need n -
                    // 1; with a single pass both arrays are empty but not null, so onDraw still
                    // runs.
                    int count = subFilters.size() - 1;
                    framebufferIds = new int[count];
                    textureIds = new int[count];
                    // The fresh arrays hold zeros, so createFramebuffers has nothing to delete
                    // before generating new ids.
                    GeometryUtils.createFramebuffers(width, height, framebufferIds, textureIds, halfFloatSupported);
                }
            }

            @Override
            public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
                prepare();
                // Until onOutputSizeChanged has run, or after destroy, the arrays are null and the
                // group draws nothing.
                if (!isReady() || framebufferIds == null || textureIds == null) {
                    return;
                }
                int size = subFilters.size();
                // Each pass samples the texture written by the pass before it, starting from the
                // caller's input. With three passes: pass 0 writes into framebuffer 0, pass 1
                // reads its texture and writes into framebuffer 1, and pass 2 reads that and draws
                // to the screen target.
                int previousTexture = textureId;
                for (int i = 0; i < size; i++) {
                    Filter filter = subFilters.get(i);
                    boolean isNotLast = i < size - 1;
                    if (isNotLast) {
                        // Sends this pass's output into its own texture, framebufferIds[i].
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds[i]);
                        GLES20.glClearColor(0, 0, 0, 0);
                    }
                    if (i == 0) {
                        // Only the first pass gets the caller's geometry and coordinates, so any
                        // crop or rotation is applied once; later passes copy a full framebuffer
                        // with the vertically flipped glTextureBuffer.
                        filter.onDraw(previousTexture, cubeBuffer, textureBuffer);
                    } else {
                        filter.onDraw(previousTexture, glVertexBuffer, glTextureBuffer);
                    }
                    if (isNotLast) {
                        // Returns to framebuffer 0 after each intermediate pass, so when there are
                        // two or more passes, the last one, which binds nothing itself, draws into
                        // framebuffer 0.
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                        previousTexture = textureIds[i];
                    }
                }
            }

            /**
             * An art filter: a group whose saturation and contrast go to the registered
             * delegate. Subclasses say which of the two they offer.
             */
            public static class ArrayFilterGroup extends ChainableFilter implements Filter.Adjustable {
                /**
                 * Starts with no passes; subclasses add them.
                 */
                public ArrayFilterGroup() {
                    super(null);
                }

                /**
                 * Both answers default to false, so a subclass must override one to offer that
                 * control.
                 */
                public boolean hasSaturation() {
                    return false;
                }

                public boolean hasContrast() {
                    return false;
                }
            }
        }
    }

    /**
     * Geometry, texture, program, framebuffer and shader asset helpers.
     */
    public static class GeometryUtils {
        /**
         * Passed as the texel type only when createFramebuffers is asked for half float.
         */
        private static final int GL_HALF_FLOAT_OES = 0x8D61;

        public enum Rotation {
            NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
        }

        /**
         * Four bytes per float, so 8 values take 32 bytes; the buffer is direct and in native byte
         * order, as GL calls that take a Buffer require, and it is rewound so reads start at the
         * first value.
         */
        static FloatBuffer floatBuffer(float[] values) {
            FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            buffer.put(values).position(0);
            return buffer;
        }

        /**
         * Texture coordinates for the corners of BaseRenderer.QUAD_VERTICES.
         */
        public static class TextureCoords {
            /**
             * One (s, t) pair per corner of QUAD_VERTICES; the first two corners get t = 1 and the
             * last two t = 0, so a bitmap uploaded with texImage2D, whose first row is at t = 0,
             * appears upright.
             */
            public static final float[] COORDINATES = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
            /**
             * Each rotated table holds the same four corner pairs reassigned to other vertices, so
             * every table still covers the whole texture.
             */
            private static final float[] ROTATED_90 = {1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f};
            private static final float[] ROTATED_180 = {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f};
            private static final float[] ROTATED_270 = {0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f};

            /**
             * The image turned clockwise by rotation, then mirrored left-right and/or upside down.
             */
            public static float[] getTextureCoords(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
                float[] coords;
                if (rotation == Rotation.ROTATION_90) {
                    // Cloned so that the flips below never change the shared tables.
                    coords = ROTATED_90.clone();
                } else if (rotation == Rotation.ROTATION_180) {
                    coords = ROTATED_180.clone();
                } else if (rotation == Rotation.ROTATION_270) {
                    coords = ROTATED_270.clone();
                } else {
                    // NORMAL and a null rotation both end up here.
                    coords = COORDINATES.clone();
                }
                // Each flip mirrors a coordinate about 0.5: with flipVertical, COORDINATES becomes
                // {0, 0, 1, 0, 0, 1, 1, 1}, the layout ChainableFilter uses to sample framebuffer
                // textures.
                for (int i = 0; i < coords.length; i += 2) {
                    if (flipHorizontal) {
                        coords[i] = 1.0f - coords[i];
                    }
                    if (flipVertical) {
                        coords[i + 1] = 1.0f - coords[i + 1];
                    }
                }
                return coords;
            }
        }

        public static class CropUtils {
            public enum CropMode {
                ABDC
            }

            /**
             * The rect, in pixels of a width x height output with y going down, as clip-space
             * corners in the order of BaseRenderer.QUAD_VERTICES: bottom-left, bottom-right,
             * top-left, top-right.
             */
            public static float[] getCropCoords(RectF rect, int width, int height, CropMode mode) {
                // Example: a 100 x 200 output with rect (25, 50, 75, 150) gives left -0.5, right
                // 0.5, top 0.5, bottom -0.5.
                float left = rect.left / width * 2.0f - 1.0f;
                float right = rect.right / width * 2.0f - 1.0f;
                // y is inverted because pixel rows grow downward while clip-space y grows upward:
                // a top of 0 maps to 1 and a bottom equal to height maps to -1.
                float top = 1.0f - rect.top / height * 2.0f;
                float bottom = 1.0f - rect.bottom / height * 2.0f;
                return new float[]{left, bottom, right, bottom, left, top, right, top};
            }
        }

        /**
         * Uploads the bitmap into a new texture, or into reuseId when that is not -1, and
         * returns the texture id.
         */
        public static int loadTexture(Bitmap bitmap, int reuseId, boolean recycle) {
            int[] textures = new int[1];
            // A new texture is allocated at the bitmap's size with linear filtering and edge
            // clamping, and it stays bound on the active unit when the method returns.
            if (reuseId == -1) {
                GLES20.glGenTextures(1, textures, 0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
                setTextureParameters();
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            } else {
                // texSubImage2D only overwrites existing storage, so the bitmap must fit within
                // the reused texture's size, and that texture keeps the parameters it already had.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, reuseId);
                GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
                textures[0] = reuseId;
            }
            // Recycled only after the upload, which has already copied the pixels into GL; the
            // caller must not use the bitmap afterwards.
            if (recycle) {
                bitmap.recycle();
            }
            return textures[0];
        }

        /**
         * Applies to whatever texture is bound to GL_TEXTURE_2D, so callers bind first; edge
         * clamping with a non-mipmap filter also lets GLES 2.0 use sizes that are not powers of
         * two.
         */
        private static void setTextureParameters() {
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }

        /**
         * Returns the shader id, or 0 after logging the info log and deleting the shader that
         * failed; 0 is never a valid shader name in GL.
         */
        private static int compileShader(String source, int type) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                DebugLog.e("GeometryUtils", "Shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                return 0;
            }
            return shader;
        }

        /**
         * Compiles and links the two shaders; 0 when either fails.
         */
        public static int createProgram(String vertexSource, String fragmentSource) {
            int vertexShader = compileShader(vertexSource, GLES20.GL_VERTEX_SHADER);
            if (vertexShader == 0) {
                return 0;
            }
            int fragmentShader = compileShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER);
            if (fragmentShader == 0) {
                GLES20.glDeleteShader(vertexShader);
                return 0;
            }
            int program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);
            int[] linked = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
            // Deleting after linking only flags the shaders; GL keeps them while they stay
            // attached, and they go away with the program.
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            // On a link failure the program is deleted too, so a 0 return leaves no GL objects
            // behind.
            if (linked[0] == 0) {
                DebugLog.e("GeometryUtils", "Program link failed: " + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                return 0;
            }
            return program;
        }

        /**
         * Shorthand for 8-bit-per-channel RGBA targets.
         */
        public static void createFramebuffers(int width, int height, int[] fbos, int[] texs) {
            createFramebuffers(width, height, fbos, texs, false);
        }

        /**
         * Gives each slot of fbos a framebuffer drawing into a new width x height texture in the
         * same slot of texs, half float when halfFloat is set. Ids already there are deleted first.
         */
        public static void createFramebuffers(int width, int height, int[] fbos, int[] texs, boolean halfFloat) {
            // The same index is used in both arrays, so texs must be at least as long as fbos.
            for (int i = 0; i < fbos.length; i++) {
                // Ids above 0 are taken as live and deleted first, so the same arrays can be
                // passed in again on a resize.
                if (fbos[i] > 0) {
                    GLES20.glDeleteFramebuffers(1, fbos, i);
                }
                if (texs[i] > 0) {
                    GLES20.glDeleteTextures(1, texs, i);
                }
                GLES20.glGenFramebuffers(1, fbos, i);
                GLES20.glGenTextures(1, texs, i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texs[i]);
                // Storage is allocated with null data, so the contents are undefined until
                // something draws into them.
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                        halfFloat ? GL_HALF_FLOAT_OES : GLES20.GL_UNSIGNED_BYTE, null);
                setTextureParameters();
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbos[i]);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texs[i], 0);
                // Both bindings are reset to 0 on every iteration, so the caller gets back the
                // default framebuffer and no bound texture.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }
        }

        public static class ShaderLoader {
            /**
             * Reads a text asset, such as a shader; "" when it cannot be read.
             */
            public static String load(Context context, String assetPath) {
                StringBuilder sb = new StringBuilder();
                // Try-with-resources closes the stream on every path, and the bytes are read as
                // UTF-8.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetPath), "UTF-8"))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine drops line endings, so each line gets a '\n' back; the result
                        // always ends with one, and CRLF endings become LF.
                        sb.append(line).append('\n');
                    }
                } catch (IOException e) {
                    DebugLog.e("ShaderLoader", "Cannot read " + assetPath + ": " + e);
                    return "";
                }
                return sb.toString();
            }
        }
    }

    // ---- end of GL ----

    // ---- Gallery: tasks, screen metrics, permissions, file types ----

    /**
     * Runs doInBackground on a pool thread (AsyncTaskThreadFactory). WorkerCallable posts the
     * result, so onPostExecute runs once, on the main thread.
     */
    public static abstract class AsyncTask<Params, Progress, Result> {
        /**
         * One cached pool serves every task: idle threads are reused, and new ones are made
         * whenever all are busy, with no upper bound.
         */
        private static final Executor EXECUTOR =
                Executors.newCachedThreadPool(new AsyncTaskThreadFactory());
        /**
         * Bound to the main looper, so results posted here run on the UI thread whichever thread
         * posts them.
         */
        private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

        final AtomicBoolean started = new AtomicBoolean();
        /**
         * The worker and the future are created together with the task and reused by every execute
         * call on the same instance.
         */
        private final WorkerTask<Params, Result> worker = new WorkerCallable(this);
        private final AsyncFutureTask future = new AsyncFutureTask(this, worker);

        @SafeVarargs
        public final AsyncTask<Params, Progress, Result> execute(Params... params) {
            // Runs on the calling thread, before any background work starts.
            onPreExecute();
            // Params are stored before the hand-off; submitting to an Executor makes this write
            // visible to the pool thread that reads them.
            worker.params = params;
            EXECUTOR.execute(future);
            return this;
        }

        protected void onPreExecute() {
        }

        protected abstract Result doInBackground(Params... params);

        protected void onPostExecute(Result result) {
        }

        Result getResult() throws InterruptedException, ExecutionException {
            // Blocks until doInBackground has finished; the unchecked cast relies on the worker
            // returning a Result.
            return (Result) future.get();
        }

        static void postResult(final AsyncTask task, final Object result) {
            // Posting rather than calling directly moves onPostExecute onto the main thread, even
            // though the result comes from a pool thread.
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    task.onPostExecute(result);
                }
            });
        }

        /**
         * params is filled in by execute before the callable is submitted.
         */
        abstract static class WorkerTask<Params, Result> implements Callable<Result> {
            Params[] params;
        }
    }

    /**
     * Set from the display at start-up (GalleryApplication.init).
     */
    public static class ScreenMetrics {
        /**
         * Holds the Java default of 0 until it is set.
         */
        public static int screenWidth;
    }

    public static class DimensionUtils {
        public static int dpToPx(Context context, float dp) {
            // Example: 1.25 dp at density 2.0 is 2.5 px, which Math.round rounds up to 3.
            return Math.round(dp * context.getResources().getDisplayMetrics().density);
        }
    }

    public static class PermissionUtils {
        /**
         * Opens the system page of this app, where storage access can be granted.
         */
        public static void openAppSettings(Activity activity) {
            // The package: Uri names this app, which is how the details page knows which app to
            // show.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        }
    }

    public static class FileTypes {
        public static boolean isImage(String mimeType) {
            // A prefix test, so any image subtype passes; it is case-sensitive, and null gives
            // false.
            return mimeType != null && mimeType.startsWith("image/");
        }

        public static boolean isVideo(String mimeType) {
            return mimeType != null && mimeType.startsWith("video/");
        }

        public static boolean isGif(String mimeType) {
            // An exact, case-sensitive match; calling equals on the literal makes a null mimeType
            // give false instead of throwing.
            return "image/gif".equals(mimeType);
        }
    }

    // ---- end of Gallery ----

    // ---- Editor: bitmap loading and saving to MediaStore ----

    /**
     * Told once a saved image has been inserted into MediaStore; uri is null when the insert failed.
     */
    public interface SaveCallback {
        void onSaveResult(boolean success, Uri uri);
    }

    public static class BitmapUtils {
        /**
         * Decodes the photo by its Uri, else by its path, and turns it upright by its degree. Runs
         * off the UI thread; a photo that cannot be read or decoded gives null.
         */
        public static Bitmap loadBitmap(AllBean.GalleryPhotoBean photo) {
            Bitmap bitmap = null;
            try {
                // The Uri takes precedence over the path when both are set; with neither, bitmap
                // stays null and null is returned.
                if (photo.mUri != null) {
                    InputStream in = GalleryApplication.getApplication()
                            .getContentResolver().openInputStream(photo.mUri);
                    try {
                        // decodeStream gives null for data it cannot decode, and that null is
                        // passed on as the result.
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        // Closed in finally, so the stream is not left open when decoding throws.
                        in.close();
                    }
                } else if (photo.mPath != null) {
                    bitmap = BitmapFactory.decodeFile(photo.mPath);
                }
            } catch (IOException | SecurityException e) {
                DebugLog.e("BitmapUtils", "loadBitmap: " + e);
                return null;
            }
            // % 360 treats 0, 360 and -360 alike, so those skip the copy; at 90 or 270 the
            // result's width and height are swapped.
            if (bitmap == null || photo.mDegree % 360 == 0) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(photo.mDegree);
            // The last argument turns on filtering, which smooths the pixels when the matrix
            // rotates them.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
    }

    public static class MediaStoreHelper {
        /**
         * Writes the bitmap as a JPEG into the app's folder under Pictures, then inserts it into
         * MediaStore on an ImageSaveThread, which reports to the callback. False when the file
         * cannot be written; the callback is then not called.
         */
        public static Boolean saveBitmap(Activity activity, Bitmap bitmap, SaveCallback callback) {
            // The folder is the app_name string under the public Pictures directory.
            File dir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_name));
            // The name comes from the current time in milliseconds, giving IMG_<millis>.jpg; the
            // saver thread receives fileName without the extension.
            String fileName = "IMG_" + System.currentTimeMillis();
            File file = new File(dir, fileName + ".jpg");
            try {
                // A failed mkdirs is turned into an IOException so that it leads to the same false
                // return as a write error.
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                OutputStream out = new FileOutputStream(file);
                try {
                    // Quality 100 is the highest JPEG setting.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                DebugLog.e("MediaStoreHelper", "saveBitmap: " + e);
                return false;
            }
            // The thread starts only after the file has been fully written and closed.
            new ImageSaveThread(activity, fileName, file, bitmap, callback).start();
            // true means only that the file was written; the MediaStore result arrives later
            // through the callback.
            return true;
        }
    }

    public static class MediaStoreUtils {
        /**
         * Inserts a saved image file into MediaStore's external images. Gives its Uri, or null when
         * the insert fails.
         */
        public static Uri insertImage(Activity activity, String title, String mimeType, long dateTaken,
                                                  Location location, int orientation, int size,
                                                  String path, int width, int height) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, title);
            // DISPLAY_NAME is the last part of the path, for example IMG_1.jpg, while TITLE is
            // stored as given.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
            values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
            values.put(MediaStore.Images.Media.ORIENTATION, orientation);
            // DATA records the path of the file already on disk, which this row describes.
            values.put(MediaStore.Images.Media.DATA, path);
            values.put(MediaStore.Images.Media.SIZE, size);
            values.put(MediaStore.Images.Media.WIDTH, width);
            values.put(MediaStore.Images.Media.HEIGHT, height);
            try {
                return activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (RuntimeException e) {
                DebugLog.e("MediaStoreUtils", "insertImage: " + e);
                return null;
            }
        }
    }


    // ---- end of Editor ----
}
