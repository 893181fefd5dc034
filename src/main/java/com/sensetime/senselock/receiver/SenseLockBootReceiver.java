/*
 * Sends a report once the device finishes booting; other actions delivered to this receiver are
 * only logged.
 */
package com.sensetime.senselock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sensetime.senselock.task.LogUtils;
import com.sensetime.senselock.task.Reporter;

public class SenseLockBootReceiver extends BroadcastReceiver {

    private static final String logTag = SenseLockBootReceiver.class.getSimpleName();
    /**
     * Action strings are written out literally and must match the broadcast names exactly.
     */
    private static final String bootCompletedAction = "android.intent.action.BOOT_COMPLETED";
    private static final String lockedBootCompletedAction = "android.intent.action.LOCKED_BOOT_COMPLETED";

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        LogUtils.debug(logTag, "接收到开机广播 = " + action);
        // TextUtils.equals accepts a null action, which simply skips the report.
        if (TextUtils.equals(action, bootCompletedAction)) {
            LogUtils.debug(logTag, "接收到开机广播");

            Reporter.getInstance().report(context);
        }
    }
}
