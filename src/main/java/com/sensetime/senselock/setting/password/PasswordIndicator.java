/*
 * Custom view that draws a row of six circles in the same gray to show password entry progress:
 * the first highlightCount are filled and the rest are outlined. onMeasure fixes the size whatever
 * the parent asks for, and setHighLightCount clamps the count and requests a redraw. onDraw works
 * out each circle's center in dp and converts it to pixels.
 */
package com.sensetime.senselock.setting.password;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.sensetime.qinhaihang_vendor.commonutils.ScreenUtils;

/**
 * 登陆界面的密码状态显示view
 */

public class PasswordIndicator extends View {
    private static final String TAG = PasswordIndicator.class.getSimpleName();

    /**
     * Radius in dp, so each dot is 14 dp across.
     */
    private static final float dotRadius = 7;//每个圆点的尺寸是14dp
    /**
     * Gap in dp between neighboring dot edges; center-to-center distance is 7 + 28 + 7 = 42 dp.
     */
    private static final float dotSpacing = 28;//指定圆点之间的间距，这个值要结合每个圆点的半径一起决定
    private static final float dotCount = 6;//圆点的数量

    private int left;
    private int top;
    private int right;
    private int bottom;

    /**
     * Kept within 0 to 6 by setHighLightCount.
     */
    private int highlightCount = 0;
    private Paint highlightPaint = new Paint();
    private Paint defaultPaint;

    public PasswordIndicator(Context context) {
        this(context, null);
    }

    public PasswordIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        highlightPaint.setAntiAlias(true);//抗锯齿
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(Color.parseColor("#666666"));

        defaultPaint = new Paint();
        defaultPaint.setAntiAlias(true);
        defaultPaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 1));
        defaultPaint.setStyle(Paint.Style.STROKE);
        defaultPaint.setColor(Color.parseColor("#666666"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //指定长宽
        float widthDp = 224;
        float heightDp = 12;
        Log.d(TAG, "onMeasure: widthDp = " + widthDp + "; heightDp = " + heightDp);
        // 224 dp is exactly the row width: the last center is 7 + 5·42 = 217 dp, and adding the 7
        // dp radius gives 224 dp.
        int widthPx = ScreenUtils.dpToPx(getContext(), widthDp);
        int heightPx = ScreenUtils.dpToPx(getContext(), heightDp) + 20;//上下各10px的padding
        Log.d(TAG, "onMeasure: widthPx = " + widthPx + "; heightPx = " + heightPx);
        // EXACTLY specs make the measured size this fixed value whatever constraints the parent
        // passes in.
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthPx, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightPx, MeasureSpec.EXACTLY));
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        left = l;
        top = t;
        right = r;
        bottom = b;
        Log.d(TAG, "onLayout: left = " + left + "; top = " + top + "; right = " + right + "; bottom = " + bottom);
    }

    public void setHighLightCount(int count) {
        Log.d(TAG, "setHighLightCount: ");
        // Out-of-range counts are clamped, so 8 draws six filled dots and -1 draws none.
        if (count > 6) {
            highlightCount = 6;
        } else if (count < 0) {
            highlightCount = 0;
        } else {
            highlightCount = count;
        }
        // Requests a redraw so the new count shows.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //计算每个圆点起绘图位置，绘图起始的顶点坐标都是（7dp,7dp）,缩进10px，
        int startInBottom = 10;
        for (int i = 0; i < dotCount; i++) {
            // Center is 7 + i·42 dp: i=0 gives 7 dp, i=1 gives 49 dp and i=5 gives 217 dp.
            int centerX = ScreenUtils.dpToPx(getContext(), (i + 1) * dotRadius + i * (dotSpacing + dotRadius));
            int centerY = ScreenUtils.dpToPx(getContext(), dotRadius);
            int radius = ScreenUtils.dpToPx(getContext(), dotRadius);

            // Indices below highlightCount are filled; the others get the 1 dp outline paint.
            if (i < highlightCount) {
                Log.d(TAG, "onDraw: mHighLightPaint");
                canvas.drawCircle(centerX, centerY + startInBottom, radius, highlightPaint);
            } else {
                Log.d(TAG, "onDraw: mDefaultPaint");
                canvas.drawCircle(centerX, centerY + startInBottom, radius, defaultPaint);
            }
        }
    }
}
