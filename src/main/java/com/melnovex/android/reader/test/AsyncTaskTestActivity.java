/*
 * Activity that adds two flags shared across threads, one for cancellation and one for completion,
 * to the lifecycle logging it inherits.
 */
package com.melnovex.android.reader.test;

import android.os.Bundle;

import java.util.concurrent.atomic.AtomicBoolean;

public class AsyncTaskTestActivity extends TestActivity {
    private static final String TAG = AsyncTaskTestActivity.class.getName();
    /**
     * Both flags start false, and atomics let a write from another thread be seen here.
     */
    public final AtomicBoolean asyncTaskCancelled = new AtomicBoolean(false);
    public final AtomicBoolean asyncTaskFinished = new AtomicBoolean(false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
