/*
 * Covers the rating prompt in two places. The first test goes through MainActivity: a posted
 * RatingEvent is picked up on the next resume, and a second event on the same day shows nothing
 * more. The other two drive RMRatingDialog directly on a bare Activity. A five-star rating leads
 * to a store intent aimed at the Play Store app, and a lower rating leads to a feedback field that
 * must not be empty.
 */
package com.qualero.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.quavivio.android.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.R;
import unnamed.RatingEvent;

@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

    @Test
    public void promptAfterSaveShowsOnceADay() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Counting the dialogs already shown during setup keeps the assertions independent of any
        // other dialog MainActivity opens at start.
        int before = ShadowDialog.getShownDialogs().size();

        EventBus.getDefault().post(new RatingEvent());
        // Pausing and resuming drives onResume, which is where a pending RatingEvent turns into
        // the prompt.
        main.pause().resume();
        assertEquals(before + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog() instanceof RMRatingDialog);
        ShadowDialog.getLatestDialog().dismiss();

        EventBus.getDefault().post(new RatingEvent());
        main.pause().resume();
        // The count is still before + 1: the second event on the same day opened no further
        // dialog.
        assertEquals(before + 1, ShadowDialog.getShownDialogs().size());
        // EventBus.getDefault() is a process-wide singleton, so tearing the activity down through
        // destroy keeps it from staying registered for later tests.
        main.pause().stop().destroy();
    }

    @Test
    public void fiveStarsOpenTheStore() {
        // The dialog needs only a context, so an empty Activity hosts it, and the activities it
        // starts are recorded on that activity's shadow.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RMRatingDialog dialog = new RMRatingDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.iv_star_5).performClick();
        dialog.findViewById(R.id.tv_right).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void feedbackMustNotBeEmpty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RMRatingDialog dialog = new RMRatingDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.iv_star_3).performClick();
        // With three stars the right button is pressed twice, and only the second press triggers
        // the empty-text toast checked below.
        dialog.findViewById(R.id.tv_right).performClick();

        dialog.findViewById(R.id.tv_right).performClick();
        // Runs anything the click posted to the main looper before the latest toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.rm_dialog_rating_pls_fill), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_content)).setText("Too dark");
        dialog.findViewById(R.id.tv_right).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.rm_dialog_rating_thx_4_feedback), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // Unlike the five-star path, sending feedback starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
