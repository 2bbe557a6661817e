/*
 * Starts MainActivity over a temporary photo tree: two files in Camera from today and one in Shots
 * from two days earlier, all indexed by MediaStoreProvider before each test. The tests cover the
 * storage permission flows (rationale, denied for good), the album grouped by day, the folder list
 * and the folder view, and opening the editor. They also check the back key inside a folder and on
 * the gallery, and that pages survive recreation. Background loading is awaited by polling the
 * main looper, and the lists are then laid out by hand so their cells exist.
 */
package com.quavivio.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.art.photo.maker.cam.android.R;
import com.quavivio.android.bean.AllBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import device.MediaStoreProvider;
import seldabex.AdIds;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * 86,400,000 ms. The long suffix keeps products such as 2 * DAY in long arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    // Local noon, so a photo a minute older never falls on the day before.
    private final long now = java.time.LocalDate.now().atTime(12, 0).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    private File newest;

    @Before
    public void photos() throws Exception {
        File camera = folder.newFolder("Camera");
        // a.png carries the newest time, so the album shows it right after today's header.
        newest = photo(camera, "a.png", now);
        photo(camera, "b.png", now - 60000);
        // The older photo in a second folder gives the album two day groups and the folder list
        // two entries.
        photo(folder.newFolder("Shots"), "c.png", now - 2 * DAY);
        MediaStoreProvider.register(folder.getRoot());
    }

    private static File photo(File dir, String name, long time) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only the four PNG signature bytes are written: the files need to exist with image
            // names and set times, not to decode.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // The modification time is what places each file under its day in the album.
        file.setLastModified(time);
        return file;
    }

    /**
     * When not granted, the activity starts without storage access and requests it.
     */
    private MainActivity start(boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(STORAGE);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Waits for the background load, then lays the list out. */
    private static RecyclerView loaded(Activity activity, int id) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        // Waits up to 300 rounds of 10 ms while the adapter is empty. There is no assertion here,
        // so a load that never arrives fails at the later checks.
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // Without an explicit measure and layout the RecyclerView creates no holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static View cell(RecyclerView list, int position) {
        // Only positions inside the laid-out 480 by 1600 area have a holder; any other position
        // throws a NullPointerException here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void grantedStartShowsTwoTabsAndPhotosByDay() throws Exception {
        MainActivity activity = start(true);
        TabLayout tabs = activity.findViewById(R.id.tab_gall);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Album", tabs.getTabAt(0).getText().toString());
        assertEquals("All Photos", tabs.getTabAt(1).getText().toString());

        RecyclerView album = loaded(activity, R.id.rv_album);
        // today: header, a, b; two days ago: header, c
        assertEquals(5, album.getAdapter().getItemCount());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Position 0 is today's header; position 3 is the header two days back, after a and b.
        assertEquals(day.format(new Date(now)), ((TextView) cell(album, 0)).getText().toString());
        assertEquals(day.format(new Date(now - 2 * DAY)), ((TextView) cell(album, 3)).getText().toString());
        // Thumbnails are a quarter of the display width; a 320-pixel-wide display would give 80.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels / 4, cell(album, 1).findViewById(R.id.iv_gall).getLayoutParams().width);

        RecyclerView folders = loaded(activity, R.id.rv_folders);
        assertEquals(2, folders.getAdapter().getItemCount());
        // The folder label appends its photo count in parentheses.
        assertEquals("Camera(2)", ((TextView) cell(folders, 0).findViewById(R.id.tv_gall_name)).getText().toString());
    }

    @Test
    public void deniedWithRationaleAsksAgainOrCloses() {
        MainActivity activity = start(false);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        // Request code 1 is what the following onRequestPermissionsResult calls reply to.
        assertEquals(1, first.requestCode);
        // Once the rationale flag is set, the denial below is treated as one the user may still
        // reverse.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);

        activity.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.home_check_app_per), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // A new request object shows that the positive button asked for the permission again.
        assertNotSame(first, shadow.getLastRequestedPermission());

        // The rationale flag is still set, and this denial offers a dialog whose negative button
        // closes the app.
        activity.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.home_close_app), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedForGoodOffersSettingsOrBack() {
        MainActivity activity = start(false);
        // This test sets no rationale, so the denial is treated as final and a support-library
        // dialog offering settings appears instead.
        activity.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.home_open_setting), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Drops the activities recorded so far, so the next one read is the settings intent.
        shadowOf(activity).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertFalse(dialog.isShowing());
        // The flag is cleared when the settings dialog is dismissed, so a later denial can show it
        // again.
        assertFalse(activity.settingDialogShown);

        activity.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // The next denial reshows the same dialog instance.
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Unlike the rationale flow, the negative button here only dismisses and keeps the
        // activity open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void albumTapOpensEditorWithPhoto() throws Exception {
        MainActivity activity = start(true);
        // Position 1 is the first photo under today's header, i.e. a.png.
        cell(loaded(activity, R.id.rv_album), 1).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterProActivity.class.getName(), editor.getComponent().getClassName());
        AllBean.GalleryPhotoBean photo = editor.getParcelableExtra(FilterProActivity.EXTRA_PHOTO_BEAN);
        assertEquals(newest.getPath(), photo.getPath());
    }

    @Test
    public void folderShowsItsPhotosUntilBack() throws Exception {
        MainActivity activity = start(true);
        ((ViewPager) activity.findViewById(R.id.vp_gall)).setCurrentItem(1);
        RecyclerView folders = loaded(activity, R.id.rv_folders);
        cell(folders, 1).findViewById(R.id.iv_gall).performClick();
        RecyclerView photos = activity.findViewById(R.id.rv_photos);
        assertEquals(View.VISIBLE, photos.getVisibility());
        assertEquals(2, photos.getAdapter().getItemCount());

        // Back inside a folder leaves it and opens no exit screen.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, back));
        assertEquals(View.GONE, photos.getVisibility());
        assertEquals(View.VISIBLE, folders.getVisibility());
        // Back inside a folder does not start ExitActivity for a result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void pagesSurviveRecreationAndANewView() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate() destroys the activity and builds a new one from its saved state, so the pager
        // pages come back as restored fragments.
        controller.recreate();
        MainActivity activity = controller.get();
        ((ViewPager) activity.findViewById(R.id.vp_gall)).setCurrentItem(1);
        RecyclerView folders = loaded(activity, R.id.rv_folders);
        cell(folders, 1).findViewById(R.id.iv_gall).performClick();
        // Back reaches the restored all-photos page, the one on screen.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.VISIBLE, folders.getVisibility());

        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment album = fragments.getFragments().get(0);
        // Detach and attach tear down and rebuild the fragment's view; its EventBus registration
        // must still hold afterwards.
        fragments.beginTransaction().detach(album).commitNow();
        fragments.beginTransaction().attach(album).commitNow();
        assertTrue(EventBus.getDefault().isRegistered(album));
    }

    @Test
    public void aboutShowsVersionAndOpensPrivacyPolicy() {
        MainActivity activity = start(true);
        activity.findViewById(R.id.home_icon_privacy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The About screen is built from the intent the privacy icon started, so it receives
        // whatever extras that intent carries.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("Version " + BuildConfig.VERSION_NAME, ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.tv_privacy).performClick();
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(AdIds.privacyUrl, browser.getDataString());
    }

    @Test
    public void exitConfirmClosesAndStayKeepsGallery() {
        MainActivity activity = start(true);
        // Back on the plain gallery starts ExitActivity for a result under
        // MainActivity.REQUEST_CODE.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_CODE, request.requestCode);

        ExitActivity stay = Robolectric.buildActivity(ExitActivity.class, request.intent).setup().get();
        stay.findViewById(R.id.btn_exit_stay).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(stay).getResultCode());
        assertTrue(stay.isFinishing());
        // Handing the canceled result back to the main screen leaves it running.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());

        // A second ExitActivity from the same intent tests the confirm path on its own.
        ExitActivity confirm = Robolectric.buildActivity(ExitActivity.class, request.intent).setup().get();
        confirm.findViewById(R.id.btn_exit_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        // RESULT_OK under the request code finishes the main screen.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }
}
