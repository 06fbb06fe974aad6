/*
 * Supplies PageFragment instances to the Dagger object graph and fills their injected fields. The
 * linker first calls attach, which looks up one binding for each injected field and a members
 * binding for IssueBaseFragment. Only after that can get and injectMembers work, because both read
 * from those bindings. getDependencies reports the same bindings so the graph can check them, for
 * example for cycles.
 */
package com.melnovex.android.reader.view.issueview.page;

import android.widget.ImageView;

import com.melnovex.android.reader.module.IssueBaseFragment;
import com.melnovex.android.reader.util.PathFactory;
import com.melnovex.android.reader.view.issueview.page.imageloader.ResourceManager;
import com.melnovex.android.reader.view.library.services.LibraryPublicationIssuePathFactory;
import com.tordario.android.reader.stack.utilities.StackPagesUtilities;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that creates instances of {@code PageFragment},
 * injecting its dependencies.
 */
public final class PageFragment$$InjectAdapter extends Binding<PageFragment>
    implements Provider<PageFragment>, MembersInjector<PageFragment> {
  /**
   * Each field holds the binding looked up in attach for the PageFragment field of the same name;
   * all of them stay null until attach has run.
   */
  private Binding<Bus> bus;
  private Binding<LibraryPublicationIssuePathFactory> libraryPublicationIssuePathFactory;
  private Binding<PathFactory> pathFactory;
  private Binding<ImageViewRecyclingService> imageViewRecyclingService;
  private Binding<ScaleFactorService> scaleFactorService;
  private Binding<ResourceManager<ImageView>> resourceManager;
  private Binding<StackPagesUtilities> stackPagesUtilities;
  /**
   * Members-only binding for the parent class, used to fill IssueBaseFragment's own injected
   * fields after this class's fields.
   */
  private Binding<IssueBaseFragment> supertype;

  public PageFragment$$InjectAdapter() {
    // The first key is the provision key and the second, prefixed with members/, is the
    // members-injection key; false marks the binding as not a singleton, so every get call builds
    // a new fragment.
    super("com.melnovex.android.reader.view.issueview.page.PageFragment", "members/com.melnovex.android.reader.view.issueview.page.PageFragment", false, PageFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at runtime
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", PageFragment.class, getClass().getClassLoader());
    libraryPublicationIssuePathFactory = (Binding<LibraryPublicationIssuePathFactory>) linker.requestBinding("com.melnovex.android.reader.view.library.services.LibraryPublicationIssuePathFactory", PageFragment.class, getClass().getClassLoader());
    pathFactory = (Binding<PathFactory>) linker.requestBinding("com.melnovex.android.reader.util.PathFactory", PageFragment.class, getClass().getClassLoader());
    imageViewRecyclingService = (Binding<ImageViewRecyclingService>) linker.requestBinding("com.melnovex.android.reader.view.issueview.page.ImageViewRecyclingService", PageFragment.class, getClass().getClassLoader());
    scaleFactorService = (Binding<ScaleFactorService>) linker.requestBinding("com.melnovex.android.reader.view.issueview.page.ScaleFactorService", PageFragment.class, getClass().getClassLoader());
    resourceManager = (Binding<ResourceManager<ImageView>>) linker.requestBinding("com.melnovex.android.reader.view.issueview.page.imageloader.ResourceManager<android.widget.ImageView>", PageFragment.class, getClass().getClassLoader());
    stackPagesUtilities = (Binding<StackPagesUtilities>) linker.requestBinding("com.tordario.android.reader.stack.utilities.StackPagesUtilities", PageFragment.class, getClass().getClassLoader());
    // The two trailing flags are Dagger's mustHaveInjections and library options; passing false
    // for the first lets the parent class resolve even when it declares no injected fields of its
    // own.
    supertype = (Binding<IssueBaseFragment>) linker.requestBinding("members/com.melnovex.android.reader.module.IssueBaseFragment", PageFragment.class, getClass().getClassLoader(), /* mustHaveInjections */ false, /* library */ true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members-injection set and none into getBindings, because
    // PageFragment is built with its no-argument constructor and receives all its dependencies
    // through fields.
    injectMembersBindings.add(bus);
    injectMembersBindings.add(libraryPublicationIssuePathFactory);
    injectMembersBindings.add(pathFactory);
    injectMembersBindings.add(imageViewRecyclingService);
    injectMembersBindings.add(scaleFactorService);
    injectMembersBindings.add(resourceManager);
    injectMembersBindings.add(stackPagesUtilities);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PageFragment get() {
    // A fragment from get goes through the same injectMembers path as one created elsewhere and
    // injected later, so both end up with the same fields.
    PageFragment result = new PageFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PageFragment object) {
    object.bus = bus.get();
    object.libraryPublicationIssuePathFactory = libraryPublicationIssuePathFactory.get();
    object.pathFactory = pathFactory.get();
    object.imageViewRecyclingService = imageViewRecyclingService.get();
    object.scaleFactorService = scaleFactorService.get();
    object.resourceManager = resourceManager.get();
    object.stackPagesUtilities = stackPagesUtilities.get();
    // The parent's fields are filled last, after the seven fields declared by PageFragment.
    supertype.injectMembers(object);
  }

}
