/*
 * A single process-wide executor with 100 fixed threads and an unbounded queue, created eagerly
 * when the class loads; tasks beyond 100 running ones wait in the queue instead of being rejected.
 */
package app.download.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtils {
    /**
     * 核心线程数
     */
    private static final int corePoolSize = 100;
    /**
     * 最大线程数
     */
    private static final int maxPoolSize = 100;

    private final ThreadPoolExecutor executor;

    private ThreadPoolUtils() {
        // Core and maximum are equal and the queue has no bound, so the pool never grows past 100
        // and the zero keep-alive does not apply to core threads.
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    private static ThreadPoolUtils instance = new ThreadPoolUtils();

    public static ThreadPoolUtils getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        // Null tasks are dropped silently; after shutdown the executor's default policy rejects
        // new ones with RejectedExecutionException.
        if (runnable == null) {
            return;
        }
        executor.execute(runnable);
    }

    public long getCompletedTaskCount() {
        return executor.getCompletedTaskCount();
    }

    public int getPoolSize() {
        return executor.getPoolSize();
    }

    public int getQueueSize() {
        return executor.getQueue().size();
    }

    public boolean isIdle() {
        return executor.getActiveCount() == 0;
    }

    public void prestartCoreThreads() {
        if (!executor.isShutdown()) {
            // Starts one core thread if fewer than 100 exist; when none was started,
            // prestartAllCoreThreads is called.
            if (!executor.prestartCoreThread()) {
                executor.prestartAllCoreThreads();
            }
        }
    }

    public void shutdown() {
        executor.shutdown();
    }
}
