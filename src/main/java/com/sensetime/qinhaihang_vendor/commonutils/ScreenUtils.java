/*
 * Holds display-size helpers, a dp-to-pixel converter and a call that lets an Activity appear over
 * the lock screen; each helper chooses a platform API by Build.VERSION.SDK_INT. Real sizes come
 * from getRealMetrics, which counts system decorations such as the navigation bar. Plain sizes
 * come from getMetrics and describe the app's usable area.
 */
package com.sensetime.qinhaihang_vendor.commonutils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {
    /**
     * 获取真实屏幕宽度
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static float getRealScreenWidth(Context context) {
        // If the window service is missing, displayMetrics keeps its zero fields and the method
        // returns 0.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        }
        return displayMetrics.widthPixels;
    }

    /**
     * 获取真实屏幕高度
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static float getRealScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        }
        return displayMetrics.heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static float getScreenWidth(Activity context) {
        // 初始化DisplayMetrics对象
        DisplayMetrics displayMetrics = getRealDisplayMetrics(context);
        // getMetrics overwrites the real metrics just filled in, so the returned value is the
        // app-area width rather than the full display width.
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static float getScreenHeight(Activity context) {
        // 初始化DisplayMetrics对象
        DisplayMetrics displayMetrics = getRealDisplayMetrics(context);
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    private static DisplayMetrics getRealDisplayMetrics(Activity context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics exists from JELLY_BEAN_MR1; older versions fall back to getMetrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        } else {
            context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    /**
     * The result is truncated toward zero, e.g. 10 dp at density 2.75 gives 27.5 and returns 27.
     * Any error while reading resources returns 0.
     */
    public static int dpToPx(Context context, float dp) {
        try {
            float density = context.getResources().getDisplayMetrics().density;
            return (int) (dp * density);
        } catch (Throwable e) {
        }

        return 0;
    }

    /**
     * 覆盖锁屏
     */
    public static void showOverLockScreen(Activity act) {
        // API 27 and up use setShowWhenLocked, and API 26 asks the keyguard to dismiss. Older
        // versions set window flags that dismiss the keyguard and show the window above it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            act.setShowWhenLocked(true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            KeyguardManager keyguardManager = (KeyguardManager) act.getSystemService(Context.KEYGUARD_SERVICE);
            keyguardManager.requestDismissKeyguard(act, null);
        } else {
            act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }
}
