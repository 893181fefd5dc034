/*
 * Exception whose message is StResult.getErrorInfo of its stored result code, 0 when built without
 * one.
 */
package com.sensetime.ad.sdk;

public class StFaceException extends Exception{

    private int mResultCode;

    public StFaceException(){

    }

    public StFaceException(int resultCode) {
        mResultCode = resultCode;
    }

    @Override
    public String getMessage() {
        return StResult.getErrorInfo(mResultCode);
    }
}
