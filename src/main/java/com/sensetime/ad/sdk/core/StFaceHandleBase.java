/*
 * Shared base for the native face handle wrappers: subclasses set isInit after creating their
 * handles and turn any nonzero native result code into StFaceException.
 */
package com.sensetime.ad.sdk.core;

import com.sensetime.ad.sdk.StFaceException;

/** 各类人脸句柄封装的基类 */
public abstract class StFaceHandleBase {
    public static final int CODE_OK = 0;
    protected int[] retCode = new int[1];
    /** 标记库的初始化状态 */
    protected boolean isInit;
    protected abstract void release();
    protected void checkResultCode(int resultCode) throws StFaceException {
        if (resultCode != CODE_OK) {
            throw new StFaceException(resultCode);
        }
    }

}
