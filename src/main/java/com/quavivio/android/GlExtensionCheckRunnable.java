/*
 * Handles GL extension support: if the check has already run, it reads the stored result into
 * Filter.halfFloatSupported, otherwise it creates a 200 by 200 pixel buffer so the check runs.
 */
package com.quavivio.android;

import unnamed.DebugLog;
import unnamed.Filter;

import com.quavivio.android.filter.image.ImageRenderer;

class GlExtensionCheckRunnable implements Runnable {
    final GalleryApplication application;

    GlExtensionCheckRunnable(GalleryApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        // Every Throwable, Errors included, is caught and ignored, so the thread running this
        // never sees a failure.
        try {
            if (Filter.isGlExtensionChecked()) {
                DebugLog.d("GPUImageFilter", "已经检查过是否支持GL扩展机制");
                Filter.halfFloatSupported = Filter.loadGlExtensionSupport();
            } else {
                DebugLog.d("GPUImageFilter", "未检查过是否支持GL扩展机制");
                // Creating a pixel buffer runs the GL extension check
                new ImageRenderer.PixelBuffer(200, 200);
            }
        } catch (Throwable e) {
        }
    }
}
