/*
 * Gives the app one shared executor for background work.
 */
package com.rentalio.commons.threadpool;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The readers' background threads.
 */
public class GlobalThreadPool {
    /**
     * Two threads; extra tasks wait in a queue until one is free.
     */
    public static final Executor THREAD_POOL_EXECUTOR = Executors.newFixedThreadPool(2);
}
