/*
 * Chains four filters for ArtFilter5's first stage, added in this order: an
 * InsteadExtensionsFilter, a LookupFilter built from a drawable lookup table, an
 * UnsharpMaskFilter, and a PaintTextureFilter that samples a paint drawable as a second texture.
 * The LookupFilter is registered as this group's adjustable filter, in the same way that
 * ArtFilter5 registers this group.
 */
package com.quavivio.android.filter.filters.artfilter5;

import android.content.Context;

import com.art.photo.maker.cam.android.R;
import com.quavivio.android.filter.filters.artfilter.common.InsteadExtensionsFilter;
import com.quavivio.android.filter.filters.artfilter.common.LookupFilter;
import com.quavivio.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

public class FilterGroup1234 extends AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup {
    private final InsteadExtensionsFilter extensionsFilter;
    private final LookupFilter lutFilter;
    private final UnsharpMaskFilter effectFilter;
    private final ArtFilter5.PaintTextureFilter paintFilter;

    public FilterGroup1234(Context context) {
        StateHolder.state = 0;
        this.extensionsFilter = new InsteadExtensionsFilter(context, 2.0f, 3.0f);
        StateHolder.state = 0;
        this.lutFilter = new LookupFilter(context, R.drawable.artfilter_lut_malako);
        StateHolder.state = 0;
        this.effectFilter = new UnsharpMaskFilter(context, 2.0f, 0.03f, 1);
        StateHolder.state = 0;
        this.paintFilter = new ArtFilter5.PaintTextureFilter(context, R.drawable.artfilter_paint);
        StateHolder.state = 0;
        setAdjustableFilter(lutFilter);
        StateHolder.state = 0;
        addFilter(extensionsFilter);
        StateHolder.state = 0;
        addFilter(lutFilter);
        StateHolder.state = 0;
        addFilter(effectFilter);
        StateHolder.state = 0;
        // The paint stage is added last, after the unsharp mask.
        addFilter(paintFilter);
    }

}
