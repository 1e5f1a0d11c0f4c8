package device.log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * One worker thread shared by every PrinterFacade, so printer exchanges never overlap.
 */
public class TaskRunner {
    private static final TaskRunner instance = new TaskRunner();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskRunner getInstance() {
        return instance;
    }

    public <T> Future<T> submit(Callable<T> task) {
        return executor.submit(task);
    }
}
