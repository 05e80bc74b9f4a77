package com.rentalio.bookreader.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The thread on which page markers and contents are read.
 */
public class ExecutorHolder {
    public static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    public static final Executor executor = EXECUTOR;
}
