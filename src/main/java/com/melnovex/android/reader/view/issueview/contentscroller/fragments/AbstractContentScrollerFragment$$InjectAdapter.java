/*
 * Fills the five injected fields of AbstractContentScrollerFragment through Dagger's members
 * injection. attach looks up each dependency by key through the Linker, and getDependencies
 * reports those bindings to the graph. injectMembers copies each binding's value into the
 * fragment, then hands the same object to IssueBaseFragment's members binding so that the
 * superclass fields are filled as well. attach must run before the other two methods, because
 * every binding field stays null until then.
 */
package com.melnovex.android.reader.view.issueview.contentscroller.fragments;

import com.melnovex.android.reader.module.IssueBaseFragment;
import com.melnovex.android.reader.util.PathFactory;
import com.melnovex.android.reader.util.TranslateAdapterItemNumberService;
import com.melnovex.android.reader.view.issueview.bookmarking.BookmarkingDatabaseHelper;
import com.melnovex.android.reader.view.library.services.LibraryPublicationIssuePathFactory;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A Dagger adapter for {@link com.melnovex.android.reader.view.issueview.contentscroller.fragments.AbstractContentScrollerFragment}.
 * <p/>
 * This adapter is for <strong>members injection only</strong>.
 */
public final class AbstractContentScrollerFragment$$InjectAdapter extends Binding<AbstractContentScrollerFragment> implements MembersInjector<AbstractContentScrollerFragment> {
  /**
   * Each field holds the linked binding for one injected dependency, and is set only in attach.
   */
  private Binding<Bus> bus;
  private Binding<LibraryPublicationIssuePathFactory> lpiPathFactory;
  private Binding<PathFactory> pathFactory;
  private Binding<BookmarkingDatabaseHelper> bookmarkingDatabaseHelper;
  private Binding<TranslateAdapterItemNumberService> translateAdapterItemNumberService;
  private Binding<IssueBaseFragment> supertype;

  public AbstractContentScrollerFragment$$InjectAdapter() {
    // A null provide key with a "members/" key means this binding fills fields on an existing
    // fragment but never constructs one; false marks it as not a singleton.
    super(null, "members/com.melnovex.android.reader.view.issueview.contentscroller.fragments.AbstractContentScrollerFragment", false, AbstractContentScrollerFragment.class);
  }

  @Override public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AbstractContentScrollerFragment.class, getClass().getClassLoader());
    lpiPathFactory = (Binding<LibraryPublicationIssuePathFactory>) linker.requestBinding("com.melnovex.android.reader.view.library.services.LibraryPublicationIssuePathFactory", AbstractContentScrollerFragment.class, getClass().getClassLoader());
    pathFactory = (Binding<PathFactory>) linker.requestBinding("com.melnovex.android.reader.util.PathFactory", AbstractContentScrollerFragment.class, getClass().getClassLoader());
    bookmarkingDatabaseHelper = (Binding<BookmarkingDatabaseHelper>) linker.requestBinding("com.melnovex.android.reader.view.issueview.bookmarking.BookmarkingDatabaseHelper", AbstractContentScrollerFragment.class, getClass().getClassLoader());
    translateAdapterItemNumberService = (Binding<TranslateAdapterItemNumberService>) linker.requestBinding("com.melnovex.android.reader.util.TranslateAdapterItemNumberService", AbstractContentScrollerFragment.class, getClass().getClassLoader());
    // The superclass is requested by its "members/" key, so IssueBaseFragment's own adapter fills
    // its fields; false means it need not declare any injections of its own.
    supertype = (Binding<IssueBaseFragment>) linker.requestBinding("members/com.melnovex.android.reader.module.IssueBaseFragment", AbstractContentScrollerFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six go into the members-injection set and none into getBindings, since this adapter
    // never provides a fragment instance.
    injectMembersBindings.add(bus);
    injectMembersBindings.add(lpiPathFactory);
    injectMembersBindings.add(pathFactory);
    injectMembersBindings.add(bookmarkingDatabaseHelper);
    injectMembersBindings.add(translateAdapterItemNumberService);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(AbstractContentScrollerFragment object) {
    // Each get() is called anew on every injection, so each fragment receives whatever its binding
    // supplies at that moment.
    object.bus = bus.get();
    object.lpiPathFactory = lpiPathFactory.get();
    object.pathFactory = pathFactory.get();
    object.bookmarkingDatabaseHelper = bookmarkingDatabaseHelper.get();
    object.translateAdapterItemNumberService = translateAdapterItemNumberService.get();
    // Superclass fields are injected last, after this class's five fields are assigned.
    supertype.injectMembers(object);
  }

}
