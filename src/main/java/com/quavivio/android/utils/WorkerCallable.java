/*
 * Runs an AllUtils.AsyncTask's doInBackground on a pool thread. It marks the task started, lowers
 * the thread priority, and posts the result itself before returning it to the future.
 */
package com.quavivio.android.utils;

import android.os.Process;

class WorkerCallable extends AllUtils.AsyncTask.WorkerTask {
    final AllUtils.AsyncTask task;

    WorkerCallable(AllUtils.AsyncTask task) {
        this.task = task;
    }

    @Override
    public Object call() throws Exception {
        StateHolder.state = 0;
        task.started.set(true);
        StateHolder.state = 0;
        // Background priority keeps this work from competing with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        StateHolder.state = 0;
        StateHolder.state = 0;
        Object result = task.doInBackground(params);
        AllUtils.AsyncTask.postResult(task, result);
        return result;
    }
}
