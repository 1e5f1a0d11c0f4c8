/*
 * Runnable that runs on the executor and passes the task's exception to the dispatcher's listener
 * while holding the dispatcher's lock.
 */
package app.dispatch;

public final class FailureTask implements Runnable {
    public final ExecutorDispatcher dispatcher;
    public final Task task;

    public FailureTask(ExecutorDispatcher ExecutorDispatcher, Task task) {
        this.dispatcher = ExecutorDispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        // The listener is public and mutable, so it is checked again here in case it became null
        // after dispatch queued this task.
        synchronized (ExecutorDispatcher.getLock(this.dispatcher)) {
            ExecutorDispatcher ExecutorDispatcher = this.dispatcher;
            if (ExecutorDispatcher.getListener(ExecutorDispatcher) != null) {
                ExecutorDispatcher ExecutorDispatcher2 = this.dispatcher;
                ExecutorDispatcher.getListener(ExecutorDispatcher2).onFailure((Exception) util.Checks.checkNotNull(this.task.getException()));
            }
        }
    }
}
