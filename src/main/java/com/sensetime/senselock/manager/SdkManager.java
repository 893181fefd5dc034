/*
 * A static wrapper over the face SDK: a licence check and setup, then tracking, detection, feature
 * extraction, attribute reading and feature scoring on raw image bytes. init copies the model
 * files and, when the licence is valid, initialises the face handle. When the check fails, init
 * returns false and keeps retrying itself on a worker thread every five seconds, storing the
 * outcome in Constants.isFaceDetecting. testCompare runs detection and scoring end to end on two
 * stored images.
 */
package com.sensetime.senselock.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.sensetime.ad.sdk.StAttributeResult;
import com.sensetime.ad.sdk.StFace;
import com.sensetime.ad.sdk.StFaceException;
import com.sensetime.ad.sdk.StFaceFeature;
import com.sensetime.ad.sdk.callback.IReportLogCallback;
import com.sensetime.ad.sdk.utils.BaseSdkUtils;
import com.sensetime.ad.sdk.utils.FaceSdkUtils;
import com.sensetime.ad.sdk.utils.LogUtils;
import com.sensetime.senselock.Constants;
import com.sensetime.senselock.task.ImageUtils;
import com.sensetime.senselock.task.WorkerThreadHelper;

public class SdkManager {
    public static final String TAG = "SDKManager";

    /*
     * license校验
     */
    private static boolean checkLicense(Context context, String msg) {
        // The SDK signals success with 0; any other code is logged and treated as a failure.
        int rst = BaseSdkUtils.checkLicense(context, msg);
        if (rst != 0) {
            LogUtils.e(TAG, "lic 校验失败， rst = " + rst);
            return false;
        }
        LogUtils.e(TAG, "lic 校验成功");
        return true;
    }

    public static void setLogCallback(IReportLogCallback iReportLogCallback) {
        LogUtils.setmLogCallback(iReportLogCallback);
    }

    /*
     * SDK初始化
     */
    public static boolean init(final Context context) {
        Log.d(TAG, "init: ");
        FaceSdkUtils.copyFaceModel(context);
        if (checkLicense(context, "SenseLock")) {
            FaceSdkUtils.initFaceHandle();
            FaceSdkUtils.setTrackFaceSize(1);
        } else {
            // 防止sdk初始化失败
            WorkerThreadHelper.postToWorkerDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!Constants.isFaceDetecting) {
                        Constants.isFaceDetecting = init(context);
                    }
                }
            }, 5000);
            // Callers get false at once; a later successful retry only shows up in
            // Constants.isFaceDetecting.
            return false;
        }

        return true;
    }

    /**
     * 人脸追踪
     */
    public static StFace[] trackFaces(byte[] data, int width, int height) {
        return FaceSdkUtils.faceTrack(data, 3, width, height, 1, 8);
    }

    /**
     * 人脸检测
     */
    public static StFace[] detectFaces(byte[] data, int width, int height) {
        return FaceSdkUtils.faceDetect(data, 4, width, height, 1, 8);
    }

    /**
     * 人脸特征检测
     */
    public static byte[] extractFeature(byte[] data, int width, int height, StFace face) throws StFaceException {
        // Returns the SDK feature in its byte form, which is the form compareScore takes.
        return FaceSdkUtils.getFeature(data, width, height, face, 1).getByteFeature();
    }

    /**
     * 人脸属性检测
     */
    public static StAttributeResult getAttributes(byte[] data, int width, int height, StFace face) {
        return FaceSdkUtils.getAttr(data, 3, width, height, 1, face);
    }

    /**
     * 两个人脸特征比较
     */
    public static float compareScore(byte[] featureFront, byte[] featureRemote) {
        return FaceSdkUtils.ComparatorScoreByte(featureFront, featureRemote);
    }

    public static void destroy() {
        FaceSdkUtils.destroy();
    }

    public static void testCompare() {
        // Both images must exist under Constants.FACE_DIR and contain at least one face. A missing
        // file gives a null bitmap, and an empty detection result fails at index 0.
        Bitmap frontBitmap = BitmapFactory.decodeFile(Constants.FACE_DIR + FRONT_IMAGE);
        byte[] data2 = ImageUtils.toBytes(frontBitmap);
        StFace[] faces2 = detectFaces(data2, frontBitmap.getWidth(), frontBitmap.getHeight());
        StFaceFeature feature2 = FaceSdkUtils.getFeature(data2, frontBitmap.getWidth(), frontBitmap.getHeight(), faces2[0],
                1);
        Bitmap remoteBitmap = BitmapFactory.decodeFile(Constants.FACE_DIR + FEATURE_IMAGE);
        byte[] data1 = ImageUtils.toBytes(remoteBitmap);
        StFace[] faces1 = detectFaces(data1, remoteBitmap.getWidth(), remoteBitmap.getHeight());
        StFaceFeature feature1 = FaceSdkUtils.getFeature(data1, remoteBitmap.getWidth(), remoteBitmap.getHeight(), faces1[0],
                1);
        // Scores the feature objects directly rather than their byte forms, and only logs the
        // result.
        float result = FaceSdkUtils.ComparatorScore(feature2, feature1);
        Log.d(TAG, ">>> test compare score = " + result);
    }

    // test images
    public static final String FRONT_IMAGE = "front.jpg";
    public static final String FEATURE_IMAGE = "front_feature_69_0_91304994.jpg";
}
