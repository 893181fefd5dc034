/*
 * Lazily created singleton that schedules DaemonWorkManager as periodic background work through
 * WorkManager. Each call to scheduleDaemonWork enqueues a new periodic request, so calling it
 * twice registers two independent repeating jobs.
 */
package com.sensetime.senselock.task;

import android.os.Build;
import android.support.annotation.RequiresApi;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.sensetime.senselock.manager.DaemonWorkManager;

import java.util.concurrent.TimeUnit;

public class DaemonScheduler {
    private static DaemonScheduler instance;

    public static DaemonScheduler getInstance() {
        // Double-checked locking: the unsynchronized check skips the lock once created, the inner
        // check stops two threads that both passed the first one from each creating an instance.
        if (instance == null) {
            synchronized (DaemonScheduler.class) {
                if (instance == null) {
                    instance = new DaemonScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * Device-idle constraints only exist from API 23, hence the requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void scheduleDaemonWork() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .setRequiresDeviceIdle(true)
                .build();

        // Fifteen minutes is the shortest repeat interval WorkManager accepts for periodic work.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(DaemonWorkManager.class,15, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .build();

        WorkManager.getInstance().enqueue(request);
    }
}
