/*
 * Draws face results on an Android Canvas and maps face coordinates between image orientations.
 * Drawing can mirror horizontally across imageWidth. The rotate helpers build new StRect or
 * StPointF objects and leave their input unchanged.
 */
package com.sensetime.ad.sdk.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.sensetime.ad.sdk.StPointF;
import com.sensetime.ad.sdk.StRect;

public class CvUtils {

    /**
     * 参数： Canvas canvas, StRect faceRect 画出人脸矩形框 ；
     * 应注意：mirror 为 true 时会直接修改传入的 faceRect ；
     */
    public static void drawFaceRect(Canvas canvas, StRect faceRect, int imageWidth, int imageHeight, boolean mirror) {
        if(canvas == null)
            return;
        Paint paint = new Paint();
        paint.setColor(Color.rgb(57, 138, 243));

        // Stroke is one sixty-fourth of the face height in integer division, with a floor of 2. A
        // 200-pixel face gives 3, while a 100-pixel face gives 1 and is raised to 2.
        int stroke_width = (faceRect.bottom - faceRect.top) / 8 / 8;
        if(stroke_width >= 2) {
            paint.setStrokeWidth(stroke_width);
        }else{
            paint.setStrokeWidth(2);
        }

        //为了在预览上框出人脸,需要做左右颠倒处理
        if(mirror){
            // Reflects and swaps the edges so left stays below right: with imageWidth 640, left
            // 100 and right 300 become 340 and 540.
            int left = faceRect.left;
            faceRect.left = imageWidth - faceRect.right;
            faceRect.right = imageWidth - left;
        }

        Rect rect = new Rect(faceRect.left, faceRect.top, faceRect.right, faceRect.bottom);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rect, paint);

    }

    // 参数： Canvas canvas, StPointF[] points
    // 画出人脸关键点
    public static void drawPoints(Canvas canvas, StPointF[] points, int imageWidth, int imageHeight, boolean mirror) {
        if(canvas == null)
            return;
        Paint paint = new Paint();
        paint.setColor(Color.rgb(57, 138, 243));
        // Integer division: a 640-wide image gives width 4, and any width below 160 gives 0, which
        // Android draws as a one-pixel hairline.
        paint.setStrokeWidth(imageWidth/160);
        paint.setStyle(Paint.Style.STROKE);
        for (StPointF point : points) {
            PointF newPoint = new PointF(point.x, point.y);
            if(mirror)
                newPoint.x = imageWidth - newPoint.x;
            canvas.drawPoint(newPoint.x, newPoint.y, paint);
        }
    }

    public static StRect RotateDeg90(StRect rect, int imageWidth, int imageHeight){
        // Maps each corner (x, y) to (imageHeight - y, x). With imageHeight 480, the rect left 10,
        // top 20, right 50, bottom 80 becomes left 400, top 10, right 460, bottom 50.
        StRect res = new StRect();
        res.left =imageHeight - rect.bottom;
        res.bottom = rect.right;
        res.right = imageHeight - rect.top;
        res.top = rect.left;
        return res;
    }

    public static StRect RotateDeg270(StRect rect, int imageWidth, int imageHeight){
        // Maps (x, y) to (y, imageWidth - x). With imageWidth 640, the rect 10, 20, 50, 80 becomes
        // left 20, top 590, right 80, bottom 630.
        StRect res = new StRect();
        res.left =rect.top;
        res.top = imageWidth - rect.right;
        res.right = rect.bottom;
        res.bottom = imageWidth - rect.left;
        return res;
    }

    public static StPointF RotateDeg90(StPointF pointF, int imageWidth, int imageHeight){
        StPointF res = new StPointF();
        // Same mapping as the rect version: with imageHeight 480, point (10, 20) becomes (460,
        // 10).
        res.x =imageHeight - pointF.y;
        res.y = pointF.x;
        return res;
    }

    public static StPointF RotateDeg270(StPointF pointF, int imageWidth, int imageHeight){
        StPointF res = new StPointF();
        // With imageWidth 640, point (10, 20) becomes (20, 630).
        res.x =pointF.y;
        res.y = imageWidth - pointF.x;
        return res;
    }




}
