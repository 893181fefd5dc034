/*
 * Gives each child of a StaggeredGridLayoutManager offsets so that the gaps between columns,
 * between rows and at the outer edges all come to spacing. The span index and the adapter position
 * decide which edges get a full or a half share.
 */
package com.sensetime.senselock.view.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class StaggeredGridItemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = StaggeredGridItemDecoration.class.getSimpleName();

    private int spacing;
    /**
     * Must equal the layout manager's span count, because it decides which positions form the
     * first row and which span is the rightmost.
     */
    private int spanCount;

    public StaggeredGridItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Children laid out by any other manager get no offsets; outRect is left as passed in.
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            int position = parent.getChildAdapterPosition(view);
            int spanIndex = params.getSpanIndex();


            Log.d(TAG, ">>> position = " + position + "，spanIndex = " + spanIndex);

            // With spacing 20 and two spans, halfSpacing is 10. The left column gets left 20 and
            // right 10, and the right column gets left 10 and right 20, so the middle gap is 10 +
            // 10 = 20. An odd spacing of 21 gives 10.
            int halfSpacing = spacing / 2;
            outRect.left = halfSpacing;
            outRect.right = halfSpacing;

            // 第一行顶部使用完整间距

            outRect.top = position < spanCount ? spacing : halfSpacing;
            // This bottom half plus the next row's top half make a full gap between rows; the last
            // row keeps only a half gap below.
            outRect.bottom = halfSpacing;

            if (spanIndex == 0) {
                outRect.left += halfSpacing;

            } else if (spanIndex == spanCount - 1) {
                outRect.right += halfSpacing;
            }
        }
    }
}
