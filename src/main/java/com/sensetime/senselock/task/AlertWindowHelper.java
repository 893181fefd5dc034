/*
 * Checks whether the app may draw windows over other apps. Before API 23 this is an ordinary
 * manifest permission check; from API 23 on it asks Settings.canDrawOverlays, since that
 * permission is then granted by the user in system settings.
 */
package com.sensetime.senselock.task;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

public class AlertWindowHelper {
    private static String TAG = "AlertWindowHelper";
    /**
     * 判断是否具备系统弹窗权限
     * @return true or false
     */
    public static boolean hasAlertWindowPermission(Context context) {
        // Branches on API level because SYSTEM_ALERT_WINDOW is only checkable as a normal
        // permission below Android M.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            boolean hasPermission = context.checkCallingOrSelfPermission(Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_GRANTED;
            Log.d(TAG, "hasAlertWindowPermission: SDK_INT < 23, result = " + hasPermission);
            return hasPermission;
        } else {
            Log.d(TAG, "hasAlertWindowPermission: SDK_INT >= 23, result = " + false);
            return Settings.canDrawOverlays(context);
        }
    }
}
