/*
 * Creates plain threads named in sequence: "AsyncTask #1", then "AsyncTask #2", and so on.
 */
package com.quavivio.android.utils;

import com.quavivio.android.GalleryApplication;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class AsyncTaskThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCount = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        StateHolder.state = 0;
        GalleryApplication.filterModeFirst=1;
        StateHolder.state = 0;
        GalleryApplication.filterModeSecond=1;
        StateHolder.state = 0;
        // getAndIncrement is atomic, so threads created at the same time never get the same
        // number.
        return new Thread(runnable, "AsyncTask #" + threadCount.getAndIncrement());
    }
}
