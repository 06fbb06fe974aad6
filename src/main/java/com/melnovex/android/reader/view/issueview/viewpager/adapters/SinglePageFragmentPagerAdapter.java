/*
 * Shows one page container per horizontal pager position, with no vertical stacking. Each position
 * wraps a page fragment for the container's first page in a container fragment. That fragment has
 * no second page and is labelled with the position number.
 */
package com.melnovex.android.reader.view.issueview.viewpager.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melnovex.android.reader.model.PageArrayContainer;
import com.melnovex.android.reader.model.PublicationIssue;
import com.melnovex.android.reader.view.issueview.page.PageFragment;
import com.melnovex.android.reader.view.issueview.viewpager.PageContainerFragment;

import java.util.List;

public class SinglePageFragmentPagerAdapter extends FragmentStatePagerAdapter {
  private static final String TAG = SinglePageFragmentPagerAdapter.class.getName();

  private List<PageArrayContainer> pages;
  private PublicationIssue publicationIssue;

  public SinglePageFragmentPagerAdapter(FragmentManager fm,
      List<PageArrayContainer> pages,
      PublicationIssue publicationIssue) {
    super(fm);
    this.pages = pages;
    this.publicationIssue = publicationIssue;
  }

  @Override
  public Fragment getItem(int position) {
    // Only firstPage() of each container is displayed, so any further pages in a container are not
    // reachable through this adapter.
    PageFragment pageFragment = PageFragment.newInstance(publicationIssue, pages.get(position).firstPage());
    return PageContainerFragment.newInstance(pageFragment, null, String.valueOf(position));
  }

  @Override
  public int getCount() {
    return pages.size();
  }
}
