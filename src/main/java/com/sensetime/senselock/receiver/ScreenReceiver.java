/*
 * Hides the lock window when the screen turns off and shows it again, with LockBackActivity, when
 * the screen turns on. Showing needs three things: the call state recorded in LockWindow is idle,
 * a non-empty password is stored, and the overlay permission is granted. The password and
 * permission checks match the ones SDStatusReceiver uses.
 */
package com.sensetime.senselock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sensetime.senselock.lock.LockBackActivity;
import com.sensetime.senselock.lock.LockWindow;
import com.sensetime.senselock.setting.password.PasswordStorage;
import com.sensetime.senselock.task.AlertWindowHelper;
import com.sensetime.senselock.task.LogUtils;

/**
 * 屏幕亮暗状态广播
 * BackService registers this receiver at runtime. Screen on and off broadcasts reach only
 * receivers registered that way.
 */
public class ScreenReceiver extends BroadcastReceiver {

    private static final String logTag = "ScreenReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.info(logTag,"onReceive: context = " + context.toString());
        LogUtils.info(logTag,"onReceive: action = " + intent.getAction());

        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            // Unlike the ringing case in PhoneStatusReceiver, which passes true twice, the second
            // argument here is false.
            LockWindow.getInstance().dismiss(true, false);
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            //仅在非通话状态下显示锁屏
            if(LockWindow.getInstance().getCallState() == TelephonyManager.CALL_STATE_IDLE){
                //获取保存的密码。不为空且有悬浮窗权限时显示锁屏
                String pwd = PasswordStorage.loadPassword(context);
                boolean hasAlertWindowPermission = AlertWindowHelper.hasAlertWindowPermission(context);
                LogUtils.info(logTag, "hasAlertWindowPermission = " + hasAlertWindowPermission);
                LogUtils.info(logTag, "pwd empty = " + TextUtils.isEmpty(pwd));
                if (!TextUtils.isEmpty(pwd) && hasAlertWindowPermission) {
                    LockBackActivity.start(context);
                    LockWindow.getInstance().show(context);
                }
            }
        }
    }

}
