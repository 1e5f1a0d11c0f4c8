/*
 * Lazily creates one shared single-thread executor, so log file writes run off the caller's thread
 * and in the order they were submitted.
 */
package com.brirorex.printer.jxsdk;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background executors of the SDK: one ordered thread for log file writes.
 */
public class JXExecutors {
    /**
     * Volatile so the unlocked first check in logger() sees a fully built executor.
     */
    private static volatile ExecutorService sLogger;

    public static Executor logger() {
        if (sLogger == null) {
            synchronized (JXExecutors.class) {
                if (sLogger == null) {
                    sLogger = Executors.newSingleThreadExecutor(r -> {
                        Thread t = new Thread(r, "jx-logger");
                        t.setDaemon(true);
                        return t;
                    });
                }
            }
        }
        return sLogger;
    }
}
