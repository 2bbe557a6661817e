package device;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library "filterdecrypt" behind DecryptGpuImageFilter, which this host
 * cannot load: the library is not loaded, and its signature (licence) check always refuses, so
 * those filters take their pass-through shader. Registered for every test in
 * src/test/resources/robolectric.properties (shadows=).
 */
@Implements(className = "com.quavivio.android.filter.filters.artfilter.common.DecryptGpuImageFilter", isInAndroidSdk = false)
public class ShadowFilterDecrypt {

    /**
     * Robolectric runs this empty body instead of the class's own static initializer.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String checkSignInfoValidity(String signatureSha1) {
        return null;
    }
}
