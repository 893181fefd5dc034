package com.sensetime.senselock.bean;

import android.support.v4.app.Fragment;

/**
 * One page of the wallpaper pager: its fragment and its tab title.
 */
public class WallpaperFragmentBean {
    private Fragment fragment;
    private String tabTitle;

    public WallpaperFragmentBean(Fragment fragment, String tabTitle) {
        this.fragment = fragment;
        this.tabTitle = tabTitle;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTabTitle() {
        return tabTitle;
    }
}
