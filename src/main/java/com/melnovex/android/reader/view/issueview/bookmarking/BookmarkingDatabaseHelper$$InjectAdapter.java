/*
 * Dagger binding that builds BookmarkingDatabaseHelper through its injected constructor. attach
 * asks the Linker for the Context, Otto Bus and StackPagesUtilities bindings, and getDependencies
 * reports all three as needed by get. get resolves each one and passes them to the constructor.
 * attach has to run before get, since the three binding fields stay null until then.
 */
package com.melnovex.android.reader.view.issueview.bookmarking;

import android.content.Context;

import com.tordario.android.reader.stack.utilities.StackPagesUtilities;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BookmarkingDatabaseHelper$$InjectAdapter extends Binding<BookmarkingDatabaseHelper> implements Provider<BookmarkingDatabaseHelper> {
  private Binding<Context> context;
  private Binding<Bus> bus;
  private Binding<StackPagesUtilities> stackPagesUtilities;

  public BookmarkingDatabaseHelper$$InjectAdapter() {
    // The false argument marks this binding as not a singleton, and get builds a new helper on
    // every call.
    super("com.melnovex.android.reader.view.issueview.bookmarking.BookmarkingDatabaseHelper", "members/com.melnovex.android.reader.view.issueview.bookmarking.BookmarkingDatabaseHelper", false, BookmarkingDatabaseHelper.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", BookmarkingDatabaseHelper.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BookmarkingDatabaseHelper.class, getClass().getClassLoader());
    stackPagesUtilities = (Binding<StackPagesUtilities>) linker.requestBinding("com.tordario.android.reader.stack.utilities.StackPagesUtilities", BookmarkingDatabaseHelper.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are constructor dependencies; injectMembersBindings stays empty because the helper
    // has no injected fields.
    getBindings.add(context);
    getBindings.add(bus);
    getBindings.add(stackPagesUtilities);
  }

  @Override
  public BookmarkingDatabaseHelper get() {
    BookmarkingDatabaseHelper result = new BookmarkingDatabaseHelper(context.get(), bus.get(), stackPagesUtilities.get());
    return result;
  }
}
