package com.melnovex.android.reader.module;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public abstract class BaseFragmentActivity extends FragmentActivity {
  private static final String TAG = BaseFragmentActivity.class.getName();

  /**
   * Layout resource passed to setContentView in onCreate.
   */
  protected abstract int getContentViewId();

  /**
   * showUI and hideUI change this view's system UI visibility. It must be non-null once the layout
   * is set.
   */
  protected abstract View getAnchorView();

  /**
   * Defines the current SDK for this device
   */
  private int deviceSDK;

  /**
   * The flags to pass to {@link View#setSystemUiVisibility(int)} to hide the UI so it appears like
   * a fullscreen application.
   */
  private int hideFlags;

  /**
   * Complement of {@link #hideFlags}, used to show the UI after hiding it. Required for SDK levels
   * lower than 19.
   */
  private int showFlags;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ((CoreApplication) getApplication()).inject(this);

    // get the current device SDK version we are dealing with
    deviceSDK = Build.VERSION.SDK_INT;

    // Injection runs first, so injected fields are already set while the layout inflates.
    setContentView(getContentViewId());

    // setup hiding / showing of the UI
    setUpSystemUiHider();
  }

  /**
   * This sets up hide and show flags that will be used when attempting to hide or show the ui
   * information
   */
  private void setUpSystemUiHider() {
    // On 19 and later, sticky immersive mode brings the bars back on a swipe and hides them again.
    // For that reason showFlags stays 0 and showUI does nothing.
    if (deviceSDK >= Build.VERSION_CODES.KITKAT) {
      hideFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    } else {
      hideFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
      showFlags = View.SYSTEM_UI_FLAG_VISIBLE;
    }
  }

  /**
   * Call to show the system UI. If is before KitKat it shows UI so nav and bottom elements are not
   * covering the screen
   */
  protected void showUI() {
    if (deviceSDK < 19)
      getAnchorView().setSystemUiVisibility(showFlags);
  }

  /**
   * Call to hide the system UI so nav and bottom items are not presented
   */
  protected void hideUI() {
    getAnchorView().setSystemUiVisibility(hideFlags);
  }

  /**
   * Sets the system UI visibility of the anchor view to {@link View#SYSTEM_UI_FLAG_LOW_PROFILE}.
   */
  protected void hideUILowProfile() {
    getAnchorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
  }
}
