/*
 * Returning true from onTouch consumes every touch event, so the view it is set on swallows all
 * touches.
 */
package com.quavivio.android;

import android.view.MotionEvent;
import android.view.View;

class FilterProTouchBlocker implements View.OnTouchListener {
    final FilterProActivity activity;

    FilterProTouchBlocker(FilterProActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
