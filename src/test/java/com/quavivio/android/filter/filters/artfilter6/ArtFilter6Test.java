package com.quavivio.android.filter.filters.artfilter6;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.util.TypedValue;

import com.art.photo.maker.cam.android.R;
import com.quavivio.android.utils.AllUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.Filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ArtFilter6Test {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The app's start runs its GL extension check on a pool thread, which sets the flag: let it end first. */
    @Before
    public void waitForTheAppsExtensionCheck() throws InterruptedException {
        for (int i = 0; i < 500 && !Filter.isGlExtensionChecked(); i++) {
            Thread.sleep(10);
        }
    }

    @After
    public void resetFlag() {
        Filter.halfFloatSupported = false;
    }

    private static FloatBuffer buffer(float[] values) {
        FloatBuffer buffer = FloatBuffer.allocate(values.length);
        buffer.put(values).position(0);
        return buffer;
    }

    /** The lookup filter the inner group registered for adjustments. */
    private static LookupTextureFilter lookupOf(ArtFilter6 filter) {
        List<Filter> passes = filter.innerFilter.getFilters();
        Filter last = passes.get(passes.size() - 1);
        return last instanceof LookupTextureFilter ? (LookupTextureFilter) last
                : ((ArtFilter6.MultiPassFilterGroup) last).getLookupFilter();
    }

    @Test
    public void halfFloatSupportPicksTheEdgeGroupAndEachGroupInitsSizesDrawsAndTakesSaturation() {
        for (boolean halfFloat : new boolean[]{false, true}) {
            Filter.halfFloatSupported = halfFloat;
            ArtFilter6 filter = new ArtFilter6(context, 7);
            assertEquals(halfFloat ? EdgeArtFilter.class : CompositeArtFilter.class, filter.innerFilter.getClass());
            assertTrue(filter.hasSaturation());
            assertFalse(filter.hasContrast());

            filter.init();
            filter.onOutputSizeChanged(64, 48);
            filter.onDraw(1, buffer(new float[]{-1, -1, 1, -1, -1, 1, 1, 1}), buffer(AllUtils.GeometryUtils.TextureCoords.COORDINATES));

            // The constructor's 70 and the bar's 100 reach the lookup filter's brightness (-0.05..0.1).
            LookupTextureFilter lookup = lookupOf(filter);
            assertEquals(0.055f, lookup.getBrightness(), 1e-5f);
            filter.setSaturation(100);
            assertEquals(0.1f, lookup.getBrightness(), 1e-5f);
            filter.destroy();
        }
    }

    @Test
    public void indexesSevenAndEightHaveTheirOwnLookupImageAndOthersTheDefault() {
        final List<Integer> decoded = new ArrayList<>();
        final Resources base = context.getResources();
        final Resources recording = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id, TypedValue value) {
                decoded.add(id);
                return super.openRawResource(id, value);
            }
        };
        Context wrapper = new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                return recording;
            }
        };
        for (int index : new int[]{7, 8, 11}) {
            new LookupTextureFilter(wrapper, index);
        }
        assertEquals(Arrays.asList(R.drawable.artfilter_obama, R.drawable.artfilter_amber, R.drawable.artfilter_aviator), decoded);
    }
}
