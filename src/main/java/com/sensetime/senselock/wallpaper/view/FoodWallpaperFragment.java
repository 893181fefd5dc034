/*
 * Shows one page of a wallpaper picker: a fixed set of food wallpapers plus one ad item, in a
 * two-column staggered grid. onItemClick drops ad taps and sends wallpaper positions to
 * selectItem, which keeps at most one row marked, redraws the rows it changed and saves the id
 * through WallpaperSelection. When the page's visibility hint changes, setUserVisibleHint checks
 * whether the saved id is still this class's static id and, if another page has saved a different
 * one, unmarks the row here. initView builds the list and the adapter, and taps depend on both.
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

public class FoodWallpaperFragment extends BaseFragment implements MutipleItemAdapter.OnItemClickListener {

    private final String TAG = "fragment";
    private ArrayList<WallpaperBean> wallpapers;
    private WallpaperMutipleItemRecyclerAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Static, so every instance of this class shares it, while the other wallpaper pages keep
     * their own; it holds the id last saved from this page, or 0.
     */
    private static int selectedWallpaperId;
    /**
     * The wallpaper tapped last, even if a repeat tap has unmarked it; it is null before any tap
     * and after setUserVisibleHint resets it.
     */
    private WallpaperBean selectedBean;

    /**
     * The list exists from construction, before initView fills it.
     */
    public FoodWallpaperFragment() {
        wallpapers = new ArrayList<WallpaperBean>();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "FoodWallpaperFragment setUserVisibleHint = " + isVisibleToUser);

        // No change is made while the saved id still equals this page's id, which includes the
        // starting state where both are 0.
        if (WallpaperSelection.isSelected(selectedWallpaperId)) {
            return;
        }

        // Only reached after another page saved a different id. adapter is non-null because
        // selectedBean is set only by a tap, and taps need the adapter built in initView.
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
        Log.i(TAG, ">>> FoodWallpaperFragment initView");
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_food);

        // Two vertical spans, matching the 2 passed to the decoration.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        //关闭item间空隙处理
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(manager);
        // The list is filled before the adapter is created with it.
        initWallpapers();
        // 10dp is turned into pixels for the current density.
        StaggeredGridItemDecoration itemDecoration = new StaggeredGridItemDecoration(ScreenUtils.dpToPx(getContext(), 10.0F), 2);
        recyclerView.addItemDecoration(itemDecoration);

        // The RecyclerView's own size does not follow its contents.
        recyclerView.setHasFixedSize(true);

        // The adapter shares this list, so changing a bean's flag and notifying its row is enough
        // to redraw it.
        adapter = new WallpaperMutipleItemRecyclerAdapter(getContext(), wallpapers);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    private void initWallpapers() {
        // Ids are drawable ids and are what selection compares. Wallpaper items are selectable; the
        // ad item is not.
        WallpaperBean bean = new WallpaperBean(false, R.drawable.food1);
        bean.setViewType(WallpaperMutipleItemRecyclerAdapter.ITEM_TYPE_WALLPAPER);
        wallpapers.add(bean);

        WallpaperBean bean2 = new WallpaperBean();
        bean2.setViewType(WallpaperMutipleItemRecyclerAdapter.ITEM_TYPE_AD);
        bean2.setWallpaperId(R.drawable.food4);
        wallpapers.add(bean2);

        WallpaperBean bean3 = new WallpaperBean(false, R.drawable.food2);
        bean3.setViewType(WallpaperMutipleItemRecyclerAdapter.ITEM_TYPE_WALLPAPER);
        wallpapers.add(bean3);

        WallpaperBean bean4 = new WallpaperBean(false, R.drawable.food3);
        bean4.setViewType(WallpaperMutipleItemRecyclerAdapter.ITEM_TYPE_WALLPAPER);
        wallpapers.add(bean4);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_layout_food_wallpaper;
    }

    @Override
    public void onItemClick(MutipleItemAdapter adapter, View view, int position, int viewType) {
        Log.d(TAG, ">>> position " + position);
        // Ad rows are ignored apart from the log line.
        if (viewType == WallpaperMutipleItemRecyclerAdapter.ITEM_TYPE_WALLPAPER) {
            selectItem(position);
        }
    }

    private void selectItem(int position) {
        // Because the adapter and this fragment share the list, the adapter position indexes it
        // directly.
        WallpaperBean wallpaperBean = wallpapers.get(position);
        if (selectedBean != null) {
            int selectedId = selectedBean.getWallpaperId();
            // A repeat tap on the marked wallpaper unmarks it, and a further tap marks it again;
            // selectedBean keeps the same bean.
            if (wallpaperBean.getWallpaperId() == selectedId) {
                wallpaperBean.setSelected(!wallpaperBean.isSelected());
                this.adapter.notifyItemChanged(position);
            } else {
                // When a different wallpaper is tapped, the old one's row comes from indexOf. For
                // example, with row 3 marked and a tap on row 0, row 3 is unmarked, row 0 is
                // marked and both are redrawn.
                int index = wallpapers.indexOf(selectedBean);
                // The bean read back from that row is the one that is unmarked.
                selectedBean = wallpapers.get(index);
                selectedBean.setSelected(false);

                selectedBean = wallpaperBean;
                wallpaperBean.setSelected(true);

                this.adapter.notifyItemChanged(position);
                this.adapter.notifyItemChanged(index);
            }

        } else {
            // No earlier tap, or the selection was reset by setUserVisibleHint.
            selectedBean = wallpaperBean;
            wallpaperBean.setSelected(true);
            this.adapter.notifyItemChanged(position);
        }

        // A tap that cleared the mark saves 0, which matches no wallpaper, so the lock shows its
        // built-in one. The static copy is compared in setUserVisibleHint.
        selectedWallpaperId = selectedBean.isSelected() ? selectedBean.getWallpaperId() : 0;
        // Every wallpaper tap saves, so the last tap on any page decides the stored id.
        WallpaperSelection.saveSelectedId(selectedWallpaperId);

    }

    public void updateData() {
        // Logs only.
        Log.d(TAG, "FoodWallpaperFragment updateData");
    }

}
