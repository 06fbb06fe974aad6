/*
 * Declares the issue-viewing services as Dagger singletons and lists the seven classes whose
 * members this module may inject. fileSystemImageLoader and bookmarkingDatabaseHelper take a Bus,
 * and fileSystemImageLoader also takes a PathFactory, but this module provides neither. Both also
 * take the @ForApplication Context that AndroidModule supplies. The graph therefore has to contain
 * other modules that provide these types alongside this one.
 */
package com.melnovex.android.reader.module;

import android.content.Context;
import android.widget.ImageView;

import com.melnovex.android.reader.util.PathFactory;
import com.melnovex.android.reader.util.TranslateAdapterItemNumberService;
import com.melnovex.android.reader.view.issueview.bookmarking.BookmarkingDatabaseHelper;
import com.melnovex.android.reader.view.issueview.page.ImageViewRecyclingService;
import com.melnovex.android.reader.view.issueview.page.PageFragment;
import com.melnovex.android.reader.view.issueview.page.ScaleFactorService;
import com.melnovex.android.reader.view.issueview.page.imageloader.DrawableLoader;
import com.melnovex.android.reader.view.issueview.page.imageloader.FileSystemImageLoader;
import com.melnovex.android.reader.view.issueview.page.imageloader.NonCachingDrawableLoader;
import com.melnovex.android.reader.view.issueview.page.imageloader.ResourceManager;
import com.melnovex.android.reader.view.issueview.page.touch.DefaultPageRegionOnSwipeEvent;
import com.melnovex.android.reader.view.issueview.page.touch.DefaultPageRegionScrollEvent;
import com.melnovex.android.reader.view.issueview.viewpager.IssueViewPagerFragment;
import com.melnovex.android.reader.view.issueview.viewpager.PageContainerFragment;
import com.melnovex.android.reader.view.issueview.viewpager.stacks.StackPagesFragment;
import com.tordario.android.reader.stack.utilities.StackPagesUtilities;
import com.squareup.otto.Bus;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * complete = false lets Dagger accept this module on its own despite its unresolved dependencies;
 * those are resolved when the full graph is linked.
 */
@dagger.Module(complete = false,
    injects = {
        StackPagesFragment.class,
        IssueViewPagerFragment.class,
        PageContainerFragment.class,
        PageFragment.class,
        DefaultPageRegionScrollEvent.class,
        DefaultPageRegionOnSwipeEvent.class,
        BookmarkingDatabaseHelper.class
    })
public class IssueModule {

    @Provides @Singleton
    ScaleFactorService scaleFactorService() {
        return new ScaleFactorService();
    }

    @Provides @Singleton ImageViewRecyclingService imageViewRecyclingService() {
        return new ImageViewRecyclingService();
    }

    @Provides @Singleton TranslateAdapterItemNumberService provideTranslateAdapterItemNumberService() {
        return new TranslateAdapterItemNumberService();
    }

    // The helper receives the StackPagesUtilities singleton provided below, so it shares one
    // instance with every other class injected with that type.
    @Provides @Singleton BookmarkingDatabaseHelper bookmarkingDatabaseHelper(@ForApplication Context context, Bus bus, StackPagesUtilities stackPagesUtilities) {
        return new BookmarkingDatabaseHelper(context, bus, stackPagesUtilities);
    }

    @Provides @Singleton StackPagesUtilities stackPagesUtilities() {
        return new StackPagesUtilities();
    }

    // The loader is obtained from FileSystemImageLoader's static getImageLoader and is given both
    // the context's Resources and the context itself. The DrawableLoader argument resolves to the
    // NonCachingDrawableLoader provided below.
    @Provides @Singleton ResourceManager<ImageView> fileSystemImageLoader(@ForApplication Context context, PathFactory pathFactory, DrawableLoader drawableLoader, Bus bus) {
      return FileSystemImageLoader.getImageLoader(context.getResources(), pathFactory, drawableLoader, context, bus);
    }

    @Provides @Singleton DrawableLoader provideNonCachingDrawableLoader() {
      return new NonCachingDrawableLoader();
    }
}
