/*
 * Horizontal row of five circle images, all starting with the unselected drawable; selectProgress
 * switches one circle to the selected drawable, so callers mark collection steps one index at a
 * time. The context saved in init is read later by both dpToPx and selectProgress.
 */
package com.sensetime.senselock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sensetime.senselock.R;

public class CollectProgressView extends LinearLayout {

    public CollectProgressView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CollectProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CollectProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private Context context;
    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 5; i++) {
            ImageView circle = new ImageView(context);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // The first circle gets no left margin, so the 7dp gap appears only between
            // neighbouring circles.
            if (i != 0) {
                layoutParams.leftMargin = dpToPx(7);
            }
            circle.setLayoutParams(layoutParams);
            circle.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.progress_unselected);

            circle.setImageBitmap(bitmap);
            addView(circle, layoutParams);
        }
    }
    public void selectProgress(int position) {
        // Indices 5 and above are ignored, and nothing clears an earlier selection, so selected
        // circles accumulate across calls.
        if (position >= 5) {
            return;
        }
        ImageView child = (ImageView) getChildAt(position);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.progress_selected);
        child.setImageBitmap(bitmap);
    }

    /**
     * 根据手机分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dpToPx(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel before the int cast: at density 2.75, 7dp gives
        // 19.25 + 0.5 = 19.75, truncated to 19 px.
        return (int) (dp * scale + 0.5f);
    }

}
