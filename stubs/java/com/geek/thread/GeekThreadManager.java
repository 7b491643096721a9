// Stand-in for the geek thread pool's GeekThreadManager: a pool of four daemon threads taking queued tasks by
// priority (NORMAL before LOW).
package com.geek.thread;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class GeekThreadManager {
    private static final GeekThreadManager INSTANCE = new GeekThreadManager();
    private final AtomicInteger count = new AtomicInteger();
    private final ThreadPoolExecutor pool = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<>(), r -> {
        Thread t = new Thread(r, "geek-thread-" + count.incrementAndGet());
        t.setDaemon(true);
        return t;
    });

    private GeekThreadManager() { pool.allowCoreThreadTimeOut(true); }

    public static GeekThreadManager getInstance() { return INSTANCE; }

    public void execute(GeekRunnable task, ThreadType type) { pool.execute(task); }
}
