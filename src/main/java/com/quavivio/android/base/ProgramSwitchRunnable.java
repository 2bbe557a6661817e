/*
 * Performs a filter swap on the GL thread. It installs the new filter, destroys the old one unless
 * it is the chained filter, then initialises the new filter and gives it the renderer's output
 * size.
 */
package com.quavivio.android.base;

import android.opengl.GLES20;

import com.quavivio.android.utils.AllUtils;

import unnamed.Filter;

class ProgramSwitchRunnable implements Runnable {
    final BaseAll.BaseRenderer renderer;
    final Filter newFilter;
    final Filter chainedFilter;

    ProgramSwitchRunnable(BaseAll.BaseRenderer renderer, Filter newFilter, Filter chainedFilter) {
        this.renderer = renderer;
        this.newFilter = newFilter;
        this.chainedFilter = chainedFilter;
    }

    @Override
    public void run() {
        renderer.previousRetain = renderer.retainOnSwitch;
        Filter oldFilter = renderer.filter;
        renderer.filter = newFilter;
        // An old filter that is the chained filter is kept. A chainable old filter is first
        // pointed at the chained filter, which may be null.
        if (oldFilter != null && oldFilter != chainedFilter) {
            if (oldFilter instanceof AllUtils.FilterBase.ChainableFilter) {
                ((AllUtils.FilterBase.ChainableFilter) oldFilter).setPreviousFilter(chainedFilter);
            }
            oldFilter.destroy();
        }
        renderer.filter.init();
        // init must run first so that getProgram returns the built program.
        GLES20.glUseProgram(renderer.filter.getProgram());
        renderer.filter.onOutputSizeChanged(renderer.outputWidth, renderer.outputHeight);
        renderer.filter.onDisplaySizeChanged(renderer.outputWidth, renderer.outputHeight);
    }
}
