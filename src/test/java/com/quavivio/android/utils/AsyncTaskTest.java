/*
 * Checks that AllUtils.AsyncTask runs doInBackground on a worker thread whose name starts with
 * "AsyncTask #", and hands the result to onPostExecute exactly once, on the main looper's thread.
 */
package com.quavivio.android.utils;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AsyncTaskTest {

    @Test
    public void resultReachesOnPostExecuteOnceOnTheMainThread() throws Exception {
        // Final, so the anonymous task can fill them; they are read only after the loop.
        final List<String> results = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        new AllUtils.AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                return params[0] + " on " + Thread.currentThread().getName();
            }

            @Override
            protected void onPostExecute(String result) {
                results.add(result);
                threads.add(Thread.currentThread());
            }
        }.execute("done");
        // The worker runs in real time, so each round sleeps and then idles the paused main looper
        // to run whatever the task has posted; 100 rounds give it about a second.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one result: the later idles must not deliver it again.
        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("done on AsyncTask #"));
        assertEquals(Looper.getMainLooper().getThread(), threads.get(0));
    }
}
