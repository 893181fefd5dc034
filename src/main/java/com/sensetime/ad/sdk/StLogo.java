/*
 * Holds one detection rectangle and score plus a label and orientation, and only the rectangle has
 * a setter; getmScore and getScore both return the same mScore.
 */
package com.sensetime.ad.sdk;

public class StLogo {

    // 检测结果的区域矩形框
    private StRect mRect;

    // 检测分数
    private float mScore;

    private int label;
    private int orientation;

    public float getmScore() {
        return mScore;
    }

    public int getLabel() {
        return label;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * 设置区域矩形框
     * @param mRect: 区域矩形框
     */
    public void setmHandRect(StRect mRect) {
        // Stores into mRect, which getmRect reads back.
        this.mRect = mRect;
    }

    public StRect getmRect() {
        return mRect;
    }

    public float getScore() {
        return mScore;
    }

    public String toString() {
        return "CvRect :" + mRect + ",Score :" + mScore;
    }
}
