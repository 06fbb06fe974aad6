/*
 * Dagger binding that creates and member-injects StackPagesFragment. attach asks the linker for
 * bindings for the event bus, the stack utilities and the members of the IssueBaseFragment
 * superclass. getDependencies reports all three as members-injection dependencies. get builds a
 * fragment with the no-argument constructor and then injects it. attach must run before get or
 * injectMembers, because the binding fields stay null until then.
 */
package com.melnovex.android.reader.view.issueview.viewpager.stacks;

import com.melnovex.android.reader.module.IssueBaseFragment;
import com.tordario.android.reader.stack.utilities.StackPagesUtilities;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class StackPagesFragment$$InjectAdapter extends Binding<StackPagesFragment>
    implements Provider<StackPagesFragment>, MembersInjector<StackPagesFragment> {
  private Binding<Bus> bus;
  private Binding<StackPagesUtilities> stackPagesUtilities;

  private Binding<IssueBaseFragment> supertype;

  public StackPagesFragment$$InjectAdapter() {
    // Registers both the provision key and the members-injection key for StackPagesFragment. The
    // false marks the binding as not a singleton, so each get returns a new fragment.
    super("com.melnovex.android.reader.view.issueview.viewpager.stacks.StackPagesFragment", "members/com.melnovex.android.reader.view.issueview.viewpager.stacks.StackPagesFragment", false,
        StackPagesFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", StackPagesFragment.class, getClass().getClassLoader());
    stackPagesUtilities = (Binding<StackPagesUtilities>) linker.requestBinding("com.tordario.android.reader.stack.utilities.StackPagesUtilities",
        StackPagesFragment.class, getClass().getClassLoader());
    // Requests the superclass members binding by its members key. injectMembers can then fill the
    // fields declared in IssueBaseFragment.
    supertype =
        (Binding<IssueBaseFragment>) linker.requestBinding("members/com.melnovex.android.reader.module.IssueBaseFragment", StackPagesFragment.class, getClass().getClassLoader(),
            false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(stackPagesUtilities);
    injectMembersBindings.add(supertype);
  }

  @Override
  public StackPagesFragment get() {
    StackPagesFragment result = new StackPagesFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(StackPagesFragment object) {
    object.bus = bus.get();
    object.stackPagesUtilities = stackPagesUtilities.get();
    // The subclass's own fields are set first, then the superclass binding injects the inherited
    // ones.
    supertype.injectMembers(object);
  }
}
