/*
 * Holds one detected face: its rectangle, key points, detection score, head pose angles, eye
 * distance, gaze angles, quality, orientation, a label and an id. Most values have a getter and a
 * setter. The points and score have only getters, and nothing in this class writes them, so they
 * keep their defaults, null and 0, unless filled by other means such as the StLibrary calls that
 * return StFace arrays.
 */
package com.sensetime.ad.sdk;

public class StFace{

    /**
     * getFacePoints returns this array itself, not a copy, so callers share it and may see null.
     */
    private StPointF[] mFacePoints;

    private StRect mFaceRect;

    private float mScore;

    // face pose estimation, 参数为欧拉角
    private float mPitch;
    private float mYaw;
    private float mRoll;
    private float mEyeDist;
    private float mGazePitch;
    private float mGazeYaw;

    private float mquality;
    //脸部专用结构体
    private int faceOrientation;
    //hand的相关结构体
    private int label;

    public float getQuality() {
        return mquality;
    }

    public void setQuality(float mquality) {
        this.mquality = mquality;
    }

    public int getLabel() {
        return label;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public int getFaceOrientation() {
        return faceOrientation;
    }

    public void setFaceOrientation(int faceOrientation) {
        this.faceOrientation = faceOrientation;
    }

    // 人脸动态ID
    private int mId;
    public StPointF[] getFacePoints() {
        return mFacePoints;
    }

    public StRect getFaceRect() {
        return mFaceRect;
    }

    /**
     * Stores the given reference; later changes to that StRect show through getFaceRect.
     */
    public void setFaceRect(StRect facerect) {
        mFaceRect = facerect;
    }

    public float getScore() {
        return mScore;
    }

    /**
     * Euler angle in camera coordinate.
     */

    public float getYaw() {
        return mYaw;
    }

    public void setYaw(float yaw) {
        mYaw = yaw;
    }

    /**
     * Euler angle in camera coordinate.
     */
    public float getPitch() {
        return mPitch;
    }

    public void setPitch(float pitch) {
        mPitch = pitch;
    }

    /**
     * Euler angle in camera coordinate.
     */
    public float getRoll() {
        return mRoll;
    }

    public void setRoll(float roll) {
        mRoll = roll;
    }

    /**
     * 瞳孔间距
     */
    public float getEyeDist() {
        return mEyeDist;
    }

    public void setEyeDist(float eyeDist) {
        mEyeDist = eyeDist;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    /**
     *gaze estimation
     */
    public float getGazePitch(){
        return mGazePitch;
    }

    public void setGazePitch(float pitch){
        mGazePitch  = pitch;
    }

    public float getGazeYaw(){
        return mGazeYaw;
    }

    public void setGazeYaw(float yaw){
        mGazeYaw = yaw;
    }

    /**
     * Prints only the rectangle and score; a null rectangle prints as "null".
     */
    public String toString() {
        return "CvRect :" + mFaceRect + ",Score :" + mScore;
    }
}
