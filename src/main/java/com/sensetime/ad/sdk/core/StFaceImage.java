/*
 * Crops a face image from NV21 data using an alignment handle built from one model file. The
 * constructor loads the model, creates the handle from it, then unloads the model. captureAvat
 * works only after that has succeeded. release destroys the handle and clears isInit, so later
 * captures return null.
 */
package com.sensetime.ad.sdk.core;

import com.sensetime.ad.sdk.StFace;
import com.sensetime.ad.sdk.StFaceException;
import com.sensetime.ad.sdk.StImage;
import com.sensetime.ad.sdk.StLibrary;

/** 图像处理接口封装 */
public class StFaceImage extends StFaceHandleBase {
    private long alignHandle;

    public StFaceImage(String alignModelPath) throws StFaceException {
        if (isInit) {
            return;
        }
        long alignModel = StLibrary.stCommonLoadModel(alignModelPath, retCode);
        checkResultCode(retCode[0]);
        alignHandle = StLibrary.stCommonAlignmentDeepCreate(alignModel, retCode);
        checkResultCode(retCode[0]);
        StLibrary.stCommonUnloadModel(alignModel);
        checkResultCode(retCode[0]);
        isInit = true;
    }

    /**
     * 特征库头像采集
     *
     * @param nv21ImageData               NV21 编码的图像内容
     * @param orientation                 图像方向
     * @param inputFace                   待裁剪的人脸数据
     * @param width                       宽度
     * @param height                      高度
     *
     * @return 裁剪得到的图像
     */
    public StImage captureAvat(byte[] nv21ImageData, int orientation, StFace inputFace, int width, int height) throws StFaceException {
        if (!isInit) {
            return null;
        }

        // Reads its status through the inherited retCode array that the constructor also uses, so
        // calls on the same instance share that one slot.
        StImage ret =  StLibrary.stImageCropByPoint(alignHandle, nv21ImageData, orientation, inputFace, width, height, retCode);
        checkResultCode(retCode[0]);
        return ret;
    }


    @Override
    public void release() {
        // The isInit check stops a second release from destroying the handle again, since
        // alignHandle keeps its value after the destroy call.
        if (alignHandle != 0 && isInit) {
            StLibrary.stCommonAlignmentDeepDestroy(alignHandle);
        }
        isInit = false;
    }
}
