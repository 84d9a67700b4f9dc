// Stand-in for the launcher's background task runner.
package com.nd.hilauncherdev.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class AsyncTaskRunner {

    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /** Tasks given and not yet ended. */
    private static final AtomicInteger unfinished = new AtomicInteger();

    private AsyncTaskRunner() {
    }

    /** Runs the task on a worker thread. */
    public static void execute(final Runnable task) {
        unfinished.incrementAndGet();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    unfinished.decrementAndGet();
                }
            }
        });
    }

    /** Waits until every task given so far has ended; false if one still runs after the timeout. */
    public static boolean awaitIdle(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (unfinished.get() > 0) {
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            Thread.sleep(10);
        }
        return true;
    }
}
