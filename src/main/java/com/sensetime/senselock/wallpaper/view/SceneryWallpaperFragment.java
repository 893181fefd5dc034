/*
 * Shows one page of a wallpaper picker: a fixed set of scenery wallpapers with one ad item, in a
 * two-column staggered grid. Taps arrive in onItemClick, which skips the ad and calls selectItem.
 * selectItem keeps one wallpaper marked at a time, redraws the changed rows and saves the chosen
 * id through WallpaperSelection. setUserVisibleHint unmarks this page's choice once the saved id
 * no longer equals the class's static id, which means another page saved a different wallpaper.
 */
package com.sensetime.senselock.wallpaper.view;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;

import com.sensetime.qinhaihang_vendor.commonutils.ScreenUtils;
import com.sensetime.senselock.R;
import com.sensetime.senselock.adapter.WallpaperMutipleItemRecyclerAdapter;
import com.sensetime.senselock.bean.WallpaperBean;
import com.sensetime.senselock.ui.fragment.BaseFragment;
import com.sensetime.senselock.view.recycler.MutipleItemAdapter;
import com.sensetime.senselock.view.recycler.StaggeredGridItemDecoration;
import com.sensetime.senselock.wallpaper.selection.WallpaperSelection;

import java.util.ArrayList;

public class SceneryWallpaperFragment extends BaseFragment implements MutipleItemAdapter.OnItemClickListener {

    private final String TAG = "fragment";
    private ArrayList<WallpaperBean> wallpapers;
    private WallpaperMutipleItemRecyclerAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Static, so it is one value for all instances of this class and separate from the other
     * pages'; it is the id this page last saved, or 0.
     */
    private static int selectedWallpaperId;
    /**
     * The wallpaper tapped most recently, kept after an unmarking tap; it is null until the first
     * tap and after setUserVisibleHint resets it.
     */
    private WallpaperBean selectedBean;

    /**
     * Created here so the list exists before initView fills it.
     */
    public SceneryWallpaperFragment() {
        wallpapers = new ArrayList<>();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "SceneryWallpaperFragment setUserVisibleHint = " + isVisibleToUser);

        // Leaves the mark alone while the stored id is still this page's id. With nothing saved
        // and no tap yet, both are 0 and this returns at once.
        if (WallpaperSelection.isSelected(selectedWallpaperId)) {
            return;
        }

        // Reached only when a different id has been saved elsewhere. adapter is set by then, since
        // selectedBean is assigned only from taps, which need the adapter made in initView.
        if (selectedBean != null) {
            if (wallpapers != null && wallpapers.size() > 0) {
                int index = wallpapers.indexOf(selectedBean);
                WallpaperBean bean = wallpapers.get(index);
                bean.setSelected(false);
                adapter.notifyItemChanged(index);
                selectedBean = null;
            }
        }
    }

    @Override
    public void initView(View view) {
        Log.i(TAG, ">>> SceneryWallpaperFragment initView");
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_scenery);
        // The list is filled first, before the layout manager and the adapter are set up.
        initWallpapers();

        // Two vertical spans, matching the span count given to the decoration.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        //关闭item间空隙处理
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(manager);

        // 10dp is converted to pixels for the device.
        StaggeredGridItemDecoration itemDecoration = new StaggeredGridItemDecoration(ScreenUtils.dpToPx(getContext(), 10.0F), 2);

        recyclerView.addItemDecoration(itemDecoration);

        // Tells RecyclerView that its own size is independent of the adapter's contents.
        recyclerView.setHasFixedSize(true);

        // The adapter is built on this fragment's list, so flag changes become visible through
        // notifyItemChanged.
        adapter = new WallpaperMutipleItemRecyclerAdapter(getContext(), wallpapers);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

    }

    private void initWallpapers() {
        // wallpaperId is the drawable id that selection compares. Wallpaper items can be selected;
        // the ad item cannot.
        WallpaperBean bean = new WallpaperBean(false, R.drawable.view3);
        bean.setViewType(WallpaperMutipleItemRecyclerAdapter.ITEM_TYPE_WALLPAPER);
        wallpapers.add(bean);

        WallpaperBean bean2 = new WallpaperBean();
        bean2.setViewType(WallpaperMutipleItemRecyclerAdapter.ITEM_TYPE_AD);
        bean2.setWallpaperId(R.drawable.view4);
        wallpapers.add(bean2);

        WallpaperBean bean3 = new WallpaperBean(false, R.drawable.view1);
        bean3.setViewType(WallpaperMutipleItemRecyclerAdapter.ITEM_TYPE_WALLPAPER);
        wallpapers.add(bean3);

        WallpaperBean bean4 = new WallpaperBean(false, R.drawable.view2);
        bean4.setViewType(WallpaperMutipleItemRecyclerAdapter.ITEM_TYPE_WALLPAPER);
        wallpapers.add(bean4);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_layout_scenery_wallpaper;
    }

    @Override
    public void onItemClick(MutipleItemAdapter adapter, View view, int position, int viewType) {
        Log.d(TAG, ">>> position " + position);
        // The ad item is never selectable; a tap on it only logs.
        if (viewType == WallpaperMutipleItemRecyclerAdapter.ITEM_TYPE_WALLPAPER) {
            selectItem(position);
        }
    }

    private void selectItem(int position) {
        // The shared list means the adapter position is the list index.
        WallpaperBean wallpaperBean = wallpapers.get(position);
        if (selectedBean != null) {
            int selectedId = selectedBean.getWallpaperId();
            // Same wallpaper tapped again: the mark flips, so marked becomes unmarked and the
            // reverse; selectedBean is not changed.
            if (wallpaperBean.getWallpaperId() == selectedId) {
                wallpaperBean.setSelected(!wallpaperBean.isSelected());
                this.adapter.notifyItemChanged(position);
            } else {
                // Different wallpaper: the previous one's row is found with indexOf, it is
                // unmarked and the new one is marked. For example, with row 2 marked and a tap on
                // row 3, rows 3 and 2 are both redrawn.
                int index = wallpapers.indexOf(selectedBean);
                // Reading the row back yields the bean to unmark.
                selectedBean = wallpapers.get(index);
                selectedBean.setSelected(false);

                selectedBean = wallpaperBean;
                wallpaperBean.setSelected(true);

                this.adapter.notifyItemChanged(position);
                this.adapter.notifyItemChanged(index);
            }

        } else {
            // Nothing tapped yet, or cleared by setUserVisibleHint.
            selectedBean = wallpaperBean;
            wallpaperBean.setSelected(true);
            this.adapter.notifyItemChanged(position);
        }

        // A tap that cleared the mark saves 0, which matches no wallpaper, so the lock shows its
        // built-in one. The static copy is compared in setUserVisibleHint.
        selectedWallpaperId = selectedBean.isSelected() ? selectedBean.getWallpaperId() : 0;
        // Saves on every wallpaper tap, so the most recent tap on any page sets the stored id.
        WallpaperSelection.saveSelectedId(selectedWallpaperId);

    }

    public void updateData() {
        // Only logs.
        Log.d(TAG, "SceneryWallpaperFragment updateData");
    }

}
