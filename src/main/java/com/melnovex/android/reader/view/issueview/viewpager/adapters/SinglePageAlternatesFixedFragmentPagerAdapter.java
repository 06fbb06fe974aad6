/*
 * Maps each page container to one horizontal pager position. Each position is backed by a
 * StackPagesFragment, which shows that container's pages and their alternates as a vertical stack.
 * The adapter only hands each stack its container, the issue, its horizontal index and a start
 * page. All vertical paging happens inside the stack fragment.
 */
package com.melnovex.android.reader.view.issueview.viewpager.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melnovex.android.reader.model.PageArrayContainer;
import com.melnovex.android.reader.model.PublicationIssue;
import com.melnovex.android.reader.view.issueview.viewpager.stacks.StackPagesFragment;

import java.util.List;

public class SinglePageAlternatesFixedFragmentPagerAdapter extends FragmentStatePagerAdapter {
  private static final String TAG = SinglePageAlternatesFixedFragmentPagerAdapter.class.getName();

  private List<PageArrayContainer> pages;
  private PublicationIssue publicationIssue;
  /**
   * Always 0 here, so every stack opens on its top page when its view is created.
   */
  private int startPage;

  public SinglePageAlternatesFixedFragmentPagerAdapter(
      FragmentManager fm,
      List<PageArrayContainer> pages,
      PublicationIssue publicationIssue) {
    super(fm);
    this.pages = pages;
    this.publicationIssue = publicationIssue;
    this.startPage = 0;
  }

  @Override
  public Fragment getItem(int horizontalPosition) {
    // Pager position and container index are the same number, so there is one stack per container.
    PageArrayContainer currentPage = pages.get(horizontalPosition);
    StackPagesFragment stackPagesFragment = StackPagesFragment
        .newInstance(publicationIssue, startPage, currentPage, horizontalPosition);
    return stackPagesFragment;
  }

  @Override
  public int getCount() {
    return pages.size();
  }
}
