/*
 * Robolectric tests of the wallpaper picker, each starting from a fresh activity, that tap items
 * in the pages' RecyclerViews and check both the item's selection frame and the id held by
 * WallpaperSelection. The helpers find a laid-out item by adapter position, click it and let
 * pending work finish, then read the frame's visibility. The three tests cover toggling a mark, a
 * choice on one page clearing another page's mark, and a page keeping its items and mark after
 * being swiped away.
 */
package com.sensetime.senselock;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sensetime.senselock.adapter.WallpaperMutipleItemRecyclerAdapter;
import com.sensetime.senselock.bean.WallpaperBean;
import com.sensetime.senselock.wallpaper.selection.WallpaperSelection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        activity = TestSupport.launch().get();
        TestSupport.allowPermissions(activity);
    }

    /**
     * Works only for a position that is already laid out: findViewHolderForAdapterPosition gives
     * null otherwise, and this line would then throw.
     */
    private View item(int recyclerId, int position) {
        RecyclerView recyclerView = activity.findViewById(recyclerId);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(int recyclerId, int position) {
        item(recyclerId, position).performClick();
        // Lets the work the click posts run before the caller asserts on the views or the stored
        // id.
        TestSupport.idle();
    }

    private int frame(int recyclerId, int position) {
        View frame = item(recyclerId, position).findViewById(R.id.iv_wallpaper_select_frame);
        // An item with no frame view, such as the ad card, counts as unmarked.
        return frame == null ? View.GONE : frame.getVisibility();
    }

    @Test
    public void tappingAWallpaperMarksAndStoresItAndTappingAgainClearsTheMark() {
        tap(R.id.rv_animal, 0);
        assertEquals(View.VISIBLE, frame(R.id.rv_animal, 0));
        assertEquals(R.drawable.animal1, WallpaperSelection.getSelectedId());

        tap(R.id.rv_animal, 0);
        assertEquals(View.GONE, frame(R.id.rv_animal, 0));
        // Clearing the mark also resets the stored id to 0.
        assertEquals(0, WallpaperSelection.getSelectedId());

        tap(R.id.rv_animal, 2);
        assertEquals(View.VISIBLE, frame(R.id.rv_animal, 2));
        assertEquals(R.drawable.animal2, WallpaperSelection.getSelectedId());

        // The ad card (view type 18) takes no mark and leaves the choice as it is.
        tap(R.id.rv_animal, 1);
        assertNull(item(R.id.rv_animal, 1).findViewById(R.id.iv_wallpaper_select_frame));
        assertEquals(R.drawable.animal2, WallpaperSelection.getSelectedId());
        assertEquals(View.VISIBLE, frame(R.id.rv_animal, 2));
    }

    @Test
    public void aChoiceInAnotherPageClearsTheFirstPagesMark() {
        tap(R.id.rv_animal, 0);
        ViewPager pager = activity.findViewById(R.id.vp_wallpaper);
        pager.setCurrentItem(1);
        TestSupport.idle();

        tap(R.id.rv_scenery, 0);
        assertEquals(R.drawable.view3, WallpaperSelection.getSelectedId());

        pager.setCurrentItem(0);
        TestSupport.idle();
        // rv_scenery can only be found from page 0 while the ViewPager keeps that neighbouring
        // page created.
        assertEquals(View.GONE, frame(R.id.rv_animal, 0));
        assertEquals(View.VISIBLE, frame(R.id.rv_scenery, 0));
    }

    @Test
    public void swipingAwayAndBackKeepsThePagesItemsAndItsMark() {
        tap(R.id.rv_animal, 0);
        ViewPager pager = activity.findViewById(R.id.vp_wallpaper);
        for (int round = 0; round < 2; round++) {
            // Page 2 is two pages from page 0, so page 0 can be torn down and rebuilt on the way
            // back, and the checks below must hold after that.
            pager.setCurrentItem(2, false);
            TestSupport.idle();
            pager.setCurrentItem(0, false);
            TestSupport.idle();
        }
        RecyclerView animals = activity.findViewById(R.id.rv_animal);
        assertEquals(4, animals.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, frame(R.id.rv_animal, 0));

        // Items added to a page come after the ones it shows, and the list is refreshed.
        WallpaperBean added = new WallpaperBean(false, R.drawable.animal3);
        added.setViewType(17);
        ((WallpaperMutipleItemRecyclerAdapter) animals.getAdapter()).addItems(Collections.singletonList(added));
        assertEquals(5, animals.getAdapter().getItemCount());
        // Pending updates show that the adapter was notified but no layout has run yet, because
        // there was no idle call after addItems.
        assertTrue(animals.hasPendingAdapterUpdates());
    }
}
