/*
 * Level-named wrappers over android.util.Log that all pass through print, which writes only while
 * the static enabled flag is true.
 */
package com.sensetime.senselock.task;

import android.util.Log;

public class LogUtils {
    /**
     * As a static boolean this starts false, and while it is false every call is dropped.
     */
    private static boolean enabled;
    public static void warn(String tag, String msg) {
        print(tag, msg, 'w');
    }

    public static void error(String tag, String msg) {
        print(tag, msg, 'e');
    }

    public static void debug(String tag, String msg) {
        print(tag, msg, 'd');
    }

    public static void info(String tag, String msg) {
        print(tag, msg, 'i');
    }

    public static void verbose(String tag, String msg) {
        print(tag, msg, 'v');
    }

    /**
     * Each level character maps to a Log method. Any unrecognised character is logged at verbose.
     */
    private static void print(String tag, String msg, char level) {
        // A false flag discards the message before any level is checked.
        if (enabled) {
            if ('e' == level) {
                Log.e(tag, msg);
            } else if ('w' == level) {
                Log.w(tag, msg);
            } else if ('d' == level) {
                Log.d(tag, msg);
            } else if ('i' == level) {
                Log.i(tag, msg);
            } else {
                Log.v(tag, msg);
            }
        }
    }
}
