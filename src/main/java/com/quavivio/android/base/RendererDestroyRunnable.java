/*
 * Runnable that destroys the host's renderer, read when it runs rather than when it is built, so
 * it acts on whichever renderer exists then.
 */
package com.quavivio.android.base;

class RendererDestroyRunnable implements Runnable {
    final BaseAll.RendererHost host;

    RendererDestroyRunnable(BaseAll.RendererHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Destroys the current filter; does nothing while no renderer exists.
        if(host.renderer != null){
            host.renderer.destroy();
        }
    }
}
