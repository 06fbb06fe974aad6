package com.melnovex.android.reader.model.action;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<ActionOpenMail>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Setting fields annotated with {@literal @}{@link javax.inject.Inject}.
 * <li>Delegating injections to the binding of the superclass.
 * </ul>
 */
public final class ActionOpenMail$$InjectAdapter extends Binding<ActionOpenMail> implements MembersInjector<ActionOpenMail> {
  /*
   * Injection mappings. Binding<T> instances are used to inject values into
   * fields.
   */
  private Binding<Bus> bus;
  private Binding<ActionBase> supertype;

  /**
   * Creates a members-only binding for {@link ActionOpenMail}.
   */
  public ActionOpenMail$$InjectAdapter() {
    // The "members/" key makes this a members-only binding that fills @Inject fields on an
    // existing ActionOpenMail, as the inject(this) call requires.
    super(null, "members/com.melnovex.android.reader.model.action.ActionOpenMail", false, ActionOpenMail.class);
  }

  /**
   * Any binding dependencies should be retrieved here. This method is
   * invoked between the constructor and {@link #getDependencies}.
   *
   * @param linker the linker that should be used to retrieve dependencies.
   */
  @Override
  @SuppressWarnings("unchecked") // Type erasure forces many unchecked casts.
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ActionOpenMail.class, getClass().getClassLoader());
    // ActionBase's members binding is requested so inherited @Inject fields are filled too; the
    // flags let it resolve even with none.
    supertype = (Binding<ActionBase>) linker.requestBinding("members/com.melnovex.android.reader.model.action.ActionBase", ActionOpenMail.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Retrieves the dependent bindings that were previously attached.
   *
   * @param getBindings the set of dependent bindings to populate.
   * @param injectMembersBindings the set of dependent members bindings to
   * populate.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects {@code object}'s members.
   *
   * @param object the target object.
   */
  @Override
  public void injectMembers(ActionOpenMail object) {
    // Sets this class's field first, then delegates so ActionBase's members are injected as well.
    object.bus = bus.get();
    supertype.injectMembers(object);
  }
}
