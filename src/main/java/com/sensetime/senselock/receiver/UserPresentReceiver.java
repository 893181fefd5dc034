/*
 * Logs each broadcast it receives under the ScreenReceiver tag and does nothing else with it.
 */
package com.sensetime.senselock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sensetime.senselock.task.LogUtils;

public class UserPresentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.debug("ScreenReceiver", "亮屏广播 = " + intent.getAction());
    }
}
