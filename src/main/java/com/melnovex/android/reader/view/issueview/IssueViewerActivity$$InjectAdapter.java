/*
 * Supplies and fills IssueViewerActivity instances for the Dagger 1 object graph. The linker first
 * calls attach, which looks up one binding per injected field plus a members-only binding for
 * BaseFragmentActivity, each by its string key. getDependencies then reports all of them as
 * member-injection dependencies. injectMembers copies each binding's value into the activity's
 * package-visible fields and then lets the supertype binding fill the inherited fields. get builds
 * a new activity with the no-argument constructor and runs the same injection.
 */
package com.melnovex.android.reader.view.issueview;

import com.melnovex.android.reader.module.BaseFragmentActivity;
import com.melnovex.android.reader.util.DetectADMService;
import com.melnovex.android.reader.util.LoadJsonObjectFromFilePathService;
import com.melnovex.android.reader.view.issueview.bookmarking.BookmarkingDatabaseHelper;
import com.melnovex.android.reader.view.issueview.page.FullscreenVideoFragment;
import com.melnovex.android.reader.view.issueview.viewpager.IssueViewPagerFragment;
import com.melnovex.android.reader.view.library.services.LibraryPublicationIssuePathFactory;
import com.tordario.android.reader.stack.utilities.StackPagesUtilities;
import com.squareup.otto.Bus;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link IssueViewerActivity IssueViewerActivity}
 */
public final class IssueViewerActivity$$InjectAdapter extends Binding<IssueViewerActivity> implements Provider<IssueViewerActivity>, MembersInjector<IssueViewerActivity> {
  private Binding<Lazy<IssueViewPagerFragment>> lazyIssueViewPagerFragmentProvider;
  private Binding<Lazy<FullscreenVideoFragment>> lazyFullscreenVideoFragmentProvider;
  private Binding<LibraryPublicationIssuePathFactory> libraryPublicationPathFactory;
  private Binding<Bus> bus;
  private Binding<LoadJsonObjectFromFilePathService> loadJsonObjectFromFilePathService;
  private Binding<BookmarkingDatabaseHelper> bookmarkDatabase;
  private Binding<DetectADMService> detectADMService;
  private Binding<StackPagesUtilities> stackPagesUtilities;
  /**
   * Members-only binding for the base class, used to inject the inherited fields after this
   * class's own.
   */
  private Binding<BaseFragmentActivity> supertype;

  public IssueViewerActivity$$InjectAdapter() {
    // The first key identifies the activity itself and the second its members-injection key. The
    // false flag marks the binding as not a singleton, so each get builds a fresh activity.
    super("com.melnovex.android.reader.view.issueview.IssueViewerActivity", "members/com.melnovex.android.reader.view.issueview.IssueViewerActivity", false, IssueViewerActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    // Both fragment keys request dagger.Lazy wrappers, so no fragment is built here. A fragment is
    // built only when the activity calls get on its wrapper.
    lazyIssueViewPagerFragmentProvider = (Binding<Lazy<IssueViewPagerFragment>>)linker.requestBinding("dagger.Lazy<com.melnovex.android.reader.view.issueview.viewpager.IssueViewPagerFragment>", IssueViewerActivity.class, getClass().getClassLoader());
    lazyFullscreenVideoFragmentProvider = (Binding<Lazy<FullscreenVideoFragment>>)linker.requestBinding("dagger.Lazy<com.melnovex.android.reader.view.issueview.page.FullscreenVideoFragment>", IssueViewerActivity.class, getClass().getClassLoader());
    libraryPublicationPathFactory = (Binding<LibraryPublicationIssuePathFactory>)linker.requestBinding("com.melnovex.android.reader.view.library.services.LibraryPublicationIssuePathFactory", IssueViewerActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", IssueViewerActivity.class, getClass().getClassLoader());
    loadJsonObjectFromFilePathService = (Binding<LoadJsonObjectFromFilePathService>)linker.requestBinding("com.melnovex.android.reader.util.LoadJsonObjectFromFilePathService", IssueViewerActivity.class, getClass().getClassLoader());
    bookmarkDatabase = (Binding<BookmarkingDatabaseHelper>)linker.requestBinding("com.melnovex.android.reader.view.issueview.bookmarking.BookmarkingDatabaseHelper", IssueViewerActivity.class, getClass().getClassLoader());
    detectADMService = (Binding<DetectADMService>)linker.requestBinding("com.melnovex.android.reader.util.DetectADMService", IssueViewerActivity.class, getClass().getClassLoader());
    stackPagesUtilities = (Binding<StackPagesUtilities>)linker.requestBinding("com.tordario.android.reader.stack.utilities.StackPagesUtilities", IssueViewerActivity.class, getClass().getClassLoader());
    // The base class is requested by its members/ key, which injects fields into an existing
    // instance rather than constructing one.
    supertype = (Binding<BaseFragmentActivity>)linker.requestBinding("members/com.melnovex.android.reader.module.BaseFragmentActivity", IssueViewerActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns the binding's member dependencies if it has any.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members-injection set and none into getBindings, since the
    // activity receives all its values through fields and its constructor takes none.
    injectMembersBindings.add(lazyIssueViewPagerFragmentProvider);
    injectMembersBindings.add(lazyFullscreenVideoFragmentProvider);
    injectMembersBindings.add(libraryPublicationPathFactory);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(loadJsonObjectFromFilePathService);
    injectMembersBindings.add(bookmarkDatabase);
    injectMembersBindings.add(detectADMService);
    injectMembersBindings.add(stackPagesUtilities);
    injectMembersBindings.add(supertype);
  }

  /**
   * Uses the no-argument constructor, then fills the new object through injectMembers below.
   */
  @Override public IssueViewerActivity get() {
    IssueViewerActivity result = new IssueViewerActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(IssueViewerActivity object) {
    // Each assignment calls get on its binding at injection time. The Lazy entries hand over a
    // wrapper, not a fragment.
    object.lazyIssueViewPagerFragmentProvider = lazyIssueViewPagerFragmentProvider.get();
    object.lazyFullscreenVideoFragmentProvider = lazyFullscreenVideoFragmentProvider.get();
    object.libraryPublicationPathFactory = libraryPublicationPathFactory.get();
    object.bus = bus.get();
    object.loadJsonObjectFromFilePathService = loadJsonObjectFromFilePathService.get();
    object.bookmarkDatabase = bookmarkDatabase.get();
    object.detectADMService = detectADMService.get();
    object.stackPagesUtilities = stackPagesUtilities.get();
    // Runs last, so the base class fields are injected after the subclass fields on the same
    // object.
    supertype.injectMembers(object);
  }

}
