/*
 * Event carrying the vertical position string of the page a stack has just settled on.
 */
package com.melnovex.android.reader.view.issueview.viewpager.stacks;

public class StackPageChangedEvent {
  private final String subpage;

  public StackPageChangedEvent(String verticalPosition) {
    this.subpage = verticalPosition;
  }

  public String getSubpage() {
    return subpage;
  }
}
