package util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads of the printer SDK: execute() runs short or blocking jobs on a shared pool,
 * post() gives a long-running loop (such as a socket receive loop) a thread of its own.
 */
public class TaskExecutor {

    public static final ExecutorService pool = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        pool.execute(runnable);
    }

    public static void post(Runnable runnable) {
        Thread thread = new Thread(runnable, "TaskExecutor-post");
        thread.setDaemon(true);
        thread.start();
    }
}
