/*
 * Groups int configuration constants that are implicitly public, static and final as interface
 * fields. The ST_DETECT flags are single bits, 0x100, 0x200 and 0x400, so they can be combined
 * with bitwise OR.
 */
package com.sensetime.ad.sdk;

/**
 * The two resize groups use different codes: 2 means 320W in both, but 4 means 480W in the
 * CV_COMMON group and 640W in the ST_FACE group, and 8 means 640W and 1280W respectively, so a
 * value must be read against its own group.
 */
public interface StFaceConfig {

    // 默认配置
    public static final int ST_FACE_DEFAULT_CONFIG = 0x00000000;

    // 图像分辨率，640*480
    public static final int CV_COMMON_RESIZE_IMG_640W = 8;
    // 图像分辨率，320*240
    public static final int CV_COMMON_RESIZE_IMG_320W = 2;
    // 图像分辨率，宽 480
    public static final int CV_COMMON_RESIZE_IMG_480W = 4;
    // 图像分辨率，1280*720
    public static final int CV_COMMON_RESIZE_IMG_720W = 16;
    // 图像分辨率，960*720
    public static final int CV_COMMON_RESIZE_IMG_960W= 32;
    // 图像分辨率，1440*1080
    public static final int CV_COMMON_RESIZE_IMG_1080W = 64;
    // 图像分辨率，1600*1200
    public static final int CV_COMMON_RESIZE_IMG_1280W = 128;

    // 对人脸跟踪框轨迹滑动平滑处理次数
    public static final int CV_COMMON_TRACKING_CONF_LIMIT = 0x00000001;

    // 动作、表情等高级属性检测异步处理
    public static final int CV_COMMON_TRACKING_ASYNC = 0x00010000;

    // 人脸跟踪异步检测中，超过此处理帧数没有返回，则认为异步处理结果失效
    public static final int CV_COMMON_TRACKING_CONF_ASYNC_DETECTDEADLINE_DURATION = 0x00000004;

    // 人脸跟踪异步检测中，超过时间阈值没有返回，则认为异步处理结果失效
    public static final int CV_COMMON_TRACKING_ASYNC_DETECTDEADLINE = 0x00100000;

    // 双线程跟踪 (CV_COMMON_TRACKING_ASYNC | CV_COMMON_TRACKING_ASYNC_DETECTDEADLINE)
    public static final int ST_FACE_TRACKING_TWO_THREAD = 0x00110000;

    // 人脸分辨率配置, 320*240
    public static final int ST_FACE_RESIZE_IMG_320W = 2;
    // 人脸分辨率配置, 640*480
    public static final int ST_FACE_RESIZE_IMG_640W = 4;
    // 人脸分辨率配置, 1280*720
    public static final int ST_FACE_RESIZE_IMG_1280W = 8;

    // 21点关键点检测
    public static final int ST_DETECT_ENABLE_ALIGN_21 = 0x00000100;
    // 106点关键点检测
    public static final int ST_DETECT_ENABLE_ALIGN_106 = 0x00000200;
    // 检测小脸
    public static final int ST_DETECT_SMALL_FACE = 0x00000400;
}
