package com.sensetime.senselock.task;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class ImageUtils {
    /**
     * The bitmap's pixels, in its own configuration's byte order.
     */
    public static byte[] toBytes(Bitmap bitmap) {
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }
}
