/*
 * Binds a single-layout wallpaper grid in which each item's height follows its own drawable's
 * aspect ratio, read on every bind by decoding only the image bounds, and a frame marks the
 * selected item.
 */
package com.sensetime.senselock.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensetime.loadimagelibrary.ImageLoader;
import com.sensetime.qinhaihang_vendor.commonutils.ScreenUtils;
import com.sensetime.senselock.R;
import com.sensetime.senselock.Constants;
import com.sensetime.senselock.bean.WallpaperBean;
import com.sensetime.senselock.view.recycler.BaseAdapter;
import com.sensetime.senselock.view.recycler.BaseViewHolder;

import java.util.List;

public class WallpaperRecyclerAdapter extends BaseAdapter<WallpaperBean, BaseViewHolder> {
    private Context context;

    public WallpaperRecyclerAdapter(Context context, List<WallpaperBean> datas) {
        // Every item inflates item_layout_wallpaper; there is no view-type dispatch here.
        super(R.layout.item_layout_wallpaper, datas);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, int position) {
        bindWallpaperItem(viewHolder, getItem(position));
    }

    private void bindWallpaperItem(BaseViewHolder viewHolder, WallpaperBean wallpaperBean) {
        // get aspectRatio
        float aspectRatio;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixel memory.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), wallpaperBean.getWallpaperId(), opt);
        opt.inJustDecodeBounds = false;
        // Width over height: a 1080x1920 drawable gives 0.5625, so a 495 px column becomes 495 /
        // 0.5625 = 880 px high.
        aspectRatio = (float) opt.outWidth / opt.outHeight;

        // set width and height
        ImageView ivWallpaper = viewHolder.findView(R.id.iv_wallpaper);
        ImageView iv_wallpaper_select_frame = viewHolder.findView(R.id.iv_wallpaper_select_frame);
        float padding = ScreenUtils.dpToPx(context, 30);
        // Same two-column width as the multi-type adapter: half of the screen width after
        // subtracting dpToPx(context, 30).
        int width = (int) ((Constants.screenWidth - padding) / 2);
        int height = (int) (width / aspectRatio);

        RelativeLayout.LayoutParams wallpaperlayoutParams = (RelativeLayout.LayoutParams) ivWallpaper.getLayoutParams();
        wallpaperlayoutParams.width = width;
        wallpaperlayoutParams.height = height;
        RelativeLayout.LayoutParams selectlayoutParams = (RelativeLayout.LayoutParams) iv_wallpaper_select_frame.getLayoutParams();
        selectlayoutParams.width = width;
        selectlayoutParams.height = height;

        // show or hide select_frame
        if (wallpaperBean.isSelected()) {
            // Both branches set visibility so a recycled holder never keeps a stale frame.
            iv_wallpaper_select_frame.setVisibility(View.VISIBLE);
        } else {
            iv_wallpaper_select_frame.setVisibility(View.GONE);
        }
        ImageLoader.loadResImage(context, wallpaperBean.getWallpaperId(), ivWallpaper);
    }
}
