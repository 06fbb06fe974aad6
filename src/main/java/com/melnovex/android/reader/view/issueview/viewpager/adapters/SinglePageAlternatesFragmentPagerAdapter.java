/*
 * Gives each page container its own horizontal pager position. Each position holds a
 * StackPagesFragment for that container, opened at vertical page 0. The stack fragment chooses
 * between the main and alternate page lists by orientation, so this adapter stays the same in both
 * orientations.
 */
package com.melnovex.android.reader.view.issueview.viewpager.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melnovex.android.reader.model.PageArrayContainer;
import com.melnovex.android.reader.model.PublicationIssue;
import com.melnovex.android.reader.view.issueview.viewpager.stacks.StackPagesFragment;

import java.util.List;

public class SinglePageAlternatesFragmentPagerAdapter extends FragmentStatePagerAdapter {
  private List<PageArrayContainer> pages;
  private PublicationIssue publicationIssue;
  /**
   * Fixed at 0 by the constructor, so new stacks start at their first vertical page.
   */
  private int startPage;

  public SinglePageAlternatesFragmentPagerAdapter(
      FragmentManager fm, List<PageArrayContainer> pages, PublicationIssue publicationIssue,
      Context context
      ) {
    super(fm);
    this.pages = pages;
    this.publicationIssue = publicationIssue;
    this.startPage = 0;
  }

  @Override
  public Fragment getItem(int horizontalPosition) {
    // The horizontal position indexes the container list directly and is also passed on as the
    // stack's own horizontal number.
    PageArrayContainer currentPage = pages.get(horizontalPosition);
    return StackPagesFragment.newInstance(publicationIssue,
        startPage, currentPage, horizontalPosition);
  }

  @Override
  public int getCount() {
    return pages.size();
  }
}
