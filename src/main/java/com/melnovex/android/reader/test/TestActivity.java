/*
 * Fragment-based activity that writes one info log line for each lifecycle callback it overrides
 * and otherwise defers to the framework.
 */
package com.melnovex.android.reader.test;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class TestActivity extends FragmentActivity {
    /**
     * The tag is this class's fully qualified name. Subclasses inherit these overrides, so their
     * lifecycle lines carry this same tag.
     */
    private static final String TAG = TestActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Here super runs before the log line. The teardown callbacks below log first and then
        // call super.
        super.onCreate(savedInstanceState);
        Log.i(TAG, "TestActivity onCreate called");
    }

    @Override
    protected void onPause() {
        // Logging before super puts the entry ahead of the framework's own pause work. onStop and
        // onDestroy follow the same order.
        Log.i(TAG, "TestActivity onPause called");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "TestActivity onResume called");
        super.onResume();
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "TestActivity onStop called");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "TestActivity onDestroy called");
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        Log.i(TAG, "TestActivity onRestart called");
        super.onRestart();
    }

    /**
     * Only delegates to the framework and adds no logging.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, "TestActivity onSaveInstanceState called");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        Log.i(TAG, "TestActivity onStart called");
        super.onStart();
    }
}
