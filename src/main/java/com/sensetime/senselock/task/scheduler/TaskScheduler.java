/*
 * Main-thread scheduler that posts Runnables to the main looper and also records each one under a
 * long key so it can be cancelled later. A key holds only the last task posted with it, so posting
 * again under the same key leaves the earlier task running but no longer cancellable by key. The
 * unkeyed methods use key 0, which is the same slot as an explicit key of 0.
 */
package com.sensetime.senselock.task.scheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class TaskScheduler {
    /**
     * Entries stay after their task runs or is cancelled by key; only cancelAll clears the map.
     */
    private ConcurrentMap<Long, Runnable> tasks;
    private Handler mainHandler;
    private static final long DEFAULT_KEY = 0;

    private TaskScheduler() {
        this.tasks = new ConcurrentHashMap<>();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static TaskScheduler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void post(Runnable task) {
        mainHandler.post(task);
        // Overwrites any earlier default task, so cancelDefault can stop only the most recent one.
        tasks.put(DEFAULT_KEY, task);
    }

    public void postWithKey(Runnable task, long key) {
        mainHandler.post(task);
        tasks.put(key, task);
    }

    public void postDelayed(Runnable task, long delay) {
        mainHandler.postDelayed(task, delay);
        tasks.put(DEFAULT_KEY, task);
    }

    public void postDelayedWithKey(Runnable task, long delay, long key) {
        mainHandler.postDelayed(task, delay);
        tasks.put(key, task);
    }

    /**
     * Cancels only the pending callback; the entry stays, so a second call simply removes nothing
     * more.
     */
    public void cancelByKey(long key) {
        if (tasks.containsKey(key)) {
            mainHandler.removeCallbacks(tasks.get(key));
        }
    }

    public void cancelDefault() {
        if (tasks.containsKey(DEFAULT_KEY)) {
            mainHandler.removeCallbacks(tasks.get(DEFAULT_KEY));
        }
    }

    public void cancelAll() {
        // Removes every recorded task from the main handler and then empties the map, so later
        // key-based cancels find nothing.
        for (Map.Entry<Long, Runnable> entry: tasks.entrySet()) {
            mainHandler.removeCallbacks(entry.getValue());
        }
        tasks.clear();
    }

    private static final class InstanceHolder {
        static final TaskScheduler INSTANCE = new TaskScheduler();
    }
}
