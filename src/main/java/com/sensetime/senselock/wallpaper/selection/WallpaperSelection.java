/*
 * Saves the chosen wallpaper id through SpUtils under one key with the application context, and
 * reads it back to compare ids.
 */
package com.sensetime.senselock.wallpaper.selection;

import com.sensetime.qinhaihang_vendor.commonutils.SpUtils;
import com.sensetime.senselock.StApplication;

public class WallpaperSelection {

    private static final String WALLPAPER_ID = "selected_wallpaper_id";

    public static void saveSelectedId(int wallpaperId) {
        SpUtils.saveInt(StApplication.getAppContext(), WALLPAPER_ID, wallpaperId);
    }

    public static int getSelectedId() {
        // When nothing has been saved this returns 0, so isSelected(0) is true until some id is
        // stored.
        return SpUtils.getInt(StApplication.getAppContext(), WALLPAPER_ID, 0);
    }

    public static boolean isSelected(int wallpaperId) {
        int selectedId = getSelectedId();
        return wallpaperId == selectedId;
    }

}
