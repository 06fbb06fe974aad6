/*
 * Background task whose only work is waiting. doInBackground and onPostExecute each count their
 * caller-supplied latch down once and then await it. A latch built with count 2 therefore holds
 * the task until the other side also counts down, while a latch with count 1 lets it pass straight
 * through. The outcome is written into the shared AtomicBooleans.
 */
package com.melnovex.android.reader.test;

import android.os.AsyncTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class TestAsyncTask extends AsyncTask<Void, Void, Void> {

    private final CountDownLatch bgTaskPauseInDoInBackgroundLatch;
    private final CountDownLatch bgTaskWaitForTestToHavePerformedLifecycleChangeLatch;
    private final CountDownLatch bgTaskPauseInDoPostExecuteLatch;

    private final AtomicBoolean asyncTaskCancelled;
    private final AtomicBoolean asyncTaskFinished;

    public TestAsyncTask(CountDownLatch bgTaskPauseInDoInBackgroundLatch,
                         CountDownLatch bgTaskWaitForTestToHavePerformedLifecycleChangeLatch,
                         CountDownLatch bgTaskPauseInDoPostExecuteLatch,
                         AtomicBoolean asyncTaskCancelled,
                         AtomicBoolean asyncTaskFinished) {
        this.bgTaskPauseInDoInBackgroundLatch = bgTaskPauseInDoInBackgroundLatch;
        this.bgTaskWaitForTestToHavePerformedLifecycleChangeLatch =
                bgTaskWaitForTestToHavePerformedLifecycleChangeLatch;
        this.bgTaskPauseInDoPostExecuteLatch = bgTaskPauseInDoPostExecuteLatch;
        this.asyncTaskCancelled = asyncTaskCancelled;
        this.asyncTaskFinished = asyncTaskFinished;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            bgTaskPauseInDoInBackgroundLatch.countDown();
            bgTaskPauseInDoInBackgroundLatch.await();
            // The second latch is reached only after the first opens, giving two ordered pause
            // points on the background thread.
            bgTaskWaitForTestToHavePerformedLifecycleChangeLatch.countDown();
            bgTaskWaitForTestToHavePerformedLifecycleChangeLatch.await();

        } catch (InterruptedException e) {
            // On interruption the trace is printed and null is still returned.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute after cancellation, so one run sets at
        // most one of the two flags.
        asyncTaskCancelled.set(true);
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The flag is set before the latch, so whoever the countdown releases already sees
        // finished as true.
        asyncTaskFinished.set(true);
        try {
            bgTaskPauseInDoPostExecuteLatch.countDown();
            // This runs on the main thread, so the wait blocks it until the latch reaches zero.
            bgTaskPauseInDoPostExecuteLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
