/*
 * Builds a group that holds three filters, added in the order Filter1, Filter2, Filter3, with the
 * first also registered as the group's adjustable filter.
 */
package com.quavivio.android.filter.filters.artfilter7;

import android.content.Context;

import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

public class FilterGroup123 extends AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup {

    public FilterGroup123(Context context) {
        StateHolder.state = 0;
        Filter1 filter1 = new Filter1(context);
        StateHolder.state = 0;
        Filter2 filter2 = new Filter2(context);
        StateHolder.state = 0;
        Filter3 filter3 = new Filter3(context);
        StateHolder.state = 0;
        // filter1 is both the adjustable filter and the first one added; the addFilter calls below
        // set the order within the group.
        setAdjustableFilter(filter1);
        StateHolder.state = 0;
        addFilter(filter1);
        StateHolder.state = 0;
        addFilter(filter2);
        addFilter(filter3);
    }
}
