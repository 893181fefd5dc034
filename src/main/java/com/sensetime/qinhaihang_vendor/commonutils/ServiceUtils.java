/*
 * Reports whether a service whose class name equals serviceName is running, by scanning up to 100
 * entries from ActivityManager.getRunningServices. The comparison is exact, so serviceName must be
 * the fully qualified class name, e.g. com.example.MyService.
 */
package com.sensetime.qinhaihang_vendor.commonutils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceUtils {
    /*
     * 判断服务是否开启
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        // 获取ActivityManager
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // 获取正在运行的serviceList
        List<ActivityManager.RunningServiceInfo> runningService = activityManager
                .getRunningServices(100);
        // 遍历
        for (int i = 0; i < runningService.size(); i++) {
            // 得到服务的类名
            String cls = runningService.get(i).service.getClassName();
            // 判断是否一样
            if (cls.equals(serviceName)) {

                return true;
            }
        }
        return false;
    }
}
