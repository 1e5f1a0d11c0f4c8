/*
 * Runnable that passes the task's result to the listener's onSuccess.
 */
package app.dispatch;

public final class SuccessTask implements Runnable {
    public final SuccessDispatcher holder;
    public final Task task;

    public SuccessTask(SuccessDispatcher successDispatcher, Task task) {
        this.holder = successDispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        // The null check and the callback happen inside one synchronized block on the
        // SuccessDispatcher's lock, so both see the same listener.
        synchronized (SuccessDispatcher.getLock(this.holder)) {
            SuccessDispatcher successDispatcher = this.holder;
            if (SuccessDispatcher.getListener(successDispatcher) != null) {
                SuccessDispatcher successDispatcher2 = this.holder;
                SuccessDispatcher.getListener(successDispatcher2).onSuccess(this.task.getResult());
            }
        }
    }
}
