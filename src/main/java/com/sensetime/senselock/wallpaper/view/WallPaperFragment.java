/*
 * Builds the wallpaper screen from three category pages, each pairing a fragment with its tab
 * title. The pages go to a ViewPager adapter through the child fragment manager, so the page
 * fragments live inside this fragment.
 */
package com.sensetime.senselock.wallpaper.view;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.sensetime.senselock.R;
import com.sensetime.senselock.adapter.WallPaperViewPagerAdapter;
import com.sensetime.senselock.bean.WallpaperFragmentBean;
import com.sensetime.senselock.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 壁纸Fragment：动物、风景、美食三个分类页面
 */
public class WallPaperFragment extends BaseFragment {

    public static WallPaperFragment newInstance() {
        return new WallPaperFragment();
    }

    @Override
    public void initView(View view) {
        // The order of adds is the order of the pages and their tabs.
        List<WallpaperFragmentBean> pages = new ArrayList<>();
        pages.add(new WallpaperFragmentBean(new AnimalWallpaperFragment(), "动物"));
        pages.add(new WallpaperFragmentBean(new SceneryWallpaperFragment(), "风景"));
        pages.add(new WallpaperFragmentBean(new FoodWallpaperFragment(), "美食"));
        // Paging calls each page's setUserVisibleHint, which drops a mark saved over by another page.
        ViewPager viewPager = findViewById(R.id.vp_wallpaper);
        // 保留全部分类页面，页面的视图不被销毁重建，壁纸列表不会重复添加
        viewPager.setOffscreenPageLimit(pages.size() - 1);
        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new WallPaperViewPagerAdapter(getChildFragmentManager(), pages));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_layout_wallpaper;
    }
}
