/*
 * Carries the point of a zoom toggle as two public final float coordinates.
 */
package com.melnovex.android.reader.event;

public class ToggleZoomEvent {
  public final float x;
  public final float y;

  public ToggleZoomEvent(float x, float y) {
    this.x = x;
    this.y = y;
  }
}
