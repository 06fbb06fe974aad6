/*
 * Supplies IssueViewPagerFragment instances through Dagger. attach uses the Linker to look up
 * bindings for the event bus, the item-number translation service, the stack page utilities and
 * the members binding of IssueBaseFragment. getDependencies declares all four as members-injection
 * dependencies. get creates a fragment and passes it to injectMembers, which fills the three
 * fields and then hands the object to the superclass binding. The binding fields stay null until
 * attach has run, so attach must come before get and injectMembers.
 */
package com.melnovex.android.reader.view.issueview.viewpager;

import com.melnovex.android.reader.module.IssueBaseFragment;
import com.melnovex.android.reader.util.TranslateAdapterItemNumberService;
import com.tordario.android.reader.stack.utilities.StackPagesUtilities;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding.
 */
public final class IssueViewPagerFragment$$InjectAdapter extends Binding<IssueViewPagerFragment> implements Provider<IssueViewPagerFragment>, MembersInjector<IssueViewPagerFragment> {
  private Binding<Bus> bus;
  private Binding<TranslateAdapterItemNumberService> translateAdapterItemNumberService;
  private Binding<StackPagesUtilities> stackPagesUtilities;
  private Binding<IssueBaseFragment> supertype;

  public IssueViewPagerFragment$$InjectAdapter() {
    // The provide key is the class name and the members key carries the "members/" prefix. The
    // false flag marks the binding as not a singleton, so each get call builds a new fragment.
    super("com.melnovex.android.reader.view.issueview.viewpager.IssueViewPagerFragment", "members/com.melnovex.android.reader.view.issueview.viewpager.IssueViewPagerFragment", false, IssueViewPagerFragment.class);
  }

  @Override public void attach(Linker linker) {
    bus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", IssueViewPagerFragment.class, getClass().getClassLoader());
    translateAdapterItemNumberService = (Binding<TranslateAdapterItemNumberService>)linker.requestBinding("com.melnovex.android.reader.util.TranslateAdapterItemNumberService", IssueViewPagerFragment.class, getClass().getClassLoader());
    stackPagesUtilities = (Binding<StackPagesUtilities>)linker.requestBinding("com.tordario.android.reader.stack.utilities.StackPagesUtilities", IssueViewPagerFragment.class, getClass().getClassLoader());
    supertype = (Binding<IssueBaseFragment>)linker.requestBinding("members/com.melnovex.android.reader.module.IssueBaseFragment", IssueViewPagerFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(translateAdapterItemNumberService);
    injectMembersBindings.add(stackPagesUtilities);
    injectMembersBindings.add(supertype);
  }

  @Override public IssueViewPagerFragment get() {
    IssueViewPagerFragment result = new IssueViewPagerFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(IssueViewPagerFragment object) {
    object.bus = bus.get();
    object.translateAdapterItemNumberService = translateAdapterItemNumberService.get();
    object.stackPagesUtilities = stackPagesUtilities.get();
    // Superclass fields are injected after this class's own fields, through the members-only
    // binding requested in attach.
    supertype.injectMembers(object);
  }

}
