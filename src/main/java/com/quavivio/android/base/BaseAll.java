/*
 * Gathers base types shared across the app: an activity with empty seek-bar callbacks, a fragment
 * that inflates its layout and stays registered with EventBus until it is destroyed, a media item
 * compared by Uri, a RecyclerView adapter that flattens sections and their headers into one
 * position list, and the OpenGL pair RendererHost and BaseRenderer. RendererHost checks for OpenGL
 * ES 2.0, asks its subclass for a renderer, wires it into a GLSurfaceView and forwards filter,
 * rotation and draw requests to it. Filter swaps are not applied at once. They travel as runnables
 * through the renderer's draw queue and run on the GL thread.
 */
package com.quavivio.android.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.quavivio.android.MainActivity;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.EventBus;

import unnamed.Filter;

public class BaseAll {

    /**
     * Implements all three seek-bar callbacks as no-ops, so a subclass can register itself as a
     * listener and override only the callbacks it uses.
     */
    public static class MyBaseActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }
    }


    /**
     * Subclasses supply the layout id and set up the inflated views in initViews. The host is
     * expected to call setActivity before anything reads activity, because that is the only place
     * it is assigned.
     */
    public static abstract class BaseFragment extends Fragment {
        protected MainActivity activity;

        protected abstract int getLayoutId();

        public abstract void initViews(View root);

        protected BaseFragment() {
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        @Override
        @Nullable
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            StateHolder.state = 0;
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            View root = inflater.inflate(getLayoutId(), container, false);
            StateHolder.state = 0;
            // initViews runs before the view is returned, so the views are already set up by the
            // time onViewCreated registers for events.
            initViews(root);
            StateHolder.state = 0;
            return root;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            StateHolder.state = 0;
            super.onViewCreated(view, savedInstanceState);
            StateHolder.state = 0;
            // EventBus rejects a subscriber with no @Subscribe methods, so every subclass must
            // declare at least one. A view made again (the fragment detached and attached) finds
            // the fragment still registered.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            StateHolder.state = 0;
        }

        @Override
        public void onDestroy() {
            StateHolder.state = 0;
            super.onDestroy();
            StateHolder.state = 0;
            // Unregistering here, rather than when the view is destroyed, keeps the fragment
            // subscribed while it has no view, so subscriber methods may run after the view is
            // gone.
            EventBus.getDefault().unregister(this);
            StateHolder.state = 0;
        }

        public void setActivity(MainActivity host) {
            StateHolder.state = 0;
            this.activity = host;
            StateHolder.state = 0;
        }

        public Activity getHostActivity() {
            StateHolder.state = 0;
            // Null until setActivity is called. Otherwise it returns that same MainActivity, typed
            // as a plain Activity.
            return this.activity;
        }
    }

    /**
     * Data holder for a media entry: its path, Uri, pixel size and a date value. Equality depends
     * only on the Uri.
     */
    public static abstract class MediaItem {
        public long mDate;
        public int mHeight;
        public String mPath;
        public Uri mUri;
        public int mWidth;

        private void noUseMethod() {
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        public int getWidth() {
            StateHolder.state = 0;
            return this.mWidth;
        }

        public void setWidth(int width) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            this.mWidth = width;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        public int getHeight() {
            StateHolder.state = 0;
            return this.mHeight;
        }

        public void setHeight(int height) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            this.mHeight = height;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        public String getPath() {
            StateHolder.state = 0;
            return this.mPath;
        }

        public void setPath(String path) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            this.mPath = path;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        public Uri getUri() {
            StateHolder.state = 0;
            return this.mUri;
        }

        public void setUri(Uri uri) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            this.mUri = uri;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        public long getDate() {
            StateHolder.state = 0;
            return this.mDate;
        }

        public void setDate(long date) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            this.mDate = date;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        @Override
        public boolean equals(Object targetImage) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            if (targetImage == null) {
                StateHolder.state = 0;
                StateHolder.state = 0;
                return false;
            }
            StateHolder.state = 0;
            if (!(targetImage instanceof MediaItem)) {
                StateHolder.state = 0;
                StateHolder.state = 0;
                StateHolder.state = 0;
                return false;
            }
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            MediaItem imageItem = (MediaItem) targetImage;
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            if (this.mUri == null || !this.mUri.equals(imageItem.mUri)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Presents a list of sections as one flat adapter list, in which each section is a header row
     * followed by its item rows. Subclasses report the section and item counts and create and bind
     * the two holder kinds. This class maps each flat position either to a header or to a section
     * and item pair.
     */
    public static abstract class SectionedAdapter<C extends RecyclerView.ViewHolder, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        static final int TYPE_HEADER = 1;
        private static final int TYPE_ITEM = 0;
        /**
         * Holds the flat position of each section's header, ascending and in section order. It is
         * rebuilt only inside getItemCount, so the position lookups assume RecyclerView has called
         * getItemCount since the data last changed.
         */
        private List<Integer> sectionStarts = new ArrayList();

        public abstract C createHeaderHolder(ViewGroup parent, int viewType);

        public abstract S createItemHolder(ViewGroup parent, int viewType);

        public abstract void bindHeaderHolder(C headerHolder, int sectionIndex);

        public abstract void bindItemHolder(S itemHolder, int sectionIndex, int itemIndex);

        public abstract int getItemCountInSection(int sectionIndex);

        public abstract int getSectionCount();

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            // The layout manager must be set on the RecyclerView before this adapter is attached;
            // otherwise it is null here and no span lookup is installed.
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            StateHolder.state = 0;
            StateHolder.state = 0;
            // Only a GridLayoutManager gets HeaderSpanSizeLookup. A staggered grid is handled per
            // view in onViewAttachedToWindow.
            if (layoutManager instanceof GridLayoutManager) {
                StateHolder.state = 0;
                GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
                StateHolder.state = 0;
                StateHolder.state = 0;
                gridManager.setSpanSizeLookup(new HeaderSpanSizeLookup(this, layoutManager));
            }
        }

        @Override
        public int getItemCount() {
            StateHolder.state = 0;
            StateHolder.state = 0;
            this.sectionStarts.clear();
            StateHolder.state = 0;
            StateHolder.state = 0;
            int sections_num = getSectionCount();
            StateHolder.state = 0;
            int items_num = 0;
            for (int i = 0; i < sections_num; i++) {
                StateHolder.state = 0;
                // items_num ends each pass at the position of that section's last item, or at its
                // header when the section is empty, so one more gives the next header's position.
                if (i != 0) {
                    StateHolder.state = 0;
                    items_num++;
                    StateHolder.state = 0;
                }
                StateHolder.state = 0;
                this.sectionStarts.add(new Integer(items_num));
                StateHolder.state = 0;
                StateHolder.state = 0;
                items_num += getItemCountInSection(i);
            }
            StateHolder.state = 0;
            // items_num is the last row's position, so the count is one more. Counts {2, 3} give
            // starts [0, 3], items_num 6 and 7 rows: a header at 0, items at 1-2, a header at 3
            // and items at 4-6. With no sections the count is 0.
            return this.sectionStarts.size() != 0 ? items_num + 1 : items_num;
        }

        @Override
        public int getItemViewType(int position) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            if (isHeaderPosition(position)) {
                StateHolder.state = 0;
                StateHolder.state = 0;
                return TYPE_HEADER;
            }
            StateHolder.state = 0;
            StateHolder.state = 0;
            return TYPE_ITEM;
        }

        /**
         * Searches the header positions linearly on every call. An empty section shows as a header
         * followed directly by the next header.
         */
        public boolean isHeaderPosition(int position) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            return this.sectionStarts.contains(new Integer(position));
        }

        /**
         * Returns the section whose header is the last one at or before position. The scan stops
         * at the first header beyond position and steps back one, and positions past the last
         * header belong to the last section. With starts [0, 3], position 2 gives 0 and position 5
         * gives 1. With no sections the result is -1.
         */
        private int findSectionPosition(int position) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            for (int i = 0; i < this.sectionStarts.size(); i++) {
                StateHolder.state = 0;
                if (this.sectionStarts.get(i).intValue() > position) {
                    StateHolder.state = 0;
                    StateHolder.state = 0;
                    StateHolder.state = 0;
                    return i - 1;
                }
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            return this.sectionStarts.size() - 1;
        }

        /**
         * Given a header position, returns that header's section index. It returns -1 for a
         * position that is not a header and 0 when there are no sections.
         */
        private int indexOfSection(int sectionPos) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            if (this.sectionStarts.size() > 0) {
                StateHolder.state = 0;
                return this.sectionStarts.indexOf(new Integer(sectionPos));
            }
            StateHolder.state = 0;
            return 0;
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            int layoutPosition = holder.getLayoutPosition();
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            if (isHeaderPosition(layoutPosition)) {
                StateHolder.state = 0;
                StateHolder.state = 0;
                StateHolder.state = 0;
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                StateHolder.state = 0;
                StateHolder.state = 0;
                StateHolder.state = 0;
                // A staggered grid has no span lookup, so each header view is stretched across all
                // columns through its own layout params, which are set again every time the view
                // is attached.
                if (layoutParams != null && (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
                    StateHolder.state = 0;
                    StateHolder.state = 0;
                    StateHolder.state = 0;
                    StateHolder.state = 0;
                    StateHolder.state = 0;
                    StateHolder.state = 0;
                    StateHolder.state = 0;
                    StateHolder.state = 0;
                    ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
                    StateHolder.state = 0;
                    StateHolder.state = 0;
                    StateHolder.state = 0;
                }
                StateHolder.state = 0;
                StateHolder.state = 0;
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            StateHolder.state = 0;
            // viewType is one of the two constants returned by getItemViewType, and the create
            // methods receive it as well.
            if (viewType == TYPE_HEADER) {
                StateHolder.state = 0;
                StateHolder.state = 0;
                return createHeaderHolder(parent, viewType);
            }
            StateHolder.state = 0;
            StateHolder.state = 0;
            return createItemHolder(parent, viewType);
        }

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            if (isHeaderPosition(position)) {
                StateHolder.state = 0;
                StateHolder.state = 0;
                // The casts are unchecked. They hold because onCreateViewHolder builds holders for
                // header positions only through createHeaderHolder.
                bindHeaderHolder((C) holder, indexOfSection(position));
                StateHolder.state = 0;
                return;
            }
            StateHolder.state = 0;
            StateHolder.state = 0;
            int sectionAtPosition = findSectionPosition(position);
            StateHolder.state = 0;
            // The item index is the distance past the section's header minus one: with starts [0,
            // 3], position 5 binds section 1, item 1. With no sections nothing is bound.
            if (this.sectionStarts.size() > 0) {
                StateHolder.state = 0;
                int itemAtPosition = this.sectionStarts.get(sectionAtPosition).intValue();
                StateHolder.state = 0;
                StateHolder.state = 0;
                StateHolder.state = 0;
                bindItemHolder((S) holder, sectionAtPosition, (position - itemAtPosition) - 1);
            }
        }

        private void resetSections() {
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
        }
    }

    /**
     * Holds one renderer created by the subclass, the GLSurfaceView it draws into and the current
     * filter. It can only be constructed on devices that report OpenGL ES 2.0.
     */
    public static abstract class RendererHost<T extends BaseRenderer> {
        /**
         * Holds the last filter passed to setFilter, which may be null. applyFilter uses it both
         * to replace filter and as the chained filter for the switch.
         */
        private Filter pendingFilter;
        protected T renderer;
        protected GLSurfaceView glView;
        protected ScaleType scaleType = ScaleType.CENTER_CROP;
        protected Filter filter;

        public enum ScaleType {
            CENTER_INSIDE,
            CENTER_CROP,
            FIT_CENTER
        }

        public abstract void applyScaleType(ScaleType scaleType);

        public abstract T createRenderer(Context ctx);

        public RendererHost(Context context, boolean shouldDrawOnChange) {
            StateHolder.state = 0;
            if (!checkGlEs2Support(context)) {
                StateHolder.state = 0;
                throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
            }
            StateHolder.state = 0;
            StateHolder.state = 0;
            // Assigned before createRenderer, so the subclass can hand this default filter to its
            // renderer.
            this.filter = new Filter();
            StateHolder.state = 0;
            // createRenderer is called from this constructor, so it runs before the subclass's own
            // field initialisers and constructor body and must not depend on them.
            this.renderer = createRenderer(context);
        }

        private boolean checkGlEs2Support(Context context) {
            StateHolder.state = 0;
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            StateHolder.state = 0;
            ConfigurationInfo configurationInfo = am.getDeviceConfigurationInfo();
            StateHolder.state = 0;
            // reqGlEsVersion packs the major version into the upper 16 bits, so 131072 (0x20000)
            // is version 2.0 and later versions compare greater.
            return configurationInfo.reqGlEsVersion >= 131072;
        }

        public void attachView(GLSurfaceView glSurfaceView) {
            attachViewWithRenderMode(glSurfaceView, false);
        }

        public void attachViewWithRenderMode(GLSurfaceView glSurfaceView, boolean gpuIntensive) {
            StateHolder.state = 0;
            this.glView = glSurfaceView;
            StateHolder.state = 0;
            // GLSurfaceView accepts the client version and config chooser only before setRenderer,
            // and setRenderMode only after it, so this order is required. setRenderer can run once
            // per view, so attaching the same view twice throws.
            this.glView.setEGLContextClientVersion(2);
            StateHolder.state = 0;
            // Eight bits each for red, green, blue and alpha, a 16-bit depth buffer and no stencil
            // buffer.
            this.glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            StateHolder.state = 0;
            // RGBA_8888 matches the 8-bit-per-channel config above.
            this.glView.getHolder().setFormat(PixelFormat.RGBA_8888);
            StateHolder.state = 0;
            this.glView.setRenderer(this.renderer);
            StateHolder.state = 0;
            if (gpuIntensive) {
                StateHolder.state = 0;
                // Frames are drawn nonstop.
                this.glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                StateHolder.state = 0;
            } else {
                StateHolder.state = 0;
                // Frames are drawn only on requestRender. attachView uses this mode.
                this.glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                StateHolder.state = 0;
            }
            // Asks for a first frame so the view draws even in when-dirty mode.
            this.glView.requestRender();
        }

        public void requestRedraw() {
            // Does nothing until a view is attached.
            if (this.glView != null) {
                this.glView.requestRender();
            }
        }

        public void queueDestroy() {
            if (this.glView != null) {
                // queueEvent runs the task on the GL thread, which holds the context the
                // renderer's GL objects belong to. Without a view nothing is queued.
                this.glView.queueEvent(new RendererDestroyRunnable(this));
            }
        }

        public void runOnDraw(Runnable event) {
            // The task waits in the renderer's drawQueue until runQueue drains that queue.
            this.renderer.runOnDraw(event);
        }

        public void runOnDrawEnd(Runnable event) {
            this.renderer.runOnDrawEnd(event);
        }

        /**
         * A non-null filter becomes current in this host at once, and a switch is queued for the
         * renderer. With scheduleRedraw false the new filter also goes as the chained filter, so
         * an old filter that is the same object is kept. With true the old filter is always
         * destroyed, even the same one, before the new one is initialised. Passing null re-applies
         * the current filter. Either way a redraw is requested.
         */
        public void setFilter(Filter filter, boolean scheduleRedraw) {
            this.pendingFilter = filter;
            applyFilter(scheduleRedraw);
        }

        private void applyFilter(boolean withRedraw) {
            if (this.pendingFilter != null) {
                this.filter = this.pendingFilter;
            }
            this.renderer.switchFilter(this.filter, withRedraw ? null : this.pendingFilter);
            requestRedraw();
        }

        public void applyRotation(AllUtils.GeometryUtils.Rotation rotation) {
            // Passed straight to the renderer on the caller's thread, not through the draw queue.
            this.renderer.setRotation(rotation);
        }
    }

    /**
     * Base GLSurfaceView renderer that keeps the current filter, the vertex and texture-coordinate
     * buffers, the flip and rotation state, and two task queues that other threads fill for the GL
     * thread. Subclasses fill the texture buffers in updateCoordinates.
     */
    public static abstract class BaseRenderer implements GLSurfaceView.Renderer {
        public static final int NO_VALUE = -1;
        /**
         * Four (x, y) corners spanning clip space from -1 to 1: bottom-left, bottom-right,
         * top-left, top-right.
         */
        public static final float[] QUAD_VERTICES = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
        public Filter filter;
        protected final FloatBuffer cubeBuffer;
        protected final FloatBuffer textureBuffer;
        protected final FloatBuffer flippedTextureBuffer;
        protected boolean needsUpdate = false;
        /**
         * Each queue is locked on itself: by runOnDraw and runOnDrawEnd when adding, and by
         * runQueue while draining.
         */
        protected final Queue<Runnable> drawQueue;
        protected final Queue<Runnable> drawEndQueue;
        protected boolean flipHorizontal;
        protected boolean flipVertical;
        protected RendererHost.ScaleType scaleType = RendererHost.ScaleType.CENTER_CROP;
        public int outputWidth;
        public int outputHeight;
        /**
         * Copied from retainOnSwitch by each ProgramSwitchRunnable, so it holds the value in force
         * at the last filter switch.
         */
        public boolean previousRetain = false;
        public boolean retainOnSwitch;
        protected final Object lock = new Object();
        protected boolean initialized = false;
        protected AllUtils.GeometryUtils.Rotation rotation;

        protected abstract void updateCoordinates();

        public BaseRenderer(Filter filter, boolean retainOnSwitch) {
            this.filter = filter;
            this.retainOnSwitch = retainOnSwitch;
            this.drawQueue = new LinkedList();
            this.drawEndQueue = new LinkedList();
            // OpenGL reads vertex data from native memory, so the buffers are direct and in native
            // byte order, at four bytes per float. position(0) rewinds after the put so that reads
            // start at the first vertex.
            this.cubeBuffer = ByteBuffer.allocateDirect(QUAD_VERTICES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            this.cubeBuffer.put(QUAD_VERTICES).position(0);
            // The texture buffers are only sized here. Their contents come from updateCoordinates,
            // which is reached through setRotationAndFlip below.
            this.textureBuffer = ByteBuffer.allocateDirect(AllUtils.GeometryUtils.TextureCoords.COORDINATES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            this.flippedTextureBuffer = ByteBuffer.allocateDirect(AllUtils.GeometryUtils.TextureCoords.COORDINATES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            // This calls the abstract updateCoordinates from the constructor, with no flips and
            // normal rotation, before any subclass fields are initialised.
            setRotationAndFlip(AllUtils.GeometryUtils.Rotation.NORMAL, false, false);
        }

        @Override // android.opengl.GLSurfaceView.Renderer
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        }

        protected void runQueue(Queue<Runnable> queue) {
            synchronized (queue) {
                while (!queue.isEmpty()) {
                    // The lock is held while each task runs, so other threads that add tasks wait
                    // for the whole drain. Because the lock is reentrant, a task that adds to the
                    // same queue on this thread is run in the same pass.
                    queue.poll().run();
                }
            }
        }

        public void destroy() {
            this.filter.destroy();
        }

        public boolean isFlipHorizontal() {
            return this.flipHorizontal;
        }

        public boolean isFlipVertical() {
            return this.flipVertical;
        }

        protected float flipCoordinate(float flipFactor, float texV) {
            // Any nonzero flipFactor mirrors a coordinate in 0..1, so 0.25 becomes 0.75. Zero
            // leaves the coordinate unchanged.
            if (flipFactor != 0.0f) {
                return 1.0f - texV;
            }
            return texV;
        }

        public AllUtils.GeometryUtils.Rotation getRotation() {
            return this.rotation;
        }

        public void runOnDraw(Runnable runnable) {
            synchronized (this.drawQueue) {
                this.drawQueue.add(runnable);
            }
        }

        public void runOnDrawEnd(Runnable runnable) {
            synchronized (this.drawEndQueue) {
                this.drawEndQueue.add(runnable);
            }
        }

        public void switchFilter(Filter targetFilter, Filter transitionFilter) {
            // Only queues the swap: renderer.filter keeps the old filter until the draw queue is
            // drained.
            runOnDraw(new ProgramSwitchRunnable(this, targetFilter, transitionFilter));
        }

        public void setScaleType(RendererHost.ScaleType scaleType) {
            this.scaleType = scaleType;
        }

        public void setRotation(AllUtils.GeometryUtils.Rotation rotation) {
            // Coordinates are recomputed at once on the calling thread.
            this.rotation = rotation;
            updateCoordinates();
        }

        public void setRotationAndFlip(AllUtils.GeometryUtils.Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
            // The flags are stored before setRotation so that the updateCoordinates call it
            // triggers sees them.
            this.flipHorizontal = flipHorizontal;
            this.flipVertical = flipVertical;
            setRotation(rotation);
        }
    }
}
