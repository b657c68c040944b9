/*
 * Runs background tasks on a single static thread pool sized from the CPU count. The pool is
 * created when the class loads, and this class offers no way to shut it down.
 */
package app.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolHelper {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core threads number CPU+1; with 4 CPUs that is 5 core threads.
     */
    private static int CORE_POOL_SIZE = CPU_COUNT + 1;
    /**
     * Threads beyond the core count start only after the 128-slot queue fills; with 4 CPUs the
     * ceiling is 4*2+20 = 28.
     */
    private static int MAX_POOL_SIZE = CPU_COUNT * 2 + 20;
    /**
     * The executor reads this as seconds, so idle non-core threads live about 83 minutes
     * (5000/60).
     */
    private static int KEEP_ALIVE_SECONDS = 5000;
    /**
     * The queue is bounded, so when it and the maximum pool are both full, execute throws
     * RejectedExecutionException under the default policy.
     */
    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(128);
    private static ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger();

        public Thread newThread(Runnable r) {
            // The atomic counter gives each thread a unique numbered name, starting at 0.
            return new Thread(r, "myThreadPool thread:" + threadCount.getAndIncrement());
        }
    };

    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAX_POOL_SIZE,
            KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS,
            workQueue,
            threadFactory);

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
