package com.quavivio.android.filter.filters.artfilter6;

import android.content.Context;

import com.quavivio.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

/**
 * Chained group built from an unsharp-mask stage, a Filter4 stage and a lookup stage.
 */
public class CompositeArtFilter extends AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup {
    private UnsharpMaskFilter unsharpFilter;
    private Filter4 baseFilter;
    private LookupTextureFilter lookupFilter;

    static {
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    /**
     * Always true, whatever the state of the stages.
     */
    @Override
    public boolean hasSaturation() {
        StateHolder.state = 0;
        return true;
    }

    public CompositeArtFilter(Context context, int filterIndex) {
        StateHolder.state = 0;
        this.unsharpFilter = new UnsharpMaskFilter(context, 0.5f, 0.03f, 2);
        StateHolder.state = 0;
        this.baseFilter = new Filter4(context);
        StateHolder.state = 0;
        this.lookupFilter = new LookupTextureFilter(context, filterIndex);
        StateHolder.state = 0;
        // The addFilter calls set the chain order. lookupFilter is the adjustable filter and the
        // last pass.
        setAdjustableFilter(this.lookupFilter);
        StateHolder.state = 0;
        addFilter(this.unsharpFilter);
        StateHolder.state = 0;
        addFilter(this.baseFilter);
        StateHolder.state = 0;
        addFilter(this.lookupFilter);
        StateHolder.state = 0;
    }
}
