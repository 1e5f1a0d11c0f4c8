package com.melrerel.template.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background pool for file and Excel work; execute(Runnable) runs a job off the main thread.
 */
public class ThreadPoolProxyFactory {
    private static volatile ExecutorService sNormalThreadPoolProxy;

    public static ExecutorService getNormalThreadPoolProxy() {
        if (sNormalThreadPoolProxy == null) {
            synchronized (ThreadPoolProxyFactory.class) {
                if (sNormalThreadPoolProxy == null) {
                    sNormalThreadPoolProxy = Executors.newFixedThreadPool(3);
                }
            }
        }
        return sNormalThreadPoolProxy;
    }
}
