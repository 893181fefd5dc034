/*
 * Reacts to storage mount, unmount and removal broadcasts by sending a report. When a non-empty
 * password is stored and the overlay permission is granted, it also starts LockBackActivity and
 * shows the lock window. Other actions are only logged.
 */
package com.sensetime.senselock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sensetime.senselock.lock.LockBackActivity;
import com.sensetime.senselock.lock.LockWindow;
import com.sensetime.senselock.setting.password.PasswordStorage;
import com.sensetime.senselock.task.AlertWindowHelper;
import com.sensetime.senselock.task.LogUtils;
import com.sensetime.senselock.task.Reporter;

/**
 * SD卡 相关状态广播
 */
public class SDStatusReceiver extends BroadcastReceiver {

    private static final String logTag = SDStatusReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.debug(logTag, "接收到开机SD卡挂载的广播 = " + action);
        if (action.equals(Intent.ACTION_MEDIA_MOUNTED)
                || action.equals(Intent.ACTION_MEDIA_UNMOUNTED)
                || action.equals(Intent.ACTION_MEDIA_REMOVED)
        ) {
            // The report is sent for all three storage actions, before and regardless of the lock
            // checks below.
            Reporter.getInstance().report(context);
            //获取保存的密码。不为空且有悬浮窗权限时显示锁屏
            String pwd = PasswordStorage.loadPassword(context);
            boolean hasAlertWindowPermission = AlertWindowHelper.hasAlertWindowPermission(context);
            LogUtils.info(logTag, "hasAlertWindowPermission = " + hasAlertWindowPermission);
            LogUtils.info(logTag, "pwd empty = " + TextUtils.isEmpty(pwd));
            // An empty or null password counts as no lock being set, so nothing is shown.
            if (!TextUtils.isEmpty(pwd) && hasAlertWindowPermission) {
                LockBackActivity.start(context);
                LockWindow.getInstance().show(context);
            }
        }

    }
}
