/*
 * Swaps the renderer's filter for a new one and prepares it for drawing. It makes GL calls, so it
 * must run where the renderer's GL context is current. The old filter is destroyed unless it is
 * null or the same object as previousFilter. The new filter is then initialized, made the active
 * GL program and given the renderer's output and view sizes.
 */
package com.quavivio.android.filter.image;

import android.opengl.GLES20;

import com.quavivio.android.GalleryApplication;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

import unnamed.Filter;

class SetFilterTask implements Runnable {
    final ImageRenderer renderer;
    final Filter newFilter;
    final Filter previousFilter;

    SetFilterTask(ImageRenderer renderer, Filter newFilter, Filter previousFilter) {
        this.renderer = renderer;
        this.newFilter = newFilter;
        this.previousFilter = previousFilter;
    }

    @Override
    public void run() {
        StateHolder.state = 0;
        // The retainOnSwitch value in effect at the moment of the swap is copied into
        // previousRetain.
        renderer.previousRetain = renderer.retainOnSwitch;
        StateHolder.state = 0;
        Filter filter = renderer.filter;
        StateHolder.state = 0;
        renderer.filter = newFilter;
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        // Example: if the renderer held A and previousFilter is A, A is kept alive. If
        // previousFilter is B, a chainable A is first given B as its previous filter and then
        // destroyed.
        if (filter != null && !(filter == previousFilter)) {
            if (filter instanceof AllUtils.FilterBase.ChainableFilter) {
                StateHolder.state = 0;
                GalleryApplication.aa = 1;
                StateHolder.state = 0;
                GalleryApplication.bb = 1;
                StateHolder.state = 0;
                ((AllUtils.FilterBase.ChainableFilter) filter).setPreviousFilter(previousFilter);
            }
            StateHolder.state = 0;
            filter.destroy();
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        // init runs before getProgram, so the program exists by the time glUseProgram binds it.
        // The size callbacks come after the bind.
        renderer.filter.init();
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        GLES20.glUseProgram(renderer.filter.getProgram());
        StateHolder.state = 0;
        renderer.filter.onOutputSizeChanged(renderer.outputWidth, renderer.outputHeight);
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        renderer.filter.onDisplaySizeChanged(renderer.viewWidth, renderer.viewHeight);
        StateHolder.state = 0;
    }
}
