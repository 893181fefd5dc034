package com.sensetime.ad.sdk.core;

import android.graphics.Bitmap;

import com.sensetime.ad.sdk.StAttribute;
import com.sensetime.ad.sdk.StAttributeResult;
import com.sensetime.ad.sdk.StFace;
import com.sensetime.ad.sdk.StFaceException;
import com.sensetime.ad.sdk.StLibrary;

/**
 * Holds an alignment handle and an attribute handle; every detection call passes both, and
 * release() frees both.
 */
public class StFaceAttribute extends StFaceHandleBase {
    // 人脸关键点模型句柄
    private long mAlignHandle;
    // 面部特征分析句柄
    private long mATTRHandle;
    /**
     * 面部特征分析句柄构造函数
     *
     * @param alignModelPath            人脸关键点模型
     * @param attributeModelPath        面部特征分析模型
     * @throws StFaceException
     */
    public StFaceAttribute(String alignModelPath, String attributeModelPath) throws StFaceException {
        /** 创建人脸关键点句柄 */
        long alignModel = StLibrary.stCommonLoadModel(alignModelPath, retCode);
        // Each step checks the status before its result is used, so a failed load throws out of
        // the constructor and isInit stays false.
        checkResultCode(retCode[0]);
        mAlignHandle = StLibrary.stCommonAlignmentDeepCreate(alignModel, retCode);
        checkResultCode(retCode[0]);
        // The model is unloaded once the handle has been built from it; later calls take only the
        // handle.
        StLibrary.stCommonUnloadModel(alignModel);
        checkResultCode(retCode[0]);

        /** 创建面部特征分析句柄 */
        long attributeModel = StLibrary.stCommonLoadModel(attributeModelPath, retCode);
        checkResultCode(retCode[0]);
        mATTRHandle = StLibrary.stFaceAttributeMalamuteCreate(attributeModel, retCode);
        checkResultCode(retCode[0]);
        StLibrary.stCommonUnloadModel(attributeModel);
        checkResultCode(retCode[0]);
        // Set only after both handles exist; until then the public methods return null instead of
        // calling native code.
        isInit = true;
    }

    /**
     * 面部特征分析
     *
     * @param nv21ImageData             与 CPU 大小对齐的相机 preview 返回的 NV21 编码数据
     * @param imageWidth                估计对应相机 camera.getParameters().getPreviewSize().width;
     * @param imageHeight               估计对应相机 camera.getParameters().getPreviewSize().height;
     * @param imageStride               CPU 数据大小对齐的每行的行 stride 手动设置时注意每行的行 stride 对应的像素大小
     * @param imageOrientation          推荐传入 1，相机旋转角度
     * @param inOutFace                 待检测的人脸数据，与上面传入的图像参数对应
     * @return 面部特征分析结果  错误时请注意返回错误
     */
    public StAttributeResult getAttr(byte[] nv21ImageData, int imageWidth, int imageHeight, int imageStride, int imageOrientation, StFace inOutFace) throws StFaceException {
        // Returns null rather than throwing when not initialised, so callers must check for null
        // as well as catch exceptions.
        if (!isInit) {
            return null;
        }

        int[] resultCode = new int[1];
        // Fixed 32-slot buffers that the native call fills; they go into the result without any
        // copying or checking.
        int[] feature = new int[StAttributeResult.ST_FEATURE_LENGTH];
        int[] emotion = new int[StAttributeResult.ST_EMOTION_LENGTH];
        StLibrary.stCommonAttributeDetect(mAlignHandle, mATTRHandle, nv21ImageData, imageWidth, imageHeight,
                imageStride, imageOrientation, inOutFace, feature, emotion, resultCode);
        checkResultCode(resultCode[0]);
        StAttributeResult ret = new StAttributeResult();
        ret.setFeature(feature);
        ret.setEmotion(emotion);
        return ret;
    }


    /**
     * 面部特征分析
     *
     * @param nv21ImageData             与 CPU 大小对齐的相机 preview 返回的 NV21 编码数据
     * @param imageWidth                估计对应相机 camera.getParameters().getPreviewSize().width;
     * @param imageHeight               估计对应相机 camera.getParameters().getPreviewSize().height;
     * @param imageStride               CPU 数据大小对齐的每行的行 stride 手动设置时注意每行的行 stride 对应的像素大小
     * @param imageOrientation          推荐传入 1，相机旋转角度
     * @param faces                     待检测的人脸数据，与上面传入的图像参数对应
     * @return 面部特征分析结果  错误时请注意返回错误
     */
    public StAttribute[] getAttrs(byte[] nv21ImageData, int imageWidth, int imageHeight, int imageStride, int imageOrientation, StFace[] faces) throws StFaceException {
        if (!isInit) {
            return null;
        }

        int[] resultCode = new int[1];
        // The native side builds the whole array; a nonzero status throws before the array reaches
        // the caller.
        StAttribute[] attributes =  StLibrary.stCommonAttributeDetectMore(mAlignHandle, mATTRHandle, nv21ImageData, imageWidth, imageHeight,
                imageStride, imageOrientation, faces, resultCode);
        checkResultCode(resultCode[0]);
        return  attributes;
    }

    /**
     *
     * 面部特征分析
     *
     * @param bitmap                    彩色（ARGB） Bitmap
     * @param imageOrientation          推荐传入 1，相机旋转角度
     * @param inOutFace                 待检测的人脸数据，与上面传入的图像参数对应
     * @return 面部特征分析结果  错误时请注意返回错误
     */
    public StAttributeResult getAttr(Bitmap bitmap, int imageOrientation, StFace inOutFace) throws StFaceException {
        if (!isInit) {
            return null;
        }
        int[] resultCode = new int[1];
        int[] feature = new int[StAttributeResult.ST_FEATURE_LENGTH];
        int[] emotion = new int[StAttributeResult.ST_EMOTION_LENGTH];
        // Same flow as the NV21 overload, but the image size comes from the Bitmap, so no width,
        // height or stride is passed.
        StLibrary.stCommonAttributeDetectBitmap(mAlignHandle, mATTRHandle, bitmap, imageOrientation, inOutFace,
                feature, emotion, resultCode);
        checkResultCode(resultCode[0]);
        StAttributeResult ret = new StAttributeResult();
        ret.setFeature(feature);
        ret.setEmotion(emotion);
        return ret;
    }


    @Override
    public void release() {
        // Nothing is destroyed unless the constructor completed; a zero handle is skipped.
        if (!isInit) {
            return;
        }
        if (mAlignHandle != 0) {
            StLibrary.stCommonAlignmentDeepDestroy(mAlignHandle);
        }
        if (mATTRHandle != 0) {
            StLibrary.stCommonAttributeDestroy(mATTRHandle);
        }
        isInit = false;
    }
}
