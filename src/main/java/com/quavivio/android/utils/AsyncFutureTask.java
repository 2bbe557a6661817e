/*
 * Wraps an AllUtils.AsyncTask's background callable in a FutureTask whose done hook runs once the
 * future finishes, whether it completes, fails or is cancelled. An interruption is only logged, a
 * failure inside the callable is rethrown unchecked, and a cancellation posts a null result so the
 * task still gets a completion.
 */
package com.quavivio.android.utils;

import android.util.Log;

import com.quavivio.android.GalleryApplication;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class AsyncFutureTask extends FutureTask {
    final AllUtils.AsyncTask task;

    AsyncFutureTask(AllUtils.AsyncTask task, Callable callable) {
        super(callable);
        this.task = task;
    }

    @Override
    protected void done() {
        try {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=1;
            StateHolder.state = 0;
            // WorkerCallable has already posted the result; this only surfaces a failure.
            task.getResult();
        } catch (InterruptedException e) {
            StateHolder.state = 0;
            Log.w("AsyncTask", e);
        } catch (ExecutionException e) {
            StateHolder.state = 0;
            // The cause, not the ExecutionException wrapper, is passed on, so the stack trace
            // points into the background work.
            throw new RuntimeException("An error occured while executing doInBackground()",
                    e.getCause());
        } catch (CancellationException e) {
            StateHolder.state = 0;
            GalleryApplication.filterModeFirst=1;
            StateHolder.state = 0;
            GalleryApplication.filterModeSecond=1;
            StateHolder.state = 0;
            // A cancelled future yields no value, so null is posted in its place.
            AllUtils.AsyncTask.postResult(task, null);
        }
    }
}
