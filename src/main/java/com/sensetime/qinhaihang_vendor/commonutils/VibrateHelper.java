/*
 * Vibrates the device once if it has a vibrator. On API 26 and later it uses VibrationEffect;
 * below that it uses the older duration-only call, where amplitude has no effect.
 */
package com.sensetime.qinhaihang_vendor.commonutils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibrateHelper {

    /**
     * Default one-shot length in milliseconds and the strength that vibrate uses.
     */
    private static long duration = 500;
    private static int amplitude = 90;
    /**
     * 手机震动
     * */
    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) { // 判断手机硬件是否有振动器
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
                vibrator.vibrate(VibrationEffect.createOneShot(duration,amplitude));
            else
                vibrator.vibrate(duration);
        }
    }

    /**
     * 手机震动
     * */
    public static void vibrateCustom(Context context, long duration, int amplitude) {
        // Takes the same path as vibrate but with the caller's values; on API 26+ createOneShot
        // rejects a non-positive duration, or an amplitude outside 1..255 that is not the
        // default-amplitude constant.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) { // 判断手机硬件是否有振动器
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
                vibrator.vibrate(VibrationEffect.createOneShot(duration,amplitude));
            else
                vibrator.vibrate(duration);
        }
    }
}
