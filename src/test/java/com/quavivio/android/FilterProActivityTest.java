/*
 * Drives FilterProActivity on small PNGs made in a temporary folder and indexed by
 * MediaStoreProvider, so the photo reaches the editor by content URI as it does from the gallery.
 * Decoding runs in the background, so each test polls the main looper until currentFilter is set
 * or the activity finishes. The tests then cover the fifteen-filter list, which saturation and
 * contrast bars each filter shows, the press-and-release compare view, and saving a JPEG. The
 * media field holds the provider of the latest open call, and the save test reads the rows
 * inserted into it.
 */
package com.quavivio.android;

import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.art.photo.maker.cam.android.R;
import com.quavivio.android.bean.AllBean.GalleryPhotoBean;
import com.quavivio.android.filter.filters.artfilter.common.TwoPassFilter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import device.MediaStoreProvider;
import unnamed.Filter;
import unnamed.PhotoSavedEvent;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilterProActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MediaStoreProvider media;

    /** The GPU stand-in is OpenGL ES 2.0; Robolectric's device reports none. */
    @Before
    public void gpu() {
        // @Before runs ahead of each test, so the device reports OpenGL ES support before the
        // activity is built.
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(info);
    }

    /** Runs the main looper until the background work has reported. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 1000 rounds of 10 ms, about ten seconds, and stops as soon as the
        // condition holds. If it never does, the final assertTrue fails the test.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static File photo(File dir, int width, int height) throws Exception {
        // The file name is fixed, so a second call on the same folder overwrites the first photo.
        File file = new File(dir, "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A freshly created bitmap is blank, so the test photo has only its size to compare,
            // for example 40 by 30.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens the photo as the gallery hands it: by its media-store uri. */
    private FilterProActivity open(File file) throws Exception {
        // The provider is registered over the photo's folder, then queried by the DATA path for
        // the row id. An id of 5, for example, becomes the images content URI with /5 appended.
        media = MediaStoreProvider.register(file.getParentFile());
        GalleryPhotoBean bean = new GalleryPhotoBean();
        try (Cursor cursor = media.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()}, null)) {
            // Fails here if the provider did not index the file.
            assertTrue(cursor.moveToFirst());
            bean.mUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
        }
        bean.mPath = file.getPath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterProActivity.class)
                .putExtra(FilterProActivity.EXTRA_PHOTO_BEAN, bean);
        // setup() runs the activity to resumed, but the photo is still loading, so callers must
        // wait before reading results.
        return Robolectric.buildActivity(FilterProActivity.class, intent).setup().get();
    }

    private FilterProActivity openPhoto() throws Exception {
        FilterProActivity activity = open(photo(folder.getRoot(), 40, 30));
        // A non-null currentFilter marks the end of loading and the selection of the first filter.
        waitFor(() -> activity.currentFilter != null);
        return activity;
    }

    private static SeekBar bar(FilterProActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void opensThePhotoWithFifteenFiltersAndFilterZero() throws Exception {
        FilterProActivity activity = openPhoto();

        // The loaded bitmap keeps the photo's 40 by 30 size.
        assertEquals(40, activity.bitmap.getWidth());
        assertEquals(30, activity.bitmap.getHeight());
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
        RecyclerView list = activity.findViewById(R.id.artfilter_recyclerview);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(15, adapter.getItemCount());
        for (int i = 0; i < 15; i++) {
            // Every item uses view type 0, and each position is bound to a new holder to read its
            // label.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            // Labels are one-based: position 0 reads "Art 1" and position 14 reads "Art 15".
            assertEquals("Art " + (i + 1), ((TextView) holder.itemView.findViewById(R.id.artfilter_name)).getText().toString());
        }
        assertEquals(0, activity.filterIndex);
        assertTrue(activity.currentFilter instanceof TwoPassFilter);
        assertSame(activity.currentFilter, activity.imageView.getFilter());
        // Filter 0 starts at saturation 50 and contrast 49, and both bars show them.
        assertEquals(50, bar(activity, R.id.saturation_seekbar).getProgress());
        assertEquals(49, bar(activity, R.id.contrast_seekbar).getProgress());
    }

    @Test
    public void aPhotoThatCannotBeDecodedClosesTheScreen() throws Exception {
        // With invalid image data disallowed, the undecodable bytes fail to decode instead of
        // yielding a placeholder bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File file = folder.newFile("broken.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not a photo".getBytes());
        }
        FilterProActivity activity = open(file);
        waitFor(activity::isFinishing);

        assertEquals(activity.getString(R.string.load_image_failed), ShadowToast.getTextOfLatestToast());
        // A failed load never selects a filter.
        assertTrue(activity.currentFilter == null);
    }

    @Test
    public void pickingAFilterShowsOnlyTheBarsItHas() throws Exception {
        FilterProActivity activity = openPhoto();
        RecyclerView list = activity.findViewById(R.id.artfilter_recyclerview);

        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        // Position 7 is the filter labelled "Art 8".
        list.getAdapter().bindViewHolder(holder, 7);
        holder.itemView.performClick();

        assertEquals(7, activity.filterIndex);
        assertSame(activity.currentFilter, activity.imageView.getFilter());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.saturation_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.contrast_layout).getVisibility());
        // A saturation of 1.4 would fit the bar mapping seen elsewhere in these tests, where
        // progress 50 gives 1.0 and 80 gives 1.6, i.e. progress / 50.
        assertEquals(70, bar(activity, R.id.saturation_seekbar).getProgress());

        // Art 13's saturation pass has no getter: the bar opens at the neutral middle.
        list.getAdapter().bindViewHolder(holder, 12);
        holder.itemView.performClick();
        assertEquals(50, bar(activity, R.id.saturation_seekbar).getProgress());
        assertEquals(1f, activity.currentFilter.getSaturation(), 1e-4f);
    }

    @Test
    public void theBarsReachTheFilter() throws Exception {
        FilterProActivity activity = openPhoto();

        // setProgress from code still reaches the activity's change listener, which passes the new
        // value to the current filter.
        bar(activity, R.id.saturation_seekbar).setProgress(80);
        bar(activity, R.id.contrast_seekbar).setProgress(75);

        assertEquals(1.6f, activity.currentFilter.getSaturation(), 1e-4f);
        assertEquals(1.3f, activity.currentFilter.getContrast(), 1e-4f);
    }

    @Test
    public void comparePressShowsTheOriginalAndReleaseTheFilterAgain() throws Exception {
        FilterProActivity activity = openPhoto();
        bar(activity, R.id.saturation_seekbar).setProgress(80);
        Filter before = activity.currentFilter;
        View compare = activity.findViewById(R.id.compare);

        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Comparing the class, not instanceof, requires the exact base Filter, i.e. the picture
        // without any art pass.
        assertSame(Filter.class, activity.imageView.getFilter().getClass());

        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertSame(activity.currentFilter, activity.imageView.getFilter());
        // Release installs a new filter object that still carries the bar values: saturation 80
        // gives 1.6, and contrast keeps its start value 49.
        assertNotSame(before, activity.currentFilter);
        assertEquals(1.6f, activity.currentFilter.getSaturation(), 1e-4f);
        assertEquals(49, bar(activity, R.id.contrast_seekbar).getProgress());
    }

    @Test
    public void saveWritesAJpegIntoMediaStoreAndOpensTheSaveCompleteScreen() throws Exception {
        FilterProActivity activity = openPhoto();

        activity.findViewById(R.id.save).performClick();
        // Saving runs off the main thread; the next activity start marks its end.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(1, media.inserts.size());
        ContentValues row = media.inserts.get(0);
        File saved = new File(row.getAsString(MediaStore.Images.Media.DATA));
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(saved)) {
            assertEquals(2, in.read(head));
        }
        // The two bytes form a big-endian value, and 0xFFD8 is the JPEG start-of-image marker.
        assertEquals(0xFFD8, ((head[0] & 0xFF) << 8) | (head[1] & 0xFF));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the dimensions and allocates no pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), bounds);
        // The saved JPEG keeps the source size and is not scaled.
        assertEquals(40, bounds.outWidth);
        assertEquals(30, bounds.outHeight);
        assertEquals("image/jpeg", row.getAsString(MediaStore.Images.Media.MIME_TYPE));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoSaveCompleteActivity.class.getName(), next.getComponent().getClassName());
        Uri uri = next.getParcelableExtra(PhotoSaveCompleteActivity.INTENT_URI);
        // The URI handed to the save-complete screen must resolve back to the same file through
        // the content resolver.
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(saved.getPath(), cursor.getString(0));
        }
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        // A sticky event stays stored after posting, so a tab that registers later still receives
        // it.
        assertNotNull(EventBus.getDefault().getStickyEvent(PhotoSavedEvent.class));
    }
}
