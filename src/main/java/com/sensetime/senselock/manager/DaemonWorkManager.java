/*
 * Background job run by WorkManager that triggers Reporter.report with the application context and
 * always returns success, so no retry is requested.
 */
package com.sensetime.senselock.manager;

import android.support.annotation.NonNull;

import androidx.work.Worker;

import com.sensetime.senselock.task.LogUtils;
import com.sensetime.senselock.task.Reporter;

public class DaemonWorkManager extends Worker {
    private static final String TAG = DaemonWorkManager.class.getSimpleName();

    @NonNull
    @Override
    public WorkerResult doWork() {
        LogUtils.debug(TAG, "DaemonWorkManager doWork");
        Reporter.getInstance().report(getApplicationContext());
        return WorkerResult.SUCCESS;
    }
}
