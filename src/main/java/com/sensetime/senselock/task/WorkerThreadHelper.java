/*
 * Lazily created singleton holding two handlers: one bound to the main looper and one bound to a
 * private background thread. The static post, delay and remove methods route Runnables to either
 * thread. The background handler is created asynchronously on that thread, so until it is ready,
 * worker posts are dropped without error; prepare lets callers create the singleton early so the
 * thread is up before it is needed.
 */
package com.sensetime.senselock.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

public class WorkerThreadHelper {
    private static final String TAG = "WorkerThreadHelper";
    private Handler mainHandler;
    /**
     * Volatile because it is written on the worker thread and read by whichever thread posts
     * tasks.
     */
    private volatile Handler workHandler;

    private WorkerThreadHelper() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        // The thread starts here, but workHandler stays null until onLooperPrepared runs on that
        // thread, after the constructor may already have returned.
        new HandlerThread("worker thread") {
            @Override
            protected void onLooperPrepared() {
                Log.d(TAG, "onLooperPrepared: worker thread prepared");
                workHandler = new Handler(getLooper());
            }
        }.start();
    }

    /* 单例工具类，预热 */
    public static void prepare() {
        Log.d(TAG, "prepare: ");
        // Reading the holder field is what triggers construction; the rest only logs whether the
        // worker is ready.
        final WorkerThreadHelper helper = InstanceHolder.INSTANCE;
        if (helper.workHandler == null) {
            Log.d(TAG, "prepare: work thread have not been prepared, prepare it now");
        }
    }

    public static void postToMain(Runnable task) {
        WorkerThreadHelper helper = InstanceHolder.INSTANCE;
        Handler handler = helper.mainHandler;
        // Null tasks are ignored rather than passed to the handler.
        if (handler != null && task != null) {
            handler.post(task);
        }
    }

    public static void postToMainDelayed(Runnable task, long delay) {
        WorkerThreadHelper helper = InstanceHolder.INSTANCE;
        Handler handler = helper.mainHandler;
        if (handler != null && task != null) {
            handler.postDelayed(task, delay);
        }
    }

    public static void removeFromMain(Runnable task) {
        WorkerThreadHelper helper = InstanceHolder.INSTANCE;
        Handler handler = helper.mainHandler;
        if (handler != null && task != null) {
            handler.removeCallbacks(task);
        }
    }

    public static void postToWorker(Runnable task) {
        WorkerThreadHelper helper = InstanceHolder.INSTANCE;
        // May still be null shortly after first use, in which case the task is not run.
        Handler handler = helper.workHandler;
        if (handler != null && task != null) {
            handler.post(task);
        }
    }

    public static void postToWorkerDelayed(Runnable task, long delay) {
        WorkerThreadHelper helper = InstanceHolder.INSTANCE;
        Handler handler = helper.workHandler;
        // A delay of zero or less drops the task entirely instead of running it at once; use
        // postToWorker for immediate work.
        if (handler != null && task != null && delay > 0) {
            handler.postDelayed(task, delay);
        }
    }

    public static void removeFromWorker(Runnable task) {
        WorkerThreadHelper helper = InstanceHolder.INSTANCE;
        Handler handler = helper.workHandler;
        if (handler != null) {
            handler.removeCallbacks(task);
        }
    }

    /* 单例 Holder */
    private static final class InstanceHolder {
        private static final WorkerThreadHelper INSTANCE = new WorkerThreadHelper();
    }
}
