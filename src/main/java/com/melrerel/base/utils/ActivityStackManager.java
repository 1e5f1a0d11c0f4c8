/*
 * Keeps weak references to activities, so tracking them does not keep them from being collected.
 * Callers add and remove references. Each bulk action takes a snapshot of the still-live
 * activities under the lock, then finishes or recreates them outside it.
 */
package com.melrerel.base.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, in the order they were created.
 */
public class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final List<WeakReference<Activity>> mActivities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(WeakReference<Activity> reference) {
        if (reference != null) {
            mActivities.add(reference);
        }
    }

    public synchronized void removeActivity(WeakReference<Activity> reference) {
        // WeakReference keeps Object equality, so only the very instance that was passed to
        // addActivity is removed.
        mActivities.remove(reference);
    }

    private synchronized List<Activity> alive() {
        List<Activity> list = new ArrayList<>();
        for (WeakReference<Activity> ref : mActivities) {
            Activity activity = ref.get();
            if (activity != null) {
                list.add(activity);
            }
        }
        return list;
    }

    /** Finishes every open activity of the given class. */
    public void killActivity(Class<?> cls) {
        for (Activity activity : alive()) {
            // Matches the exact class only, so subclasses of cls stay open; activities that are
            // already finishing are skipped.
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void killAllActivity() {
        for (Activity activity : alive()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Recreates every open activity except those of the given class (after a language change). */
    public void recreateAllActivity(Class<?> except) {
        for (Activity activity : alive()) {
            if (!activity.getClass().equals(except) && !activity.isFinishing()) {
                // Works on the snapshot, so changes to the list during recreate do not disturb the
                // loop.
                activity.recreate();
            }
        }
    }
}
