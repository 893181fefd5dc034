package com.sensetime.senselock.setting.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system settings page behind each row of the permission screen.
 */
public class PermissionIntents {

    public static void openFloatWindowSettings(Activity activity) {
        open(activity, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri(activity)));
    }

    public static void openBackgroundSettings(Activity activity) {
        open(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri(activity)));
    }

    public static void openBatterySettings(Activity activity) {
        open(activity, new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
    }

    public static void openSystemLockSettings(Activity activity) {
        open(activity, new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }

    private static Uri packageUri(Activity activity) {
        return Uri.parse("package:" + activity.getPackageName());
    }

    /**
     * A device without the page leaves the row as it is instead of crashing.
     */
    private static void open(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
