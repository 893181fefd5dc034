/*
 * Read-only holder for one hand result: rectangle, score, key point, id, label, point count and
 * orientation. No setters exist and nothing here writes the fields, so their values come from
 * outside this class, for example the StHand arrays returned by StLibrary.stTrackingHandTrack.
 */
package com.sensetime.ad.sdk;

public class StHand {

    /**
     * 检测结果的区域矩形框
     */
    private StRect mHandRect;
    /**
     * 检测分数
     */
    private float mScore;

    /**
     * 关键点
     */
    private StPointF mHandPoints;

    /**
     * 手的唯一标识
     */
    private int mId;

    private int label;
    private int pointCount;
    private int orientation;

    public StRect getmHandRect() {
        return mHandRect;
    }

    public float getmScore() {
        return mScore;
    }

    public StPointF getmHandPoints() {
        return mHandPoints;
    }

    public int getmId() {
        return mId;
    }

    public int getLabel() {
        return label;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getPointCount() {
        return pointCount;
    }

    public String toString() {
        return "CvRect :" + mHandRect + ",Score :" + mScore;
    }
}
