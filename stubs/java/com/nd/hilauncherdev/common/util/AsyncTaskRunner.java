// Stand-in for the launcher's background task runner.
package com.nd.hilauncherdev.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AsyncTaskRunner {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private AsyncTaskRunner() {
    }

    /** Runs the task on a worker thread. */
    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
