/*
 * Java owner of a native face feature, whose native handle sits in nativeFeat, with 0 meaning
 * none. Features come from StLibrary, either by deserializing bytes in createStFaceFeature or from
 * the extractor calls. They turn back into bytes through getByteFeature and are released once by
 * recycle, which finalize also calls.
 */
package com.sensetime.ad.sdk;

import java.io.Serializable;

@SuppressWarnings("all")
public class StFaceFeature implements Serializable {

    // C++ 端指向一个存储实际特征向量的空间的指针
    private long nativeFeat;

    private boolean recycled;

    public StFaceFeature() {
        recycled = false;
        nativeFeat = 0;
    }

    public static StFaceFeature createStFaceFeature(byte[] data){

        StFaceFeature feat = new StFaceFeature();
        // Null data yields null rather than an empty feature.
        if (null == data){
            return null;
        }
        StLibrary.stFeatureDeserialize(data, feat);

        return feat;
    }

    /**
     * Releases the native feature if recycle was not already called.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        recycle();
    }

    public long getNativeFeature() {
        return nativeFeat;
    }

    /**
     * @brief Serialize the face feature into bytes
     * @return byte array
     * @throws StFaceException Exception for get byte feature
     */
    public byte[] getByteFeature() throws StFaceException {
        int[] status = new int[1];
        byte[] returnData = StLibrary.stFeatureSerialize(this, status);
        if (status[0] == 0) {
            return returnData;
        } else {
            throw new StFaceException(status[0]);
        }
    }

    public void recycle() {
        // The recycled flag makes repeat calls do nothing, and zeroing nativeFeat keeps
        // getNativeFeature from returning a released handle.
        if (!recycled) {
            recycled = true;
            if (nativeFeat != 0) {
                StLibrary.stCommonFeatureRelease(this);
                nativeFeat = 0;
            }
        }
    }


    public boolean isRecycled() {
        return recycled;
    }
}
