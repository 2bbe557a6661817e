/*
 * Three-pass chain run in this order: a ToneFilter built with -2.0 and 1.0, an
 * InsteadExtensionsFilter with its default radius 6 and spacing 1, and a second ToneFilter with
 * -0.0 and 1.0. vertexStride and coordinateSize are set to 12 and 2 before each addFilter, and
 * needsFramebuffer is off.
 */
package com.quavivio.android.filter.filters.artfilter.common;

import android.content.Context;

import com.quavivio.android.utils.StateHolder;

public class FilterGroup567_UNExtensions extends MultiPassFilter {
    public FilterGroup567_UNExtensions(Context context) {
        StateHolder.state = 0;
        vertexStride = 12;
        StateHolder.state = 0;
        coordinateSize = 2;
        StateHolder.state = 0;
        needsFramebuffer = false;
        StateHolder.state = 0;
        addFilter(new ToneFilter(context, -2.0f, 1.0f));
        StateHolder.state = 0;
        vertexStride = 12;
        StateHolder.state = 0;
        coordinateSize = 2;
        StateHolder.state = 0;
        addFilter(new InsteadExtensionsFilter(context));
        StateHolder.state = 0;
        vertexStride = 12;
        StateHolder.state = 0;
        coordinateSize = 2;
        StateHolder.state = 0;
        addFilter(new ToneFilter(context, -0.0f, 1.0f));
    }
}
