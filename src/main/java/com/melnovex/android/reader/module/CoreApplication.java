/*
 * Owns the app's Dagger object graph, built in onCreate from the four modules returned by
 * getModules, and exposes inject so components can have their members filled from it. It also
 * creates an analytics tracker from an XML resource. It keeps at most one download task per
 * publication issue, keyed by the issue's UUID.
 */
package com.melnovex.android.reader.module;

import android.app.Application;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.view.library.services.bundle.RangedFileDownloadAsyncTask;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import dagger.ObjectGraph;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CoreApplication extends Application {
  private ObjectGraph graph;

  /**
   * Manages background tasks.
   */
  private Map<UUID, RangedFileDownloadAsyncTask> taskMap = new HashMap<UUID, RangedFileDownloadAsyncTask>();

  private Tracker appTracker;

  @Override
  public void onCreate() {
    super.onCreate();
    // This must run before any inject call; until then graph is null and inject would throw.
    graph = ObjectGraph.create(getModules().toArray());
    appTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
  }

  protected List<Object> getModules() {
    return Arrays.asList(
      new CoreModule(),
      new AndroidModule(this),
      new LibraryModule(),
      new IssueModule());
  }

  public void inject(Object object) {
    graph.inject(object);
  }

  public void setCurrentBackgroundTaskForPublicationIssue(UUID publicationIssueUUID, RangedFileDownloadAsyncTask task) {
    // A second put for the same UUID replaces the earlier task. The getter returns null for a UUID
    // that was never stored.
    taskMap.put(publicationIssueUUID, task);
  }

  public RangedFileDownloadAsyncTask getCurrentBackgroundTaskForPublicationIssue(UUID publicationIssueUUID)  {
    return taskMap.get(publicationIssueUUID);
  }
}
