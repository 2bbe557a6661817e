/*
 * Checks that ArtFilter6 builds an EdgeArtFilter inner filter when half floats are supported and a
 * CompositeArtFilter otherwise. Each variant is made to init, take an output size, draw one frame,
 * map its saturation bar onto the lookup filter's brightness, and release its offscreen targets on
 * destroy. The filter's own init, onOutputSizeChanged and onDraw are called directly, in the order
 * a renderer would call them, with a quad that covers the whole clip space.
 */
package com.quavivio.android.filter.filters.artfilter6;

import android.content.Context;

import com.quavivio.android.filter.filters.GlExtensionCheck;
import com.quavivio.android.utils.AllUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.FloatBuffer;
import java.util.List;

import unnamed.Filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ArtFilter6Test extends GlExtensionCheck {
    private final Context context = RuntimeEnvironment.getApplication();

    private static FloatBuffer buffer(float[] values) {
        FloatBuffer buffer = FloatBuffer.allocate(values.length);
        // Rewinds to 0 after the put, so the filter reads from the first value.
        buffer.put(values).position(0);
        return buffer;
    }

    /** The lookup filter the inner group registered for adjustments. */
    private static LookupTextureFilter lookupOf(ArtFilter6 filter) {
        // In one variant the lookup filter is the inner filter's last pass; in the other it is
        // held by the MultiPassFilterGroup in that place.
        List<Filter> passes = filter.innerFilter.subFilters;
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
            // Only the saturation bar is offered.
            assertFalse(filter.hasContrast());

            filter.init();
            filter.onOutputSizeChanged(64, 48);
            // Texture 1 and the full quad from -1 to 1, with corners in bottom-left, bottom-right,
            // top-left, top-right order.
            filter.onDraw(1, buffer(new float[]{-1, -1, 1, -1, -1, 1, 1, 1}), buffer(AllUtils.GeometryUtils.TextureCoords.COORDINATES));

            // The constructor's 70 and the bar's 100 reach the lookup filter's brightness (-0.05..0.1).
            LookupTextureFilter lookup = lookupOf(filter);
            // The bar maps 0..100 linearly onto -0.05..0.1: 70 gives -0.05 + 0.7 x 0.15 = 0.055,
            // and 100 gives 0.1.
            assertEquals(0.055f, lookup.getBrightness(), 1e-5f);
            filter.setSaturation(100);
            assertEquals(0.1f, lookup.getBrightness(), 1e-5f);
            filter.destroy();
            // Release deletes every offscreen target that onOutputSizeChanged made.
            Filter last = filter.innerFilter.subFilters.get(filter.innerFilter.subFilters.size() - 1);
            // Only the MultiPassFilterGroup variant has third-pass targets, so the other variant
            // has nothing to check here.
            if (last instanceof ArtFilter6.MultiPassFilterGroup) {
                assertNull(((ArtFilter6.MultiPassFilterGroup) last).getThirdPassFramebuffers());
                assertNull(((ArtFilter6.MultiPassFilterGroup) last).getThirdPassTextures());
            }
        }
    }
}
