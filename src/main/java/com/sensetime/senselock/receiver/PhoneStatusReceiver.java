/*
 * Copies the phone's call state into the shared LockWindow instance and decides whether the lock
 * screen comes back when a call ends. An outgoing-call broadcast records off-hook directly. Any
 * other broadcast reads the current state from TelephonyManager. Idle re-shows the lock window and
 * LockBackActivity if forceUnlocked or lockShowing is set, and ringing dismisses the window.
 */
package com.sensetime.senselock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sensetime.senselock.lock.LockBackActivity;
import com.sensetime.senselock.lock.LockWindow;
import com.sensetime.senselock.task.LogUtils;

public class PhoneStatusReceiver extends BroadcastReceiver {
    private static final String logTag = PhoneStatusReceiver.class.getSimpleName();


    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtils.info(logTag, "action = " + intent.getAction());

        //如果是去电(拨出)
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_NEW_OUTGOING_CALL)) {
            // Records off-hook without asking TelephonyManager; this is the value ScreenReceiver
            // compares with CALL_STATE_IDLE before it shows the lock.
            LockWindow.getInstance().setCallState(TelephonyManager.CALL_STATE_OFFHOOK);

        } else {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            LockWindow.getInstance().setCallState(tm.getCallState());

            switch (tm.getCallState()) {//获取手机呼叫的通话功能状态
                case TelephonyManager.CALL_STATE_IDLE: {//CALL_STATE_IDLE;无任何状态时（挂断）
                    LogUtils.info(logTag, "CALL_STATE_IDLE");

                    // forceUnlocked is cleared before showing, so a later idle broadcast re-shows
                    // the lock only if lockShowing is set.
                    if (LockWindow.forceUnlocked) {
                        LockWindow.forceUnlocked = false;
                        LockWindow.getInstance().show(context.getApplicationContext());
                        LockBackActivity.start(context);
                    } else if (LockWindow.lockShowing) {
                        LockWindow.getInstance().show(context.getApplicationContext());
                        LockBackActivity.start(context);
                    }

                    break;
                }
                case TelephonyManager.CALL_STATE_RINGING: {
                    // Hides the lock window while the phone rings; the idle branch above brings it
                    // back after the call.
                    LockWindow.getInstance().dismiss(true, true);
                    LogUtils.info(logTag, "CALL_STATE_RINGING");
                    break;
                }
                case TelephonyManager.CALL_STATE_OFFHOOK: {
                    LogUtils.info(logTag, "CALL_STATE_OFFHOOK");
                    //接听、播出返回
                    break;
                }
            }
        }
    }
}
