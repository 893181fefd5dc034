/*
 * Recycler list item for a wallpaper choice, pairing a numeric wallpaper id with a mutable
 * selected flag that the list can toggle; the no-argument constructor leaves it unselected with id
 * 0.
 */
package com.sensetime.senselock.bean;

import com.sensetime.senselock.view.recycler.item.RecyclerItem;

public class WallpaperBean extends RecyclerItem {

    private boolean isSelected;
    private int wallpaperId;

    public WallpaperBean() {
    }

    public WallpaperBean(boolean isSelected, int wallpaperId) {
        this.isSelected = isSelected;
        this.wallpaperId = wallpaperId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getWallpaperId() {
        return wallpaperId;
    }

    public void setWallpaperId(int wallpaperId) {
        this.wallpaperId = wallpaperId;
    }
}
