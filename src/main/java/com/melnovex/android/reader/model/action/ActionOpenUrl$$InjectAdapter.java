package com.melnovex.android.reader.model.action;

import com.melnovex.android.reader.util.CheckInternetConnectivityService;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<ActionOpenUrl>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Setting fields annotated with {@literal @}{@link javax.inject.Inject}.
 * <li>Delegating injections to the binding of the superclass.
 * </ul>
 */
public final class ActionOpenUrl$$InjectAdapter extends Binding<ActionOpenUrl>
    implements MembersInjector<ActionOpenUrl> {
  /*
   * Injection mappings. Binding<T> instances are used to inject values into
   * fields.
   */
  private Binding<Bus> bus;
  private Binding<CheckInternetConnectivityService> checkInternetConnectivityService;
  private Binding<ActionBase> supertype;

  /**
   * Creates a members-only binding for {@link ActionOpenUrl}.
   */
  public ActionOpenUrl$$InjectAdapter() {
    // Members-only key: this binding fills @Inject fields on an existing ActionOpenUrl rather than
    // constructing one.
    super(null, "members/com.melnovex.android.reader.model.action.ActionOpenUrl", false, ActionOpenUrl.class);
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
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ActionOpenUrl.class, getClass().getClassLoader());
    checkInternetConnectivityService = (Binding<CheckInternetConnectivityService>) linker.requestBinding("com.melnovex.android.reader.util.CheckInternetConnectivityService", ActionOpenUrl.class, getClass().getClassLoader());
    // ActionBase's members binding is requested so inherited @Inject fields are filled; the flags
    // let it resolve even with none of its own.
    supertype = (Binding<ActionBase>) linker.requestBinding("members/com.melnovex.android.reader.model.action.ActionBase", ActionOpenUrl.class, getClass().getClassLoader(), false, true);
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
    // All three go into injectMembersBindings because this binding only injects members and
    // provides no instance.
    injectMembersBindings.add(checkInternetConnectivityService);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects {@code object}'s members.
   *
   * @param object the target object.
   */
  @Override
  public void injectMembers(ActionOpenUrl object) {
    object.bus = bus.get();
    // Both services are set before delegating to ActionBase; ActionOpenUrl needs both once
    // executed.
    object.checkInternetConnectivityService = checkInternetConnectivityService.get();
    supertype.injectMembers(object);
  }
}
