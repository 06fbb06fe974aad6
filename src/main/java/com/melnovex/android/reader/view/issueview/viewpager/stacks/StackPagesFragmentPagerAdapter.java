/*
 * Supplies the vertical pages of one stack. Each vertical position becomes a container fragment
 * wrapping a single page fragment for that page. The container is labelled by combining the
 * stack's horizontal position with a letter that the stack utilities produce from the vertical
 * index. StackPagesFragment creates a new instance whenever it needs a fresh adapter, passing the
 * page list for the current orientation.
 */
package com.melnovex.android.reader.view.issueview.viewpager.stacks;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melnovex.android.reader.model.Page;
import com.melnovex.android.reader.model.PublicationIssue;
import com.melnovex.android.reader.view.issueview.page.PageFragment;
import com.melnovex.android.reader.view.issueview.viewpager.PageContainerFragment;
import com.tordario.android.reader.stack.utilities.StackPagesUtilities;

import java.util.List;

public class StackPagesFragmentPagerAdapter extends FragmentStatePagerAdapter {
  private static final String TAG = StackPagesFragmentPagerAdapter.class.getName();

  private List<Page> pages;
  private PublicationIssue publicationIssue;
  /**
   * Fixed for the adapter's lifetime and used only to build the page labels.
   */
  private final int horizontalPosition;
  private final StackPagesUtilities stackPagesUtilities;

  public StackPagesFragmentPagerAdapter(
      FragmentManager fm, List<Page> pages,
      PublicationIssue publicationIssue,
      int horizontalPosition,
      StackPagesUtilities stackPagesUtilities) {
    super(fm);
    this.pages = pages;
    this.publicationIssue = publicationIssue;
    this.horizontalPosition = horizontalPosition;
    this.stackPagesUtilities = stackPagesUtilities;
  }

  @Override
  public Fragment getItem(int position) {
    PageFragment pageFragment = PageFragment.newInstance(publicationIssue, pages.get(position));
    // Page label is the horizontal index followed by the letter of the vertical position
    String pageIndex = horizontalPosition + stackPagesUtilities.convertIndexToPageLetter(position);
    return PageContainerFragment.newInstance(pageFragment, null, pageIndex);
  }

  @Override
  public int getCount() {
    // One vertical position per page in the list handed over at construction.
    return pages.size();
  }
}
