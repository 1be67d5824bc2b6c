/*
 * Process-wide singleton wrapping one ThreadPoolExecutor that runs submitted Runnables. The
 * instance is created eagerly when the class loads, and every method delegates to that one
 * executor.
 */
package app.download.core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    private static final int CORE_POOL_SIZE = 100;
    private static final int MAX_POOL_SIZE = 100;
    private static ThreadPoolManager INSTANCE = new ThreadPoolManager();
    private final ThreadPoolExecutor executor;

    private ThreadPoolManager() {
        // Core and max are both 100 and the queue is unbounded. Up to 100 threads are created, and
        // further tasks wait in the queue. The 0 ms keep-alive applies only to threads beyond the
        // core count.
        this.executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable command) {
        // A null command is ignored here instead of reaching the executor, which would throw
        // NullPointerException.
        if(command != null) {
            this.executor.execute(command);
        }
    }

    public long getCompletedTaskCount() {
        return this.executor.getCompletedTaskCount();
    }

    public int getPoolSize() {
        return this.executor.getPoolSize();
    }

    public int getQueueSize() {
        return this.executor.getQueue().size();
    }

    public boolean isIdle() {
        return this.executor.getActiveCount() == 0;
    }

    public void prestartThreads() {
        if(!this.executor.isShutdown()) {
            // Tries to start one idle core thread; only when that returns false does it ask for
            // all core threads.
            boolean started = this.executor.prestartCoreThread();
            if(!started) {
                this.executor.prestartAllCoreThreads();
            }
        }

    }

    /**
     * After shutdown, queued tasks still run but execute rejects new ones. The singleton executor
     * cannot be restarted.
     */
    public void shutdown() {
        this.executor.shutdown();
    }
}
