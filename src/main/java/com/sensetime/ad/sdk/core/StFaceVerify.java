/*
 * Extracts face feature values and scores pairs of them through native handles. The constructor
 * builds an alignment handle from one model, and both a feature extractor and a comparator from a
 * second model. Extraction passes the alignment and extractor handles along with the image data
 * and a face. Scoring passes the comparator handle with two features, or with their byte forms.
 * Before construction completes or after release, extraction returns null and scoring returns 0.
 */
package com.sensetime.ad.sdk.core;

import android.graphics.Bitmap;

import com.sensetime.ad.sdk.StFace;
import com.sensetime.ad.sdk.StFaceException;
import com.sensetime.ad.sdk.StFaceFeature;
import com.sensetime.ad.sdk.StLibrary;

public class StFaceVerify extends StFaceHandleBase {
    /**
     * Alignment, feature-extraction and comparison handles; they are nonzero after construction,
     * and release never resets them to 0.
     */
    private long mAlignHandle;
    private long mFeatExtHandle;
    private long mFeatComHandle;

    /**
     * 人脸比对句柄构造函数
     *
     * @param featureModelPath        特征提取模型
     * @param alignModelPath            人脸关键点模型
     * @throws StFaceException
     */
    public StFaceVerify(String featureModelPath, String alignModelPath) throws StFaceException {
        /** 创建人脸关键点句柄  */
        long alignModel = StLibrary.stCommonLoadModel(alignModelPath, retCode);
        checkResultCode(retCode[0]);
        mAlignHandle = StLibrary.stCommonAlignmentDeepCreate(alignModel, retCode);
        checkResultCode(retCode[0]);
        StLibrary.stCommonUnloadModel(alignModel);
        checkResultCode(retCode[0]);

        /** 特征值句柄  */
        long featureModel = StLibrary.stCommonLoadModel(featureModelPath, retCode);
        checkResultCode(retCode[0]);
        mFeatExtHandle = StLibrary.stCommonFeatureExtractorCreate(featureModel, retCode);
        checkResultCode(retCode[0]);
        /** 特征计算句柄  */
        mFeatComHandle = StLibrary.stCommonFeatureComparatorCreate(featureModel, retCode);
        checkResultCode(retCode[0]);
        StLibrary.stCommonUnloadModel(featureModel);
        checkResultCode(retCode[0]);
        // Reached only when every step above returned CODE_OK; an exception leaves the object
        // unbuilt.
        isInit = true;
    }
    /**
     * 提取人脸特征值
     *
     * @param nv21ImageData                   NV21 编码的图像内容
     * @param width                           图像宽度
     * @param height                          图像高度
     * @param inputFace                       待检测的人脸数据，与上面传入的图像参数对应
     * @param orientation                     相机旋转角度
     *
     * @return 人脸特征值
     */
    public StFaceFeature getFeature(byte[] nv21ImageData, int width, int height, StFace inputFace, int orientation) throws StFaceException {
        if (!isInit) {
            return null;
        }

        int[] resultCode = new int[1];
        // 图像格式固定为 3
        StFaceFeature result = StLibrary.stCommonFeatureExtractorExtractGarbled(mAlignHandle, mFeatExtHandle, nv21ImageData, 3,
                width, height, inputFace, orientation, resultCode);
        checkResultCode(resultCode[0]);
        return result;
    }


    /** 提取多张人脸的特征值，传入的两个句柄参数不被使用 */
    public StFaceFeature[] getFeatures(long alignHandle, long featureExtractorHandle, byte[] nv21ImageData, int format, int width, int height, StFace[] inputFace, int orientation)throws StFaceException {
        if (!isInit) {
            return null;
        }

        int[] resultCode = new int[1];
        // Uses the instance's own handles together with the caller's format value and passes the
        // whole face array in one native call.
        StFaceFeature[] result = StLibrary.stCommonFeatureExtractorExtractGarbledMore(mAlignHandle, mFeatExtHandle, nv21ImageData, format,
                width, height, inputFace, orientation, resultCode);
        checkResultCode(resultCode[0]);
        return result;
    }


    /**
     * Bitmap overload: no width, height or format arguments are passed, only the orientation and
     * the face along with the Bitmap.
     */
    public StFaceFeature getFeature(Bitmap inputBitmap, StFace inputFace, int orientation) throws StFaceException {
        if (!isInit) {
            return null;
        }
        int[] resultCode = new int[1];
        StFaceFeature result = StLibrary.stCommonFeatureExtractorExtractGarbledBitmap(mAlignHandle, mFeatExtHandle, inputBitmap,
                orientation, inputFace, resultCode);
        checkResultCode(resultCode[0]);
        return result;
    }

    /**
     * @param faceFeature1                   人脸特征值
     * @param faceFeature2                   人脸特征值
     * @return 比对分数
     */
    public float ComparatorScore(StFaceFeature faceFeature1, StFaceFeature faceFeature2) throws StFaceException {
        // Returns 0 without making a native call when the instance has no handles.
        if (!isInit) {
            return 0;
        }
        int[] resultCode = new int[1];
        float result =  StLibrary.stCommonFeatureComparatorScore(mFeatComHandle, faceFeature1, faceFeature2, resultCode);
        checkResultCode(resultCode[0]);
        return result;
    }

    /**
     * @param featureByte1                   人脸特征值
     * @param featureByte2                   人脸特征值
     * @return 比对分数
     */
    public float ComparatorScoreByte(byte[] featureByte1, byte[] featureByte2) throws StFaceException {
        if (!isInit) {
            return 0;
        }
        int[] resultCode = new int[1];
        // Uses the same comparator handle as ComparatorScore, but takes raw byte arrays instead of
        // StFaceFeature objects.
        float result =  StLibrary.stCommonFeatureComparatorScoreByByte(mFeatComHandle, featureByte1, featureByte2, resultCode);
        checkResultCode(resultCode[0]);
        return result;
    }

    /**
     * Destroys each nonzero handle once. Clearing isInit then makes later calls return null or 0,
     * and makes a repeated release return at once.
     */
    @Override
    public void release() {
        if (!isInit) {
            return;
        }
        if (mAlignHandle != 0) {
            StLibrary.stCommonAlignmentDeepDestroy(mAlignHandle);
        }
        if (mFeatExtHandle != 0) {
            StLibrary.stCommonFeatureExtractorDestroy(mFeatExtHandle);
        }
        if (mFeatComHandle != 0) {
            StLibrary.stCommonFeatureComparatorDestroy(mFeatComHandle);
        }
        isInit = false;
    }
}
