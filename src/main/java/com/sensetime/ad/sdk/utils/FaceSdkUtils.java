/*
 * Static facade over the native face tracker, attribute and verification engines. copyFaceModel
 * must run first to copy five model assets and record their paths. initFaceHandle then builds the
 * three engines from those paths, sharing the keypoint model path among all of them. The remaining
 * methods forward to one engine and return null, 0 or -1 when it was never created. They catch
 * StFaceException by printing the trace and returning that same default. destroy releases
 * whichever engines exist.
 */
package com.sensetime.ad.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.sensetime.ad.sdk.StAttributeResult;
import com.sensetime.ad.sdk.StFace;
import com.sensetime.ad.sdk.StFaceConfig;
import com.sensetime.ad.sdk.StFaceException;
import com.sensetime.ad.sdk.StFaceFeature;
import com.sensetime.ad.sdk.core.StFaceAttribute;
import com.sensetime.ad.sdk.core.StFaceTrack;
import com.sensetime.ad.sdk.core.StFaceVerify;

public class FaceSdkUtils extends BaseSdkUtils {

    private static final String TAG = "FaceSdkUtils";

    public static final String DETECT_MODEL = "M_Detect_Hunter_Common_Gray_10.1.1.model"; //人脸检测模型
    public static final String VERIFY_MODEL = "M_Verify_XDNet_Common_3.1.0.model"; //人脸验证模型
    public static final String POSE_MODEL = "M_Align_CalcPose_Ann_21_1.0.0.model"; //人脸状态判断模型
    public static final String ATTRIBUTE_MODEL = "M_Attribute_MTNet_2.1.1.model"; //人脸属性模型

    public static final String DEEP_MODEL = "M_Align_Deepface_21_track_2.3.0.model"; //人脸关键点模型

    private static String sVerifyModelPath; //人脸验证模型文件路径
    private static String sAlignModelPath; //人脸关键点模型文件路径
    private static String sDetectModelPath; //人脸检测模型文件路径
    private static String sPoseModelPath; //人脸状态判断模型文件路径
    private static String sATTRModelPath; //人脸属性模型


    /**
     * Engines shared by every static method; each stays null until its constructor in
     * initFaceHandle succeeds.
     */
    private static StFaceTrack mTrack;
    private static StFaceAttribute mAttribute;
    private static StFaceVerify mVerify;

    public static void copyFaceModel(Context context) {
        // A failed copy stores "" for that path, and initFaceHandle passes the empty string on to
        // the engine constructors.
        sAlignModelPath = copyModel(context, DEEP_MODEL);
        sDetectModelPath = copyModel(context, DETECT_MODEL);
        sVerifyModelPath = copyModel(context, VERIFY_MODEL);
        sPoseModelPath = copyModel(context, POSE_MODEL);
        sATTRModelPath = copyModel(context, ATTRIBUTE_MODEL);

        Log.v(TAG, ">>> copyModel " + sAlignModelPath);
        Log.v(TAG, ">>> copyModel " + sDetectModelPath);
        Log.v(TAG, ">>> copyModel " + sVerifyModelPath);
        Log.v(TAG, ">>> copyModel " + sPoseModelPath);
        Log.v(TAG, ">>> copyModel " + sATTRModelPath);
    }

    // 人脸跟踪配置标志位
    private static final int FACE_CONFIG = StFaceConfig.ST_FACE_TRACKING_TWO_THREAD | StFaceConfig.ST_DETECT_ENABLE_ALIGN_21;

    public static void initFaceHandle() {
        try {
            // The three constructors run in order inside one try. If one throws, the engines after
            // it are left as they were (null on a first call), and their wrappers keep returning
            // defaults.
            mTrack = new StFaceTrack(sDetectModelPath, sAlignModelPath, sPoseModelPath, StFaceTrack.POSE_21, FACE_CONFIG);
            mAttribute = new StFaceAttribute(sAlignModelPath, sATTRModelPath);
            mVerify = new StFaceVerify(sVerifyModelPath, sAlignModelPath);
        } catch (StFaceException e) {
            e.printStackTrace();
        }


    }

    public static void destroy() {
        // Releases only the engines that were created.
        if (mTrack != null) mTrack.release();
        if (mAttribute != null) mAttribute.release();
        if (mVerify != null) mVerify.release();
    }

    static public StAttributeResult getAttr(byte[] imageData, int imageWidth, int imageHeight, int imageFormat, int orientation, StFace pFace) {
        // A null result means either that no attribute engine exists or that the native call
        // failed; callers cannot tell which.
        if (mAttribute == null) return null;
        StAttributeResult rst = null;

        try {
            rst = mAttribute.getAttr(imageData, imageWidth, imageHeight, imageFormat, orientation, pFace);
        } catch (StFaceException e) {
            e.printStackTrace();
        }

        return rst;
    }


    /**
     * The raw frame and face info go to the verification engine; null comes back when it is
     * missing or the extraction throws.
     */
    static public StFaceFeature getFeature(byte[] data, int width, int height, StFace faceInfo, int all_attribute) {
        if (mVerify == null) return null;
        StFaceFeature feature = null;
        try {
            feature = mVerify.getFeature(data, width, height, faceInfo, all_attribute);
        } catch (StFaceException e) {
            e.printStackTrace();
        }
        return feature;
    }

    static public float ComparatorScore(StFaceFeature feature1, StFaceFeature feature2) {
        // 0 is also returned when the engine is missing or the comparison throws, so it cannot be
        // told apart from a real zero score.
        if (mVerify == null) return 0;

        float fScore = 0.0f;
        try {
            fScore = mVerify.ComparatorScore(feature1, feature2);
        } catch (StFaceException e) {
            e.printStackTrace();
        }
        return fScore;
    }

    /**
     * Compares two features given as raw byte arrays, with the same 0 fallback as ComparatorScore.
     */
    static public float ComparatorScoreByte(byte[] bt1, byte[] bt2) {
        if (mVerify == null) return 0;

        float fScore = 0.0f;
        try {
            fScore = mVerify.ComparatorScoreByte(bt1, bt2);
        } catch (StFaceException e) {
            e.printStackTrace();
        }
        return fScore;
    }



    /**
     * faceTrack and faceDetect share the one tracker object and pass the frame, its format,
     * orientation and maxCount through unchanged.
     */
    static public StFace[] faceTrack(byte[] imageData, int imageWidth, int imageHeight, int imageFormat, int orientation, int maxCount) {
        if (mTrack == null) return null;
        StFace[] arrayFace = null;

        try {
            arrayFace = mTrack.faceTrack(imageData, imageWidth, imageHeight, imageFormat, orientation, maxCount);
        } catch (StFaceException e) {
            e.printStackTrace();
        }

        return arrayFace;
    }

    static public StFace[] faceDetect(byte[] imageData, int imageWidth, int imageHeight, int imageFormat, int orientation, int maxCount) {
        if (mTrack == null) return null;
        StFace[] arrayFace = null;

        try {
            arrayFace = mTrack.faceDetect(imageData, imageWidth, imageHeight, imageFormat, orientation, maxCount);
        } catch (StFaceException e) {
            e.printStackTrace();
        }
        return arrayFace;
    }

    /**
     * Bitmap variant of getAttr, returning null both when no attribute engine exists and when the
     * native call throws.
     */
    static public StAttributeResult getAttr(Bitmap bitmap, StFace pFace) {
        if (mAttribute == null) return null;
        StAttributeResult rst = null;
        try {
            // 4: 位图的像素格式
            rst = mAttribute.getAttr(bitmap, 4, pFace);
        } catch (StFaceException e) {
            e.printStackTrace();
        }
        return rst;
    }


    static public StFace[] faceDetect(Bitmap bitmap, int orientation, int maxCount) {
        if (mTrack == null) return null;

        StFace[] arrayFace = null;

        try {
            arrayFace = mTrack.faceDetect(bitmap, orientation, maxCount);
        } catch (StFaceException e) {
            e.printStackTrace();
        }

        return arrayFace;
    }

    static public int setTrackFaceSize(int faceSize) {
        // Returns -1 when no tracker exists and 0 if the call throws, otherwise the tracker's own
        // result. A thrown failure and a 0 from the tracker look the same.
        if (mTrack == null) return -1;
        int rst = 0;
        try {
            rst = mTrack.setTrackFaceSize(faceSize);
        } catch (StFaceException e) {
            e.printStackTrace();
        }
        return rst;
    }


    /**
     * Calls the tracker's faceDetect, not faceTrack, on the bitmap with a maximum count of 1.
     */
    static public StFace[] faceTrack(Bitmap bitmap, int orientation) {
        if (mTrack == null) return null;

        StFace[] arrayFace = null;

        try {
            arrayFace = mTrack.faceDetect(bitmap, orientation, 1);
        } catch (StFaceException e) {
            e.printStackTrace();
        }

        return arrayFace;
    }

}
