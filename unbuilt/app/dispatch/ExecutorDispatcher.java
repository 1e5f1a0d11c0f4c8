/*
 * Hands a task to an executor so that the listener's failure callback runs there. The lock field
 * guards the listener and is shared with FailureTask, which reaches both through the static
 * accessors.
 */
package app.dispatch;

import java.util.concurrent.Executor;

public final class ExecutorDispatcher implements Dispatcher {
    public final Executor executor;
    public Listener listener;
    public final Object lock = new Object();

    public ExecutorDispatcher(Executor executor, Listener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public static Listener getListener(ExecutorDispatcher dispatcher) {
        return dispatcher.listener;
    }

    public static Object getLock(ExecutorDispatcher dispatcher) {
        return dispatcher.lock;
    }

    @Override
    public final void dispatch(Task task) {
        if (task.isCancelled() || task.isDone()) {
            return;
        }
        // The listener is read under the same lock FailureTask uses. A null listener means nothing
        // gets queued.
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }
        // The listener is called on the executor, outside the lock
        this.executor.execute(new FailureTask(this, task));
    }
}
