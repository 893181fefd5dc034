/*
 * Wraps three native handles, for face detection, landmark pose and tracking, each built from its
 * own model file in the five-argument constructor. Detection and tracking calls take NV21 buffers
 * or Bitmaps, pass the matching handles to StLibrary, and throw StFaceException on a nonzero
 * result code. The tracking handle is created from the detection handle, so the detection handle
 * must be built first. Each image and config method returns null or -1 until construction has
 * finished, and release destroys all three handles and clears isInit.
 */
package com.sensetime.ad.sdk.core;

import android.graphics.Bitmap;

import com.sensetime.ad.sdk.StFace;
import com.sensetime.ad.sdk.StFaceException;
import com.sensetime.ad.sdk.StLibrary;

/** 人脸检测和人脸跟踪的 Java 封装  */
public class StFaceTrack extends StFaceHandleBase {
    public static final int POSE_21 = 21;
    public static final int POSE_106 = 106;
    public static final int POSE_240 = 240;

    /**
     * The holder class defers building INSTANCE until getInstance first runs, relying on JVM class
     * initialization to create it once.
     */
    private static class SingletonHolder {
        private static final StFaceTrack INSTANCE = new StFaceTrack();
    }

    /**
     * The shared instance comes from the no-argument constructor, so it holds no native handles
     * and isInit stays false; its detect, track, conversion and config methods return null or -1.
     */
    public static StFaceTrack getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private long mDetectHandle;
    private long mPoseHandle;
    private long mTrackHandle;

    /**
     * Leaves every handle at 0 and isInit false.
     */
    public StFaceTrack() {
    }

    /**
     * Each stage loads a model, creates a handle from it, then unloads the model; if any check
     * throws, isInit never becomes true. pointCount goes only to the pose handle, and config goes
     * only to the tracking handle.
     */
    public StFaceTrack(String detectModelPath, String trackModelPath, String poseModelPath, int pointCount, int config) throws StFaceException {
        /** 创建人脸检测句柄  */
        long detectModel = StLibrary.stCommonLoadModel(detectModelPath, retCode);
        checkResultCode(retCode[0]);
        mDetectHandle = StLibrary.stCommonDetectionHunterCreate(detectModel, retCode);
        checkResultCode(retCode[0]);
        StLibrary.stCommonUnloadModel(detectModel);
        checkResultCode(retCode[0]);
        /** 人脸关键点句柄  */
        long poseModel = StLibrary.stCommonLoadModel(poseModelPath, retCode);
        checkResultCode(retCode[0]);
        mPoseHandle = StLibrary.stCalPostAnnCreate(poseModel, pointCount, retCode);
        checkResultCode(retCode[0]);
        StLibrary.stCommonUnloadModel(poseModel);
        checkResultCode(retCode[0]);
        /** 人脸跟踪句柄  */
        long trackModel = StLibrary.stCommonLoadModel(trackModelPath, retCode);
        checkResultCode(retCode[0]);
        // Takes the detection handle created above; config is passed through unchanged.
        mTrackHandle = StLibrary.stCommonTrackingCompactCreate(trackModel, mDetectHandle, config, retCode);
        StLibrary.stCommonUnloadModel(trackModel);
        checkResultCode(retCode[0]);
        isInit = true;
    }

    /**
     * 人脸跟踪
     *
     * @param nv21ImageData               NV21 编码的图像内容
     * @param width                       图像宽度
     * @param height                      图像高度
     * @param stride                      CPU 大小对齐的每行的行 stride 手动设置时注意每行的行 stride 对应的像素大小
     * @param orientation               推荐传入 1，相机旋转角度
     * @param d                           0 保留功能，暂时可填任意值
     *
     * @return 跟踪的人脸内容
     */
    public StFace[] faceTrack(byte[] nv21ImageData, int width, int height, int stride, int orientation, int d) throws StFaceException {
        if (!isInit) {
            return null;
        }
        int[] resultCode = new int[1];
        // Tracking uses both the pose handle and the tracking handle in one native call. A local
        // result array keeps this call's status apart from the shared retCode field.
        StFace[] faces = StLibrary.stCommonTrackingCompactTrack(mPoseHandle, mTrackHandle, nv21ImageData, width, height,
                stride, orientation, d, resultCode);
        checkResultCode(resultCode[0]);
        return faces;
    }

    /**
     * 人脸跟踪
     *
     * @param inputBitmap                     彩色（ARGB） Bitmap
     * @param orientation                     推荐传入 1，相机旋转角度
     * @param d                               0 保留功能，暂时可填任意值
     *
     * @return 跟踪的人脸内容
     */
    public StFace[] faceTrack(Bitmap inputBitmap, int orientation, int d) throws StFaceException {
        if (!isInit) {
            return null;
        }

        int[] resultCode = new int[1];
        // Bitmap variant of the same native call: the image size comes from the Bitmap, so no
        // width, height or stride arguments are passed.
        StFace[] faces = StLibrary.stCommonTrackingCompactTrackBitmap(mPoseHandle, mTrackHandle, inputBitmap, orientation, d, resultCode);
        checkResultCode(resultCode[0]);
        return faces;
    }

    /**
     * 人脸检测
     *
     * @param nv21ImageData               NV21 编码的图像内容
     * @param width                       图像宽度
     * @param height                      图像高度
     * @param stride                      CPU 大小对齐的每行的行 stride 手动设置时注意每行的行 stride 对应的像素大小
     * @param orientation               推荐传入 1，相机旋转角度
     * @param d                           0 保留功能，暂时可填任意值
     *
     * @return 检测到的人脸内容
     */
    public StFace[] faceDetect(byte[] nv21ImageData, int width, int height, int stride, int orientation, int d) throws StFaceException {
        if (!isInit) {
            return null;
        }
        int[] resultCode = new int[1];
        // Detection runs on the detection handle alone, without the pose or tracking handles.
        StFace[] faces = StLibrary.stCommonDetectionHunterDetect(mDetectHandle, nv21ImageData, width, height, stride,
                orientation, d, resultCode);
        checkResultCode(resultCode[0]);
        return faces;
    }

    /**
     * 人脸检测
     *
     * @param inputBitmap                     输入的 Bitmap
     * @param orientation                     推荐传入 1，相机旋转角度
     * @param d                               0 保留功能，暂时可填任意值
     *
     * @return 检测到的人脸内容
     */
    public StFace[] faceDetect(Bitmap inputBitmap, int orientation, int d) throws StFaceException {
        if (!isInit) {
            return null;
        }
        int[] resultCode = new int[1];
        StFace[] faces = StLibrary.stCommonDetectionHunterDetectBitmap(mDetectHandle, inputBitmap, orientation, d, resultCode);
        checkResultCode(resultCode[0]);
        return faces;
    }

    /**
     * Converts a Bitmap to bytes in native code; like the other methods it needs a constructed
     * instance and returns null otherwise.
     */
    public byte[] bitmapToBytes(Bitmap inputBitmap) throws StFaceException {
        if (!isInit) {
            return null;
        }
        int[] resultCode = new int[1];
        byte[] bytes = StLibrary.stBitmapToByte(inputBitmap, resultCode);
        checkResultCode(resultCode[0]);
        return bytes;
    }


    /**
     * 配置可跟踪的人脸的最小尺寸
     *
     * @param trackPixel                     跟踪最小人脸尺寸
     *
     * @return 返回设置成功的结果  错误时请注意返回错误
     */
    public int setTrackFaceSize(int trackPixel) throws StFaceException {
        if (!isInit) {
            return -1;
        }
        int[] resultCode = new int[1];
        // The native call's own return value goes back to the caller; the -1 above marks an
        // instance without handles, not a native result.
        int ret = StLibrary.stCommonTrackingCompactConfig(mTrackHandle , 1, trackPixel, resultCode);
        checkResultCode(resultCode[0]);
        return ret;
    }

    /**
     * 配置可检测的人脸的最小尺寸
     *
     * @param detectPixel                     检测最小人脸尺寸
     *
     * @return 返回设置成功的结果  错误时请注意返回错误
     */
    public int setDetectFaceSize(int detectPixel) throws StFaceException {
        if (!isInit) {
            return -1;
        }
        int[] resultCode = new int[1];
        // Makes the same configuration call with the same argument 1 as setTrackFaceSize, but on
        // the detection handle.
        int ret = StLibrary.stCommonTrackingCompactConfig(mDetectHandle , 1, detectPixel, resultCode);
        checkResultCode(resultCode[0]);
        return ret;

    }

    /** 获取人脸检测句柄  */
    public long getDetectHandle() {
        return mDetectHandle;
    }
    /** 获取人脸关键点句柄  */
    public long getPoseHandle() {
        return mPoseHandle;
    }
    /** 获取人脸跟踪句柄  */
    public long getTrackHandle() {
        return mTrackHandle;
    }

    /**
     * The zero checks skip handles that were never created. Clearing isInit makes a second release
     * a no-op, because the handle fields keep their old values.
     */
    @Override
    public void release() {
        if (!isInit) {
            return;
        }
        if (mDetectHandle != 0) {
            StLibrary.stCommonDetectionHunterDestroy(mDetectHandle);
        }
        if (mPoseHandle != 0) {
            StLibrary.stCalPostAnnDestroy(mPoseHandle);
        }
        if (mTrackHandle != 0) {
            StLibrary.stCommonTrackingCompactDestroy(mTrackHandle);
        }
        isInit = false;
    }
}
