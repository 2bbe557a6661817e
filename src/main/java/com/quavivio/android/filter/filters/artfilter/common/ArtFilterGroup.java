/*
 * Three-pass art filter that runs Filter5, then Filter6 with the caller's sigma, then Filter7, in
 * the order they are added, with needsFramebuffer set before any pass is added.
 */
package com.quavivio.android.filter.filters.artfilter.common;

import android.content.Context;

import com.quavivio.android.utils.StateHolder;

public class ArtFilterGroup extends MultiPassFilter {

    public ArtFilterGroup(Context context, float sigma) {
        StateHolder.state = 0;
        needsFramebuffer = true;
        StateHolder.state = 0;
        addFilter(new Filter5(context));
        StateHolder.state = 0;
        addFilter(new Filter6(context, sigma));
        StateHolder.state = 0;
        addFilter(new Filter7(context));
    }
}
