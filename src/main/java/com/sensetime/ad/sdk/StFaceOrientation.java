package com.sensetime.ad.sdk;

//人脸方向类
public class StFaceOrientation  {
    // 人脸朝上 （Vertical）
    public static final int ST_FACE_UP   = 0x1;
    // 人脸朝左  (Horizontal)
    public static final int ST_FACE_LEFT = 0x2;
    // 人脸朝下  (Vertical)
    public static final int ST_FACE_DOWN = 0x4;
    // 人脸朝右  (Horizontal)
    public static final int ST_FACE_RIGHT= 0x8;
    // 人脸方向未知
    public static final int ST_FACE_UNKNOWN = 0xF;
}
