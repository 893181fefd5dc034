package com.sensetime.ad.sdk.utils;

import android.util.Log;

import com.sensetime.ad.sdk.callback.IReportLogCallback;

/**
 * SDK log: each line goes to logcat and, once a callback is set, to the callback too.
 */
public class LogUtils {
    private static IReportLogCallback mLogCallback;

    public static void setmLogCallback(IReportLogCallback logCallback) {
        mLogCallback = logCallback;
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        if (mLogCallback != null) {
            mLogCallback.log('e', tag, msg);
        }
    }
}
