/*
 * Status-bar helpers for an Activity or Window: they color the bar, make it translucent, size a
 * view to its height, go fullscreen and switch the bar's icons to dark. Dark icons are tried in
 * order: a vendor extra flag set through reflection in setMiuiDarkIcon, then a vendor LayoutParams
 * field in setMeizuDarkIcon, then SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on API 23 and up.
 * getDarkStatusBarMode both detects and applies, because each probe turns dark icons on when it
 * succeeds. Its callers therefore work on a window that already has dark icons set.
 */
package com.sensetime.qinhaihang_vendor.commonutils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏工具类
 */
public class StatusBarUtils {

    /**
     * 设置状态栏颜色
     *
     * @param color 颜色
     */
    public static void setStatusBarColor(Activity activity, int color) {
        // From API 21 the window paints its own bar once FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        // On API 19 and 20 the bar is made translucent, a colored view with the bar's height is
        // added to the decor view, and the content root fits system windows so its content is
        // padded below that view. Below API 19 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View systemStatusBarView = createStatusBarView(activity, color);
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorView.addView(systemStatusBarView);
            ViewGroup rootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            if (rootView != null) {
                rootView.setFitsSystemWindows(true);
                rootView.setClipToPadding(true);
            }
        }
    }


    /**
     * 创建状态栏view
     */
    private static View createStatusBarView(Activity activity, int color) {
        int statusBarHeight = getStatusBarHeight(activity);
        View statusBarView = new View(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(color);
        return statusBarView;
    }


    /**
     * 获得状态栏的高度
     *
     * @return 返回状态栏高度的像素值，找不到时返回-1。
     */
    public static int getStatusBarHeight(Activity activity) {
        // -1 stays when the platform dimen status_bar_height cannot be found, since getIdentifier
        // returns 0 for a missing resource.
        int result = -1;
        int resourceId = activity.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * toolbar透明状态栏
     */
    public static void setTranslucentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // The condition > JELLY_BEAN_MR2 means API 19 and up. The first child of the content view
        // is the activity's own layout, and turning off its fitsSystemWindows lets it draw beneath
        // the translucent bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup rootView = window.getDecorView().findViewById(android.R.id.content);
            rootView.getChildAt(0).setFitsSystemWindows(false);
        }
    }

    /**
     * 将view设置为状态栏高度并填充颜色
     */
    public static <T extends ViewGroup.LayoutParams> T fillStatusBarView(Activity activity, View view, int color) {
        int height = getStatusBarHeight(activity);
        // The view must already have layout params, e.g. from inflation. The cast to T is
        // unchecked and yields whatever params type the caller expects.
        T layoutParams = (T) view.getLayoutParams();
        layoutParams.height = height;
        // Here color is a color resource id resolved through getColor, unlike setStatusBarColor,
        // which takes a color value.
        view.setBackgroundColor(activity.getResources().getColor(color));
        view.setLayoutParams(layoutParams);
        return layoutParams;
    }


    /**
     * 设置状态栏字体图标为深色，需要6.0以上
     *
     * @param activity 需要设置的activity
     */
    public static void setLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 清除状态栏黑色字体
     */
    public static void clearLightStatusBar(Activity activity) {
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this replaces the whole visibility value and also clears
        // any other system UI flags on the decor view.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * 设置全屏
     */
    public static void setFullScreen(Activity activity) {
        // requestWindowFeature only takes effect before the content view is set, so this must be
        // called before setContentView.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    /**
     * 设置状态栏图标为深色（MIUI、Flyme或6.0以上）
     *
     * @param window 需要设置的窗口
     */
    public static void setDarkStatusBarIcon(Window window) {
        int type = getDarkStatusBarMode(window);
        if (type == 1) {
            setMiuiDarkIcon(window, true);
        } else if (type == 2) {
            setMeizuDarkIcon(window, true);
        } else if (type == 3) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 清除MIUI或flyme或6.0以上版本状态栏黑色字体
     */
    public static void clearDarkStatusBarIcon(Window window) {
        // getDarkStatusBarMode sets dark icons while it detects the mode, and the matching branch
        // below then turns them off again.
        int type = getDarkStatusBarMode(window);
        if (type == 1) {
            setMiuiDarkIcon(window, false);
        } else if (type == 2) {
            setMeizuDarkIcon(window, false);
        } else if (type == 3) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * 获取状态栏模式：1为MIUI，2为Flyme，3为6.0以上，0为不支持
     */
    public static int getDarkStatusBarMode(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Each probe call passes true, so a successful probe already leaves dark icons on.
            if (setMiuiDarkIcon(window, true)) {
                return 1;
            } else if (setMeizuDarkIcon(window, true)) {
                return 2;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                return 3;
            }
        }
        return 0;
    }

    /**
     * 按魅族Flyme的方案更改状态栏图标、文字颜色，返回是否成功
     */
    public static boolean setMeizuDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Both fields are looked up by name; on a platform without them getDeclaredField
                // throws and the method returns false.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // Sets or clears only the flag bit, e.g. value 0b0100 with bit 0b0001 becomes
                    // 0b0101 for dark and returns to 0b0100 for light.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Changing lp alone has no effect until setAttributes applies it to the window
                // again.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 按MIUI的方案更改状态栏图标、文字颜色，返回是否成功
     */
    public static boolean setMiuiDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // Loading the vendor class or field throws on platforms that lack them, which ends
                // in the catch with a false result.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagMethod = clazz.getMethod("setExtraFlags", int.class, int.class);
                // setExtraFlags takes (value, mask). Passing the flag as both sets it, while
                // passing 0 with the flag as mask clears only that bit.
                if (dark) {
                    extraFlagMethod.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagMethod.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

}
