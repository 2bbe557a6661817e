/*
 * Runs every art filter through ImageRenderer on Robolectric's GLES20, using a shadow that also
 * records the float uniforms sent and counts the draw calls. The first test checks that each
 * filter inits, sizes itself and draws, and that moving its saturation or contrast bar changes the
 * uniforms of the next frame that draws. The second test checks which passes ArtFilter12 builds
 * with Filter.halfFloatSupported false and then true. GlExtensionCheck, the base class, waits for
 * the app's own extension check before each test and resets the flag after it.
 */
package com.quavivio.android.filter.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.quavivio.android.filter.filters.artfilter.common.InsteadExtensionsFilter;
import com.quavivio.android.filter.filters.artfilter.common.LookupFilter;
import com.quavivio.android.filter.filters.artfilter.common.TwoPassFilter;
import com.quavivio.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.quavivio.android.filter.filters.artfilter12.ArtFilter12;
import com.quavivio.android.filter.image.ImageRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.Filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ArtFiltersTest.RecordingGLES20.class)
public class ArtFiltersTest extends GlExtensionCheck {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Robolectric's GLES20 that also records the float uniforms sent and the draws made. */
    @Implements(GLES20.class)
    public static class RecordingGLES20 extends ShadowGLES20 {
        /**
         * Shadows of static GL methods are static, so this record is shared by every renderer in
         * the run; frame clears it before each try.
         */
        static final List<Float> uniforms = new ArrayList<>();
        static int draws;

        @Implementation
        protected static void glUniform1f(int location, float value) {
            uniforms.add(value);
        }

        @Implementation
        protected static void glDrawArrays(int mode, int first, int count) {
            // Lets frame tell a frame that drew from one that did not.
            draws++;
        }
    }

    /** Draws frames until one draws, and gives the float uniforms that frame sent. */
    private static List<Float> frame(ImageRenderer renderer) {
        RecordingGLES20.draws = 0;
        // Up to 5 frames are drawn until one calls glDrawArrays; the uniforms are cleared before
        // each try, so the list returned belongs only to the frame that drew.
        for (int i = 0; i < 5 && RecordingGLES20.draws == 0; i++) {
            RecordingGLES20.uniforms.clear();
            renderer.onDrawFrame(null);
        }
        // Fails the test when none of the 5 tries drew.
        assertTrue(RecordingGLES20.draws > 0);
        // A copy, because the next call clears the shared list.
        return new ArrayList<>(RecordingGLES20.uniforms);
    }

    @Test
    public void eachArtFilterInitsSizesDrawsAndItsBarsChangeWhatItDraws() {
        // Indexes 0 to 14, one TwoPassFilter per art filter.
        for (int index = 0; index < 15; index++) {
            TwoPassFilter filter = new TwoPassFilter(context, index);
            ImageRenderer renderer = new ImageRenderer(filter);
            // The same order a GL surface gives: created, then sized to 64x48, then a 40x30 image
            // is set.
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, 64, 48);
            renderer.setImage(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
            frame(renderer);
            // Every art filter must offer at least one of the two bars.
            assertTrue("art filter " + index + " offers no bar", filter.hasSaturation() || filter.hasContrast());

            if (filter.hasSaturation()) {
                // The bar's ends, 0 and 100, must send different uniforms; since the whole frame's
                // floats are compared, a change to any one of them passes.
                filter.setSaturation(0);
                List<Float> low = frame(renderer);
                filter.setSaturation(100);
                assertNotEquals("saturation of art filter " + index, low, frame(renderer));
            }
            if (filter.hasContrast()) {
                filter.setContrast(0);
                List<Float> low = frame(renderer);
                filter.setContrast(100);
                assertNotEquals("contrast of art filter " + index, low, frame(renderer));
            }
            // Frees this renderer's GL objects before the next index builds a new one.
            renderer.destroy();
        }
    }

    @Test
    public void halfFloatSupportPicksTheRetroChain() {
        for (boolean halfFloat : new boolean[]{false, true}) {
            // Set before construction, because the test expects the constructor to choose the
            // passes from the flag.
            Filter.halfFloatSupported = halfFloat;

            ArtFilter12 retro = new ArtFilter12(context);
            List<Class<?>> passes = new ArrayList<>();
            for (Filter pass : retro.subFilters) {
                passes.add(pass.getClass());
            }
            if (halfFloat) {
                // With half floats, the chain has a threshold blur second and a compositing pass
                // last, and getCompoFilter returns that last pass.
                assertNotNull(retro.getCompoFilter());
                assertEquals(Arrays.<Class<?>>asList(LookupFilter.class, ArtFilter12.ThresholdBlurFilter.class,
                        ArtFilter12.OverlayFilter.class, ArtFilter12.CompoFilter.class), passes);
            } else {
                // Without half floats, an unsharp mask and an InsteadExtensionsFilter take the
                // places of the blur and the compositing pass, and getCompoFilter gives null.
                assertNull(retro.getCompoFilter());
                assertEquals(Arrays.<Class<?>>asList(LookupFilter.class, UnsharpMaskFilter.class,
                        ArtFilter12.OverlayFilter.class, InsteadExtensionsFilter.class), passes);
            }
        }
    }
}
