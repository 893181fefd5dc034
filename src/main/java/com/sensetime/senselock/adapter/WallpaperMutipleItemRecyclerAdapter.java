/*
 * Binds a mixed list of wallpaper and ad items: each bean's view type picks both the layout in
 * getLayoutId and the binder in convert, and both item sizes are computed from
 * Constants.screenWidth. Wallpaper items get a selection frame and a raised shadow when selected;
 * ad items only get a fixed-ratio box and an image.
 */
package com.sensetime.senselock.adapter;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensetime.loadimagelibrary.ImageLoader;
import com.sensetime.qinhaihang_vendor.commonutils.ScreenUtils;
import com.sensetime.senselock.R;
import com.sensetime.senselock.Constants;
import com.sensetime.senselock.bean.WallpaperBean;
import com.sensetime.senselock.view.recycler.BaseViewHolder;
import com.sensetime.senselock.view.recycler.MutipleItemAdapter;

import java.util.List;

public class WallpaperMutipleItemRecyclerAdapter extends MutipleItemAdapter<WallpaperBean, BaseViewHolder> {
    private Context context;

    /**
     * Beans must report one of these two values from getViewType; for any other value getLayoutId
     * returns 0 and convert binds nothing.
     */
    public static final int ITEM_TYPE_WALLPAPER = 0x11;
    public static final int ITEM_TYPE_AD = 0x12;

    public WallpaperMutipleItemRecyclerAdapter(Context context, List<WallpaperBean> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public int getLayoutId(int viewType) {
        int layoutId = 0;
        switch (viewType) {
            case ITEM_TYPE_WALLPAPER:
                layoutId = R.layout.item_layout_wallpaper;
                break;
            case ITEM_TYPE_AD:
                layoutId = R.layout.item_layout_news_feed_ads;
                break;
        }
        return layoutId;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, int position) {
        WallpaperBean wallpaperBean = getItem(position);
        switch (wallpaperBean.getViewType()) {
            case ITEM_TYPE_WALLPAPER:
                bindWallpaperItem(viewHolder, wallpaperBean);
                break;
            case ITEM_TYPE_AD:
                bindAdItem(viewHolder, wallpaperBean);
                break;
        }
    }

    private void bindAdItem(BaseViewHolder viewHolder, WallpaperBean wallpaperBean) {
        // The ad box is half the screen wide and taller than wide: with screenWidth 1080, width is
        // 540 and height is 540 / 0.8291457, truncated to 651.
        int width = (int) (Constants.screenWidth / 2);
        int height = (int) (width / 0.8291457f);
        RelativeLayout rlAdRoot = viewHolder.findView(R.id.rl_ad_root);
        ViewGroup.LayoutParams layoutParams = rlAdRoot.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;

        ImageView iv_ad = viewHolder.findView(R.id.iv_ad);
        // The bean's wallpaper id also serves as the drawable resource id for the ad image.
        ImageLoader.loadResImage(context, wallpaperBean.getWallpaperId(), iv_ad);
    }

    private void bindWallpaperItem(BaseViewHolder viewHolder, WallpaperBean wallpaperBean) {
        // set width and height
        RelativeLayout rlWallpaper = viewHolder.findView(R.id.rl_wallpaper);
        ImageView ivWallpaper = viewHolder.findView(R.id.iv_wallpaper);
        ImageView iv_wallpaper_select_frame = viewHolder.findView(R.id.iv_wallpaper_select_frame);
        // Subtracting the padding before halving fits two columns: if dpToPx returns 90 on a 1080
        // px screen, width is 495 and height is 495 / 0.63461536, about 780.
        float padding = ScreenUtils.dpToPx(context, 30);
        int width = (int) ((Constants.screenWidth - padding) / 2);
        int height = (int) (width / 0.63461536f);

        // Frame and image get identical sizes so the frame covers the image exactly; both casts
        // need RelativeLayout parents in item_layout_wallpaper.
        RelativeLayout.LayoutParams wallpaperlayoutParams = (RelativeLayout.LayoutParams) ivWallpaper.getLayoutParams();
        wallpaperlayoutParams.width = width;
        wallpaperlayoutParams.height = height;
        RelativeLayout.LayoutParams selectlayoutParams = (RelativeLayout.LayoutParams) iv_wallpaper_select_frame.getLayoutParams();
        selectlayoutParams.width = width;
        selectlayoutParams.height = height;

        // show or hide select_frame
        if (wallpaperBean.isSelected()) {
            // Because holders are recycled, both branches set visibility and elevation; otherwise
            // a reused holder would keep the previous item's frame and shadow.
            iv_wallpaper_select_frame.setVisibility(View.VISIBLE);
            applyElevation(rlWallpaper, 8f);
        } else {
            iv_wallpaper_select_frame.setVisibility(View.GONE);
            applyElevation(rlWallpaper, 0f);
        }
        ImageLoader.loadResImage(context, wallpaperBean.getWallpaperId(), ivWallpaper);
    }

    /**
     * Sets the shadow height and installs an outline 8 px wider than the view, so the shadow
     * reaches past its right edge; a new provider is created on every bind.
     */
    private void applyElevation(View view, float elevation) {
        view.setElevation(elevation);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRect(0, 0, view.getWidth() + 8, view.getHeight());
            }
        });
    }

}
