/*
 * Installs itself as the default uncaught-exception handler and remembers the handler it replaced.
 * On a crash it reports the throwable through CrashReporter, waits three seconds, and then passes
 * the same thread and throwable to that earlier handler. init must run first, because it supplies
 * both the context used for reporting and the handler to delegate to.
 */
package com.sensetime.senselock.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.sensetime.senselock.task.CrashReporter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 上报未捕获的异常，然后交给系统默认的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";

    private static CrashHandler INSTANCE = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Map<String, String> deviceInfo = new HashMap<String, String>();

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // If no handler was installed before init, the crash is neither reported nor forwarded.
        if (defaultHandler != null) {
            if (handleException(ex)) {
                try {
                    // The pause gives the report time to go out before the earlier handler runs,
                    // which on Android normally ends the process. An interrupt only shortens the
                    // pause.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                }
            }
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private boolean handleException(Throwable ex) {
        // Returning false skips the pause.
        if (ex == null) {
            return false;
        }
        CrashReporter.report(context, ex);
        ex.printStackTrace();
        return true;
    }

    private void collectDeviceInfo() {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);

            if (packageInfo != null) {
                // A missing version name is stored as the text "null".
                String versionName = packageInfo.versionName == null ? "null" : packageInfo.versionName;
                String versionCode = packageInfo.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }

        } catch (PackageManager.NameNotFoundException e) {
        }

        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // Field.get ignores its argument for static fields, so each static Build constant
                // is read. Fields that fail with the caught exceptions are skipped.
                deviceInfo.put(field.getName(), field.get("").toString());
            } catch (IllegalArgumentException | IllegalAccessException e) {
            }
        }
    }

    private String stackTraceToString(Throwable ex) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();

        // Appends the trace of each cause in the chain after the top-level trace.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        return stringWriter.toString();
    }
}
