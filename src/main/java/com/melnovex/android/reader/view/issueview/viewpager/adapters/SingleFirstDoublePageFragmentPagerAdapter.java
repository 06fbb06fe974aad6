/*
 * Lays out the page containers as a cover-style first page followed by two-up spreads. Position 0
 * holds container 0 alone. Every later position p pairs containers 2p-1 and 2p. The last position
 * shows container 2p-1 alone when 2p runs past the list. Each side is a page fragment for the
 * container's first page, wrapped in a container fragment labelled with the position number.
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

public class SingleFirstDoublePageFragmentPagerAdapter extends FragmentStatePagerAdapter {
  private List<PageArrayContainer> pages;
  private PublicationIssue publicationIssue;

  public SingleFirstDoublePageFragmentPagerAdapter(FragmentManager fm, List<PageArrayContainer> pages, PublicationIssue publicationIssue) {
    super(fm);
    this.pages = pages;
    this.publicationIssue = publicationIssue;
  }

  @Override
  public Fragment getItem(int position) {
    Fragment frag = null;
    if (position == 0) {
      PageFragment pageFrag = PageFragment.newInstance(publicationIssue, pages.get(position).firstPage());
      frag = PageContainerFragment.newInstance(pageFrag, null, String.valueOf(position));
    } else if ((position * 2 - 1) + 1 < pages.size()) {
      PageFragment pageFragOne = PageFragment.newInstance(publicationIssue, pages.get(position * 2 - 1).firstPage());
      PageFragment pageFragTwo = PageFragment.newInstance(publicationIssue, pages.get((position * 2 - 1) + 1).firstPage());
      frag = PageContainerFragment.newInstance(pageFragOne, pageFragTwo, String.valueOf(position));
    } else {
      PageFragment pageFragOne = PageFragment.newInstance(publicationIssue, pages.get(position * 2 - 1).firstPage());
      frag = PageContainerFragment.newInstance(pageFragOne, null, String.valueOf(position));
    }

    return frag;
  }

  @Override
  public int getCount() {
    // One slot for the lone first page plus one per remaining pair, rounded up. Size 4 gives 2+1 =
    // 3 positions (0, 1-2, 3). Size 5 gives 4/2+1 = 3 positions (0, 1-2, 3-4).
    return (pages.size() % 2 == 0) ? pages.size() / 2 + 1 : (pages.size() - 1) / 2 + 1;
  }
}
