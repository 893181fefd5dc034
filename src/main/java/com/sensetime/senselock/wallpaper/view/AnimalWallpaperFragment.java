/*
 * Shows one page of a wallpaper picker: a fixed list of animal wallpapers plus one ad item, in a
 * two-column staggered grid. Taps reach onItemClick, which ignores the ad and passes wallpaper
 * positions to selectItem. selectItem moves the selected flag, redraws the changed rows and saves
 * the chosen id through WallpaperSelection. setUserVisibleHint compares the saved id with this
 * class's static copy and clears this page's mark once another page has saved a different id.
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

public class AnimalWallpaperFragment extends BaseFragment implements MutipleItemAdapter.OnItemClickListener {

    private final String TAG = "fragment";
    private ArrayList<WallpaperBean> wallpapers;
    private WallpaperMutipleItemRecyclerAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Static, so it is shared by every instance of this class but kept apart from the other pages'
     * classes; it holds the id this page last saved, or 0.
     */
    private static int selectedWallpaperId;
    /**
     * The last tapped wallpaper, kept even after a second tap unmarks it; it is null before the
     * first tap and after setUserVisibleHint clears it.
     */
    private WallpaperBean selectedBean;

    /**
     * The list is created here so it exists before initView fills it.
     */
    public AnimalWallpaperFragment() {
        wallpapers = new ArrayList<>();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "AnimalWallpaperFragment setUserVisibleHint = " + isVisibleToUser);

        // If this page's id is still the saved one, the mark stays. For example, after picking an
        // animal wallpaper and then switching tabs without picking elsewhere, nothing is cleared.
        // The same check is true at start, when both values are 0.
        if (WallpaperSelection.isSelected(selectedWallpaperId)) {
            return;
        }

        // This point is reached only after another page saved a different id. adapter is set here
        // because selectedBean is assigned only by taps, which need the adapter that initView
        // built.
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
        Log.i(TAG, ">>> AnimalWallpaperFragment initView");
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_animal);

        // Two spans, matching the span count given to the decoration below.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        //关闭item间空隙处理
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(manager);
        // The list is filled before the adapter is built on it.
        initWallpapers();
        // 10dp is converted to pixels for the screen density.
        StaggeredGridItemDecoration itemDecoration = new StaggeredGridItemDecoration(ScreenUtils.dpToPx(getContext(), 10.0F), 2);
        //添加item间距
        recyclerView.addItemDecoration(itemDecoration);

        // Tells RecyclerView that its own size does not depend on the adapter's contents.
        recyclerView.setHasFixedSize(true);

        // The adapter gets this same list, so flag changes made in selectItem appear after
        // notifyItemChanged.
        adapter = new WallpaperMutipleItemRecyclerAdapter(getContext(), wallpapers);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

    }

    private void initWallpapers() {
        // Each wallpaperId is a drawable id, and selection compares these ids. Only wallpaper items
        // can be selected; the ad item cannot.
        WallpaperBean bean = new WallpaperBean(false, R.drawable.animal1);
        bean.setViewType(WallpaperMutipleItemRecyclerAdapter.ITEM_TYPE_WALLPAPER);
        wallpapers.add(bean);

        WallpaperBean bean2 = new WallpaperBean();
        bean2.setViewType(WallpaperMutipleItemRecyclerAdapter.ITEM_TYPE_AD);
        bean2.setWallpaperId(R.drawable.animal4);
        wallpapers.add(bean2);

        WallpaperBean bean3 = new WallpaperBean(false, R.drawable.animal2);
        bean3.setViewType(WallpaperMutipleItemRecyclerAdapter.ITEM_TYPE_WALLPAPER);
        wallpapers.add(bean3);

        WallpaperBean bean4 = new WallpaperBean(false, R.drawable.animal3);
        bean4.setViewType(WallpaperMutipleItemRecyclerAdapter.ITEM_TYPE_WALLPAPER);
        wallpapers.add(bean4);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_layout_animal_wallpaper;
    }

    @Override
    public void onItemClick(MutipleItemAdapter adapter, View view, int position, int viewType) {
        Log.d(TAG, ">>> position " + position);
        // A tap on the ad row only logs its position.
        if (viewType == WallpaperMutipleItemRecyclerAdapter.ITEM_TYPE_WALLPAPER) {
            selectItem(position);
        }
    }

    private void selectItem(int position) {
        // The adapter shares this list, so the adapter position is also the index here.
        WallpaperBean wallpaperBean = wallpapers.get(position);
        if (selectedBean != null) {
            int selectedId = selectedBean.getWallpaperId();
            // Tapping the same wallpaper again toggles its mark, for example from marked to
            // unmarked; selectedBean keeps pointing at it either way.
            if (wallpaperBean.getWallpaperId() == selectedId) {
                wallpaperBean.setSelected(!wallpaperBean.isSelected());
                this.adapter.notifyItemChanged(position);
            } else {
                // To switch, the old row is found with indexOf, then both rows are redrawn. For
                // example, with position 0 marked and a tap on 2, row 0 loses its mark and row 2
                // gains it.
                int index = wallpapers.indexOf(selectedBean);
                // Reading the row back from the list gives the bean that is then unmarked.
                selectedBean = wallpapers.get(index);
                selectedBean.setSelected(false);

                selectedBean = wallpaperBean;
                wallpaperBean.setSelected(true);

                this.adapter.notifyItemChanged(position);
                this.adapter.notifyItemChanged(index);
            }

        } else {
            // First tap since start or since setUserVisibleHint cleared the selection.
            selectedBean = wallpaperBean;
            wallpaperBean.setSelected(true);
            this.adapter.notifyItemChanged(position);
        }

        // A tap that cleared the mark saves 0, which matches no wallpaper, so the lock shows its
        // built-in one. The static copy is compared in setUserVisibleHint.
        selectedWallpaperId = selectedBean.isSelected() ? selectedBean.getWallpaperId() : 0;
        WallpaperSelection.saveSelectedId(selectedWallpaperId);

    }

    public void updateData() {
        // Only logs.
        Log.d(TAG, "AnimalWallpaperFragment updateData");
    }

}
