package com.sensetime.senselock.task;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes an uncaught throwable, with its causes, to the app's daily log file.
 */
public class CrashReporter {
    private static final String TAG = "CrashReporter";

    public static void report(Context context, Throwable ex) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        printWriter.close();
        FileLogger.error(TAG, stringWriter.toString());
    }
}
