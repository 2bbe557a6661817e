/*
 * Before each test, waits up to about 5 seconds (500 sleeps of 10 ms) for the app's extension
 * check to end. After each test, sets the flag back to false so the next test starts from a known
 * value.
 */
package com.quavivio.android.filter.filters;

import org.junit.After;
import org.junit.Before;

import unnamed.Filter;

/** For tests that set Filter.halfFloatSupported themselves. */
public abstract class GlExtensionCheck {
    /** The app's start runs its GL extension check on a pool thread, which sets the flag: let it end first. */
    @Before
    public void waitForTheAppsExtensionCheck() throws InterruptedException {
        // Gives up silently after 500 tries, and the test then runs even if the check has not
        // ended.
        for (int i = 0; i < 500 && !Filter.isGlExtensionChecked(); i++) {
            Thread.sleep(10);
        }
    }

    @After
    public void resetFlag() {
        Filter.halfFloatSupported = false;
    }
}
