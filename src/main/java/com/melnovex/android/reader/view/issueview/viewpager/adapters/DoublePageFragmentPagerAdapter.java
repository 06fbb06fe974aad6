/*
 * Groups the page containers into two-up spreads for a horizontal pager. Each pager position is a
 * container fragment holding a left and a right page fragment. Position p shows containers 2p and
 * 2p+1, and each side shows only the container's first page. When the count is odd, the last
 * position holds the final container alone.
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

public class DoublePageFragmentPagerAdapter extends FragmentStatePagerAdapter {
  private List<PageArrayContainer> pages;
  private PublicationIssue publicationIssue;

  public DoublePageFragmentPagerAdapter(FragmentManager fm, List<PageArrayContainer> pages, PublicationIssue publicationIssue) {
    super(fm);
    this.pages = pages;
    this.publicationIssue = publicationIssue;
  }

  @Override
  public Fragment getItem(int position) {
    Fragment frag = null;
    // The right-hand page exists only when index 2p+1 is in range. For example, with 5 containers,
    // position 2 tests 5 < 5, which is false, so container 4 is shown alone.
    if (position * 2 + 1 < pages.size()) {
      PageFragment pageFragOne = PageFragment.newInstance(publicationIssue, pages.get(position * 2).firstPage());
      PageFragment pageFragTwo = PageFragment.newInstance(publicationIssue, pages.get(position * 2 + 1).firstPage());
      frag = PageContainerFragment.newInstance(pageFragOne, pageFragTwo, String.valueOf(position));
    } else {
      PageFragment pageFrag = PageFragment.newInstance(publicationIssue, pages.get(position * 2).firstPage());
      frag = PageContainerFragment.newInstance(pageFrag, null, String.valueOf(position));
    }
    return frag;
  }

  @Override
  public int getCount() {
    // Halves the size and rounds up. Six containers give 3 spreads, five give 3 with a lone last
    // page, and zero gives no positions.
    return (pages.size() % 2 == 0) ? pages.size() / 2 : pages.size() / 2 + 1;
  }
}
