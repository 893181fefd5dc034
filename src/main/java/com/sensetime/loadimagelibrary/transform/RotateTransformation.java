/*
 * Glide bitmap transformation that rotates each decoded image by a fixed angle. equals, hashCode
 * and updateDiskCacheKey all include degrees, so Glide caches results for different angles
 * separately and reuses them for equal angles.
 */
package com.sensetime.loadimagelibrary.transform;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 图片旋转transformation
 */
public class RotateTransformation extends BitmapTransformation {
    private static final String ID = "com.wjf.fastdev.network.glide.RotateTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private float degrees = 0;

    public RotateTransformation(float degrees) {
        super();
        this.degrees = degrees;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);

        // createBitmap sizes the output to the rotated bounds, e.g. 90 degrees turns a 200x100
        // bitmap into 100x200. The true argument filters the resampling for smoother edges.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RotateTransformation && ((RotateTransformation) o).degrees == degrees;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(ID.hashCode(), Util.hashCode(degrees));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The ID bytes, encoded with Glide's key charset, separate this transformation's disk keys
        // from those of other transformations.
        messageDigest.update(ID_BYTES);
        // The float angle is written as its 4 raw bytes, so 90f and 90.5f produce different disk
        // keys.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(degrees).array());
    }
}
