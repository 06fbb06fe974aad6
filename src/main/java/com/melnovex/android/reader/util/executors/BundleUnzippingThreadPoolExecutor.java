package com.melnovex.android.reader.util.executors;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the unzipping of downloaded bundles. A type of its own so that Dagger can tell the pools
 * apart.
 */
public class BundleUnzippingThreadPoolExecutor extends ThreadPoolExecutor {

    public BundleUnzippingThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }
}
