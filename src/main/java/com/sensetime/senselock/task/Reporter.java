package com.sensetime.senselock.task;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.sensetime.qinhaihang_vendor.commonutils.ServiceUtils;
import com.sensetime.senselock.Constants;
import com.sensetime.senselock.service.DaemonService;
import com.sensetime.senselock.service.GuardService;

/**
 * Keeps the lock's services alive: when BackService is not running, the daemon pair is started,
 * and the pair starts BackService.
 */
public class Reporter {
    private static final String TAG = "Reporter";
    private static Reporter instance;

    public static Reporter getInstance() {
        if (instance == null) {
            synchronized (Reporter.class) {
                if (instance == null) {
                    instance = new Reporter();
                }
            }
        }
        return instance;
    }

    /**
     * Schedules the periodic daemon work (API 23 and up) and reports once.
     */
    public void init(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DaemonScheduler.getInstance().scheduleDaemonWork();
        }
        report(context);
    }

    public void report(Context context) {
        if (ServiceUtils.isServiceRunning(context, Constants.BACK_SERVICE_CLASS_NAME)) {
            return;
        }
        LogUtils.debug(TAG, "BackService not running, start daemon services");
        ContextCompat.startForegroundService(context, new Intent(context, DaemonService.class));
        ContextCompat.startForegroundService(context, new Intent(context, GuardService.class));
    }
}
