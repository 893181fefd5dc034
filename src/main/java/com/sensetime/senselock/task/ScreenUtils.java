/*
 * Display helpers: the navigation bar height is taken as the real display height minus the height
 * the app's resources report. The bar is shown or hidden by toggling its background view and the
 * decor view's system UI flags.
 */
package com.sensetime.senselock.task;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.sensetime.senselock.StApplication;

import java.lang.reflect.Method;

/**
 * 屏幕分辨率相关
 */
public class ScreenUtils {

    private static final String TAG = "ScreenUtils";

    /**
     * 获取虚拟功能键高度
     */
    public static int getNavigationBarHeight(Context context) {
        // Example: a real height of 2340 and a resource height of 2210 give 130; if the real
        // height could not be read it is 0 and the result is negative.
        int totalHeight = getRealScreenHeight(context);
        Log.d(TAG, "totalHeight y " + totalHeight);
        int contentHeight = getContentHeight(context);
        Log.d(TAG, "contentHeight y " + contentHeight);
        return totalHeight - contentHeight;
    }

    /**
     * 全屏幕分辨率的高度
     */
    public static int getRealScreenHeight(Context context) {
        int height = 0;
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            // getRealMetrics is looked up by reflection; any failure is printed and leaves height
            // at 0.
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            height = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * 获取内容区分辨率的高度
     */
    public static int getContentHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * 判断是否有虚拟按键
     */
    public static boolean hasNavigationBar(Activity activity) {
        // Also false when getRealScreenHeight failed, since the difference is then negative.
        return getNavigationBarHeight(activity) > 0;
    }


    /**
     * 显示或隐藏导航键
     */
    public static void setNavigationBarVisible(@NonNull Activity activity, boolean visible) {
        // Below KitKat nothing changes, matching the Window overload's own check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return;
        setNavigationBarVisible(activity.getWindow(), visible);
    }

    /**
     * 显示或隐藏导航键
     */
    public static void setNavigationBarVisible(@NonNull Window window, boolean visible) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return;

        ViewGroup decorView = (ViewGroup) window.getDecorView();

        // 设置navigationBarBackground的可见性
        int childCount = decorView.getChildCount();
        View view;
        // Finds the child whose resource entry name is navigationBarBackground; INVISIBLE keeps
        // its space in the layout, unlike GONE.
        for (int i = 0; i < childCount; ++i) {
            view = decorView.getChildAt(i);
            int id = view.getId();
            if (id != View.NO_ID) {
                String idName = StApplication.getAppContext().getResources().getResourceEntryName(id);
                if ("navigationBarBackground".equals(idName)) {
                    view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }

        // 显示导航键时清除隐藏导航键的标志，隐藏时加上这些标志
        if (visible) {
            // Only the three navigation flags are cleared; other bits of the current visibility
            // are kept.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    & ~(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
        } else {
            // IMMERSIVE_STICKY lets a swipe show the bar briefly without clearing the hide flags.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
