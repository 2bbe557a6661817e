package com.quavivio.android.base;

class RendererRefreshRunnable implements Runnable {
    final BaseAll.RendererHost controller;

    RendererRefreshRunnable(BaseAll.RendererHost host) {
        this.controller = host;
    }

    @Override
    public void run() {
        // Destroys the current filter; does nothing while no renderer exists.
        if(controller.renderer != null){
            controller.renderer.destroy();
        }
    }
}
