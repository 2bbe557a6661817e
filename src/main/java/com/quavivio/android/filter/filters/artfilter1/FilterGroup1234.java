/*
 * Chains four passes in this add order: Filter1, a lookup filter built from
 * R.drawable.lookup_park, an unsharp mask, and Filter4. It marks the lookup filter as the
 * adjustable one. ArtFilter1 adds this group as its first filter and also as its own adjustable
 * filter.
 */
package com.quavivio.android.filter.filters.artfilter1;

import android.content.Context;

import com.art.photo.maker.cam.android.R;
import com.quavivio.android.filter.filters.artfilter.common.LookupFilter;
import com.quavivio.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

public class FilterGroup1234 extends AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup {

    private final Filter1 filter1;
    private final LookupFilter lookupFilter;
    private final UnsharpMaskFilter unsharpMaskFilter;

    private final Filter4 filter4;

    public FilterGroup1234(Context context) {
        StateHolder.state = 0;
        StateHolder.state = 0;
        filter1 = new Filter1(context);
        StateHolder.state = 0;
        StateHolder.state = 0;
        lookupFilter = new LookupFilter(context, R.drawable.lookup_park);
        StateHolder.state = 0;
        unsharpMaskFilter = new UnsharpMaskFilter(context, 2.0F, 0.0F, 1);
        StateHolder.state = 0;
        filter4 = new Filter4(context);
        StateHolder.state = 0;

        // Chosen as adjustable before any filter is added; nothing later in the constructor
        // replaces that choice.
        setAdjustableFilter(lookupFilter);
        StateHolder.state = 0;
        addFilter(filter1);
        StateHolder.state = 0;
        addFilter(lookupFilter);
        StateHolder.state = 0;
        addFilter(unsharpMaskFilter);
        StateHolder.state = 0;
        addFilter(filter4);
        StateHolder.state = 0;
    }
}
