/*
 * Stand-in for the early androidx.work Worker, which no registry serves: only the members this
 * app calls. WorkManager creates a new instance for each run and hands it the application context.
 */
package androidx.work;

import android.content.Context;

public abstract class Worker {
    public enum WorkerResult {
        SUCCESS, FAILURE, RETRY
    }

    private Context applicationContext;

    public abstract WorkerResult doWork();

    public final Context getApplicationContext() {
        return applicationContext;
    }

    void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }
}
