package seldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.android.karmasdk.Sdk;
import com.art.photo.maker.cam.android.R;
import com.quavivio.android.GalleryApplication;
import com.quavivio.android.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsFromManifestAndHandsTheSdkItsConfig() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(GalleryApplication.class, app.getClass());
        assertSame(app, GalleryApplication.getApplication());
        assertSame(app, Sdk.context);
        String appName = app.getString(R.string.app_name);
        assertEquals(appName, Sdk.config.notifyTitle);
        assertEquals(app.getString(R.string.notify_content), Sdk.config.notifyContent);
        assertEquals(R.mipmap.ic_launcher, Sdk.config.notifyIcon);
        assertEquals(R.mipmap.ic_launcher, Sdk.config.shortCutIcon);
        assertEquals(MainActivity.class, Sdk.config.clazz);
        assertEquals(appName, Sdk.config.shortCutName);
        assertEquals(AdIds.flurryKey, Sdk.config.flurryKey);
    }
}
