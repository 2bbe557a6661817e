/*
 * Starts the launcher activity under Robolectric with the photo folder and the storage permissions
 * in place, then runs the main looper for a fixed time so that background loading can report.
 * After that it walks the window's view tree to print the visible texts and draws the decor view
 * into a bitmap that is written out as PNG. Nothing is asserted, so the test fails only if a step
 * throws.
 */
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import device.MediaStoreProvider;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, the host's part only: the media provider over -Dphotos=DIR,
 * storage granted, the manifest's launcher activity. Prints the texts on screen and saves a PNG
 * screenshot (-Dscreenshot=FILE, default target/app-start.png).
 * Run: mvn -q test -Dtest=AppStart -Dphotos=DIR
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With no -Dphotos given, the provider is registered over the current working directory.
        MediaStoreProvider.register(new File(System.getProperty("photos", ".")));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class comes from the launch intent the package manager resolves, so
        // whichever activity the manifest marks as launcher is the one started; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The gallery and the thumbnails load on background threads and report to the main thread.
        for (int i = 0; i < 30; i++) {
            // 30 rounds of 100 ms give the background threads about three seconds; each idle()
            // then runs whatever they posted to the main thread by then.
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's laid-out size, and Bitmap.createBitmap throws if that
        // width or height is zero.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File(System.getProperty("screenshot", "target/app-start.png"));
        // getAbsoluteFile is needed for a bare name such as "shot.png", whose relative File has a
        // null parent.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first and prints parents before children. A view that is not VISIBLE
     * (GONE or INVISIBLE) is skipped together with its whole subtree. Buttons and EditTexts are
     * TextViews too, so their texts print, and empty texts are left out.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
