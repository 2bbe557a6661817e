/*
 * Tests AllUtils.FilterBase.ChainableFilter, which runs its passes in sequence with offscreen
 * framebuffers between them. It also tests two geometry helpers: the texture coordinates for an
 * unrotated image and the clip-space coordinates of a crop rectangle. Pass records the texture id
 * each draw samples, so the tests can see which framebuffer texture feeds each pass.
 */
package com.quavivio.android.utils;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.Filter;

import static com.quavivio.android.utils.AllUtils.GeometryUtils.Rotation.NORMAL;
import static com.quavivio.android.utils.AllUtils.GeometryUtils.TextureCoords.getTextureCoords;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GlFrameworkTest {

    /** Records the texture each pass samples. */
    static class Pass extends Filter {
        final List<Integer> sampled;

        Pass(List<Integer> sampled) {
            this.sampled = sampled;
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            // Only records its input and draws nothing, so no GL state is touched.
            sampled.add(textureId);
        }
    }

    @Test
    public void groupChainsPassesThroughFramebuffersSizedWithTheOutput() {
        List<Integer> sampled = new ArrayList<>();
        Pass a = new Pass(sampled), b = new Pass(sampled), c = new Pass(sampled), d = new Pass(sampled);
        // A group built from a list; the next assert shows that adding it to another group
        // flattens it.
        AllUtils.FilterBase.ChainableFilter inner = new AllUtils.FilterBase.ChainableFilter(new ArrayList<>(Arrays.<Filter>asList(b, c)));
        AllUtils.FilterBase.ChainableFilter group = new AllUtils.FilterBase.ChainableFilter();
        group.addFilter(a);
        group.addFilter(inner);
        group.addFilter(d);
        // Nested passes are flattened: b and c sit between a and d, and inner itself is not a
        // pass.
        assertEquals(Arrays.<Filter>asList(a, b, c, d), group.subFilters);

        group.init();
        group.onOutputSizeChanged(100, 50);
        // Four passes need three framebuffers, one after each pass but the last.
        assertEquals(3, group.framebufferIds.length);
        // Passes that came from the inner group are also given the group's size.
        assertEquals(100, c.getOutputWidth());
        // Cloned, so the check below still holds if the group refills the same array when it
        // resizes.
        int[] firstTextures = group.textureIds.clone();

        // A new size remakes the targets: the count stays 3 but the texture ids change.
        group.onOutputSizeChanged(200, 80);
        assertEquals(3, group.textureIds.length);
        assertEquals(80, c.getOutputHeight());
        assertTrue(group.textureIds[0] != firstTextures[0]);

        FloatBuffer quad = FloatBuffer.wrap(new float[8]);
        // Input texture 7 goes to the first pass, and each later pass samples what the previous
        // one drew into: 7, then textures 0, 1 and 2.
        group.onDraw(7, quad, quad);
        assertEquals(Arrays.asList(7, group.textureIds[0], group.textureIds[1], group.textureIds[2]), sampled);
    }

    @Test
    public void groupWithNoPassesOrOnePassNeedsNoFramebuffer() {
        // A null list is taken as a group with no passes.
        AllUtils.FilterBase.ChainableFilter empty = new AllUtils.FilterBase.ChainableFilter(null);
        empty.init();
        empty.onOutputSizeChanged(100, 50);
        // With no passes there are no framebuffers, and drawing must still not fail.
        assertNull(empty.framebufferIds);
        empty.onDraw(7, FloatBuffer.wrap(new float[8]), FloatBuffer.wrap(new float[8]));

        List<Integer> sampled = new ArrayList<>();
        AllUtils.FilterBase.ChainableFilter single = new AllUtils.FilterBase.ChainableFilter();
        // An empty nested group followed by one recording pass; the test expects one framebuffer
        // and a single sampled draw.
        single.addFilter(new AllUtils.FilterBase.ChainableFilter());
        single.addFilter(new Pass(sampled));
        single.init();
        single.onOutputSizeChanged(100, 50);
        assertEquals(1, single.framebufferIds.length);
        single.onDraw(7, FloatBuffer.wrap(new float[8]), FloatBuffer.wrap(new float[8]));
        assertEquals(1, sampled.size());
    }

    @Test
    public void textureCoordsShowTheImageUpright() {
        // Corners in quad order: bottom-left, bottom-right, top-left, top-right.
        assertArrayEquals(new float[]{0, 1, 1, 1, 0, 0, 1, 0}, getTextureCoords(NORMAL, false, false), 0f);
    }

    @Test
    public void cropCoordsPlaceTheRectInClipSpace() {
        // A 1080x540 image centred in a 1080x1920 output.
        float[] coords = AllUtils.GeometryUtils.CropUtils.getCropCoords(new RectF(0, 690, 1080, 1230), 1080, 1920,
                AllUtils.GeometryUtils.CropUtils.CropMode.ABDC);
        // The rect is 540 of 1920 pixels tall and centred (690 + 1230 = 2 x 960), so it spans plus
        // or minus 540/1920 = 0.28125 in clip space; its full width maps to -1..1.
        float y = 540f / 1920f;
        assertArrayEquals(new float[]{-1, -y, 1, -y, -1, y, 1, y}, coords, 1e-6f);
    }
}
