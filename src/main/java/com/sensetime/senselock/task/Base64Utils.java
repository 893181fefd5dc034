/*
 * Static helpers converting files, bitmaps and byte arrays to and from Base64 text with Android's
 * Base64, either as one line (NO_WRAP) or with line breaks (DEFAULT).
 */
package com.sensetime.senselock.task;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class Base64Utils {
    /**
     * 将一个文件内容通过base64方式编码成一行
     *
     * @param filePath 文件路径
     * @return 编码之后的值
     */
    public static String encodeFileBase64(String filePath) {
        // Left at zero length if opening or reading fails, so an error yields the encoding of no
        // bytes rather than an exception.
        byte[] filedata = new byte[0];
        try {
            FileInputStream input = new FileInputStream(filePath);
            // The buffer is sized from available() and filled by a single read call.
            filedata = new byte[input.available()];
            input.read(filedata);
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return Base64.encodeToString(filedata, Base64.NO_WRAP);
    }

    /**
     * base64解码
     *
     * @param base64Info base64字符串
     * @return 解码之后的字节数组
     */
    public static byte[] decodeBase64(String base64Info) {
        return Base64.decode(base64Info, Base64.NO_WRAP);
    }

    public static String encodeBytes(byte[] bytes) {
        // Base64.DEFAULT inserts line breaks, unlike the NO_WRAP methods.
        return Base64.encodeToString(bytes, 0, bytes.length, Base64.DEFAULT);
    }

    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Quality-100 JPEG, so any transparency in the bitmap is lost before encoding.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        byte[] b = outputStream.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    public static String encodeBytesNoWrap(byte[] bytes) throws UnsupportedEncodingException {
        byte[] encodedByte = Base64.encode(bytes, Base64.NO_WRAP);
        // Base64 output is ASCII, so decoding it as UTF-8 gives the same characters encodeToString
        // would.
        return new String(encodedByte,"UTF-8");
    }
    public static byte[] decodeBase64Utf8(String base64Info) throws UnsupportedEncodingException {
        return Base64.decode(base64Info.getBytes("UTF-8"), Base64.NO_WRAP);
    }
}
