/*
 * Feeds a ViewPager from a list of beans, each supplying the page's fragment and its tab title by
 * position.
 */
package com.sensetime.senselock.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sensetime.senselock.bean.WallpaperFragmentBean;

import java.util.List;

public class WallPaperViewPagerAdapter extends FragmentPagerAdapter {
    private List<WallpaperFragmentBean> fragmentBeans;

    public WallPaperViewPagerAdapter(FragmentManager fm, List<WallpaperFragmentBean> fragmentBeans) {
        super(fm);
        this.fragmentBeans = fragmentBeans;
    }

    @Override
    public Fragment getItem(int i) {
        // FragmentPagerAdapter calls this only when no fragment for the position is held yet, so
        // later changes to a bean's fragment are not picked up.
        return fragmentBeans.get(i).getFragment();
    }

    @Override
    public int getCount() {
        return fragmentBeans.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentBeans.get(position).getTabTitle();
    }
}
