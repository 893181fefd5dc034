/*
 * Stand-in for the early androidx.work WorkManager, which no registry serves. Like the real one it
 * is set up by a content provider (WorkManagerInitializer) with the application context before
 * the app's code runs. enqueue keeps each periodic request and, off the main thread, runs a new
 * instance of its Worker class at once and then every interval, each time its constraints hold.
 */
package androidx.work;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class WorkManager {
    private static final String TAG = "WorkManager";
    private static WorkManager instance;

    private final Context context;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, TAG);
                    thread.setDaemon(true);
                    return thread;
                }
            });

    private WorkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    static synchronized void initialize(Context context) {
        instance = new WorkManager(context);
    }

    /**
     * Throws until WorkManagerInitializer has run, as the real one does.
     */
    public static synchronized WorkManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("WorkManager is not initialized");
        }
        return instance;
    }

    public void enqueue(final PeriodicWorkRequest request) {
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (request.constraints.hold(context)) {
                    runWorker(request);
                }
            }
        }, 0, request.intervalMillis, TimeUnit.MILLISECONDS);
    }

    private void runWorker(PeriodicWorkRequest request) {
        try {
            Worker worker = request.workerClass.newInstance();
            worker.setApplicationContext(context);
            Log.d(TAG, request.workerClass.getSimpleName() + " result = " + worker.doWork());
        } catch (Exception e) {
            Log.e(TAG, "worker failed", e);
        }
    }
}
