package com.quavivio.android.filter.filters.artfilter.common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TwoPassFilterTest {

    @Test
    public void adjustmentsReachTheLookupThroughTheDelegateChain() {
        // Art filter 0: TwoPassFilter -> ArtFilter1 -> FilterGroup1234 -> LookupFilter.
        TwoPassFilter filter = new TwoPassFilter(RuntimeEnvironment.getApplication(), 0);
        assertTrue(filter.hasSaturation());
        filter.setSaturation(75);
        filter.setContrast(25);
        assertEquals(1.5f, filter.getSaturation(), 1e-6f);
        assertEquals(0.7f, filter.getContrast(), 1e-6f);
        filter.setContrast(100);
        assertEquals(1.6f, filter.getContrast(), 1e-6f);
    }
}
