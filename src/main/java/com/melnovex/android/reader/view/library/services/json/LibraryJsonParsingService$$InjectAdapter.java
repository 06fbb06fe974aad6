/*
 * Dagger binding that builds LibraryJsonParsingService by constructor injection. attach looks up
 * the bindings for its two dependencies, getDependencies reports them to the graph, and get calls
 * the constructor with their current values. attach must run before get, because the dependency
 * fields start null.
 */
package com.melnovex.android.reader.view.library.services.json;

import com.melnovex.android.reader.view.library.IssueMetaDataService;
import com.melnovex.android.reader.view.library.services.LibraryPublicationIssuePathFactory;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code LibraryJsonParsingService}'s constructor.
 */
public final class LibraryJsonParsingService$$InjectAdapter
    extends Binding<LibraryJsonParsingService>
    implements Provider<LibraryJsonParsingService> {
  private Binding<IssueMetaDataService> issueMetaDataService;
  private Binding<LibraryPublicationIssuePathFactory> libraryPublicationIssuePathFactory;

  public LibraryJsonParsingService$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so each get call returns a new
    // instance.
    super("com.melnovex.android.reader.view.library.services.json.LibraryJsonParsingService", "members/com.melnovex.android.reader.view.library.services.json.LibraryJsonParsingService", false, LibraryJsonParsingService.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keys are fully qualified class names, resolved with this adapter's class loader, with
    // LibraryJsonParsingService named as the requester.
    issueMetaDataService = (Binding<IssueMetaDataService>) linker.requestBinding("com.melnovex.android.reader.view.library.IssueMetaDataService", LibraryJsonParsingService.class, getClass().getClassLoader());
    libraryPublicationIssuePathFactory = (Binding<LibraryPublicationIssuePathFactory>) linker.requestBinding("com.melnovex.android.reader.view.library.services.LibraryPublicationIssuePathFactory", LibraryJsonParsingService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are listed as get bindings rather than members bindings, because they feed the
    // constructor and not injected fields.
    getBindings.add(issueMetaDataService);
    getBindings.add(libraryPublicationIssuePathFactory);
  }

  @Override
  public LibraryJsonParsingService get() {
    LibraryJsonParsingService result = new LibraryJsonParsingService(issueMetaDataService.get(), libraryPublicationIssuePathFactory.get());
    return result;
  }
}
