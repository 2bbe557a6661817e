/*
 * Checks that the activity opened with a saved picture's content Uri shows that picture, and that
 * both its back and continue buttons close it, each posting one RatingEvent on the default
 * EventBus. A JPEG is written into a temporary folder, and MediaStoreProvider scans that folder
 * into a fresh images table, so the Uri with id 1 resolves to the file. The test subscribes itself
 * to count the events and unregisters after each run.
 */
package com.quavivio.android;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.art.photo.maker.cam.android.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import device.MediaStoreProvider;
import unnamed.RatingEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhotoSaveCompleteActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Counts the RatingEvents received; JUnit makes a new instance per test, so it starts at zero.
     */
    private int ratingEvents;

    @Subscribe
    public void onRating(RatingEvent event) {
        ratingEvents++;
    }

    @After
    public void unregister() {
        // Runs even when the test fails, so the process-wide default bus stops delivering to this
        // instance.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void backAndContinueShowTheSavedImageThenFinishWithARatingEvent() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), "saved.jpg"))) {
            // A blank 40x30 bitmap compressed at full quality gives a real JPEG that can be
            // decoded into the image view.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Must follow the write, because the folder is scanned once at registration; its only file
        // becomes row 1.
        MediaStoreProvider.register(folder.getRoot());
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        // Registered before any click, so the events from both buttons are counted.
        EventBus.getDefault().register(this);

        // Each button gets a fresh activity, because a click finishes the one it is in.
        for (int button : new int[]{R.id.back, R.id.but_contune}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSaveCompleteActivity.class)
                    .putExtra(PhotoSaveCompleteActivity.INTENT_URI, uri);
            PhotoSaveCompleteActivity activity = Robolectric.buildActivity(PhotoSaveCompleteActivity.class, intent).setup().get();
            // The picture must already be in the view once setup returns, before any click.
            assertNotNull(((ImageView) activity.findViewById(R.id.img)).getDrawable());

            activity.findViewById(button).performClick();
            assertTrue(activity.isFinishing());
        }
        // One event per button, from back and from continue.
        assertEquals(2, ratingEvents);
    }
}
