/*
 * Stores lock-screen data under fixed PrefKeys keys through SpUtils: the license string, face
 * feature bytes, the password and two boolean flags. String loads default to "" and flag loads
 * default to false. initPreferences must be called before any other method, since SpUtils opens
 * its preferences file only there and keeps the first name it is given. Save methods return
 * whether the commit succeeded. writeFeatureFile works apart from preferences and writes the raw
 * feature bytes to a file on external storage.
 */
package com.sensetime.qinhaihang_vendor.commonutils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Senselock的基础数据存储管理
 */
public class LockStore {
    /**
     * Starts and ends with a slash because it is appended directly to the absolute storage path
     * string.
     */
    private static final String LOCK_FOLDER_PATH = "/senselock/";

    private static final String PREF_NAME = "SenseLock";

    // Public methods
    public static void initPreferences(Context context) {
        SpUtils.init(context, PREF_NAME);
    }

    /**
     * 保存授权书
     *
     * @param lic 授权书
     */
    public static boolean saveLicense(Context context, String lic) {
        return SpUtils.saveString(context, PrefKeys.LIC, lic);
    }

    /**
     * 获取授权书
     *
     * @return 授权书
     */
    public static String loadLicense(Context context) {
        return SpUtils.getString(context, PrefKeys.LIC, "");
    }

    /**
     * 保存人脸特征数据
     *
     * @param feature 人脸特征数据
     */
    public static boolean saveFeature(Context context, byte[] feature) {
        // SpUtils stores the bytes as a Base64 string, so loadFeature returns the same bytes, or
        // an empty array when nothing was saved.
        return SpUtils.saveBytes(context, PrefKeys.FEATURE_NAME, feature);
    }

    /**
     * 获取人脸特征数据
     *
     * @return 人脸特征数据
     */
    public static byte[] loadFeature(Context context) {
        return SpUtils.getBytes(context, PrefKeys.FEATURE_NAME);
    }

    /**
     * 清除人脸特征数据
     */
    public static void clearFeature(Context context) {
        SpUtils.removeKeys(context,
                PrefKeys.FEATURE_NAME);
    }

    /**
     * 保存屏幕锁密码
     *
     * @param password 屏幕锁密码
     */
    public static boolean saveLockPassword(Context context, String password) {
        return SpUtils.saveString(context, PrefKeys.LOCK_PSD, password);
    }

    /**
     * 获取屏幕锁密码
     *
     * @return 屏幕锁密码
     */
    public static String loadLockPassword(Context context) {
        return SpUtils.getString(context, PrefKeys.LOCK_PSD, "");
    }

    /**
     * 清除密码
     */
    public static void clearLockPassword(Context context) {
        SpUtils.removeKeys(context,
                PrefKeys.LOCK_PSD);
    }

    public static boolean saveFaceInitFlag(Context context, boolean isInit) {
        return SpUtils.saveBoolean(context, PrefKeys.INIT_FACE_HANDLE_FLAG, isInit);
    }

    public static boolean isFaceInitialized(Context context) {
        return SpUtils.getBoolean(context, PrefKeys.INIT_FACE_HANDLE_FLAG, false);
    }

    /**
     * 保存人脸特征数据到文件
     *
     * @param feature 人脸特征数据
     */
    public static boolean writeFeatureFile(byte[] feature) {
        // The target is feature.txt inside LOCK_FOLDER_PATH under the external storage root, i.e.
        // root path + LOCK_FOLDER_PATH + feature.txt.
        File folder = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + LOCK_FOLDER_PATH);
        File file = new File(folder, "feature.txt");
        FileOutputStream fos = null;
        BufferedOutputStream bfs = null;
        try {
            // Any previous file is deleted and a new empty one is created, so the file holds only
            // the latest feature bytes.
            if (file.exists()) {
                file.delete();
            }
            folder.mkdirs();
            file.createNewFile();
            fos = new FileOutputStream(file);
            bfs = new BufferedOutputStream(fos);
            bfs.write(feature);
            bfs.flush();
            // true is returned only after flush has pushed the buffered bytes to the file stream.
            // Any exception while creating or writing the file is printed and leads to the final
            // return false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally whether the write succeeded or threw; a failed
            // close is only printed.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bfs != null) {
                try {
                    bfs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static boolean saveSysSettingFlag(Context context, boolean isSysSetting) {
        return SpUtils.saveBoolean(context, PrefKeys.SYS_SETTING_FLAG, isSysSetting);
    }


    public static boolean isSysSettingEnabled(Context context) {
        return SpUtils.getBoolean(context, PrefKeys.SYS_SETTING_FLAG, false);
    }
}
