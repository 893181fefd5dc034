/*
 * Prepares the native face engine: model files are copied from the app assets into the files
 * directory and loaded by path, and a license is registered. checkLicense reads the license from
 * assets. It then reuses an activation result cached under the cache directory, or fetches one
 * online and caches it on success, before passing the license to addLic. Subclasses use
 * checkResultCode to turn nonzero native codes into StFaceException.
 */
package com.sensetime.ad.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.sensetime.ad.sdk.StFaceException;
import com.sensetime.ad.sdk.StLibrary;

import java.io.File;
import java.io.IOException;

public class BaseSdkUtils {
    public static final String TAG = "BaseSdkUtils";

    private static final String FILE_LICENSE_NAME = "lll.lic";

    static String copyModel(Context context, String fileName) {
        // The destination is the files-directory string with the asset name appended by plain
        // concatenation. An empty string is returned when the copy reports failure, so callers
        // must check for "".
        String modelPath = FileUtils.getFilesDir(context.getApplicationContext()) + fileName;
        if (FileUtils.copyAssetsFileToPath(context.getApplicationContext(), fileName, modelPath))
            return modelPath;
        else
            return "";
    }

    static long loadModel(String modelPath) {
        int[] loadRst = new int[1];
        // Returns whatever the native loader returns; the status written into the local loadRst
        // array is not handed back to the caller.
        return StLibrary.stCommonLoadModel(modelPath, loadRst);
    }

    protected void checkResultCode(int code) throws StFaceException {
        if (code != 0) {
            throw new StFaceException(code);
        }
    }

    private static final int CODE_OK = 0;
    private static final int CV_E_ONLINE_ACTIVATE_NO_NEED = -27;

    /**
     * license 文件验证及在线获取
     *
     * @param ctx context
     * @param ak  对应于key
     * @return CODE_OK == ？  addLic 成功 ： addLic 失败
     */
    public static int checkLicense(Context ctx, String ak) {
        String license = "";
        // Stays -1 when activation yields any code other than the two handled below, or when
        // reading the license throws IOException.
        int rst = -1;
        try {
            int[] actRst = new int[1];
            // 读取assest 授权码文件
            license = LicenseUtils.readLicenseFromAssets(ctx);

            String cachedActRst = "";
            String path = ctx.getCacheDir().getAbsolutePath();
            File actFileDir = new File(path, "lic" + File.separator + FILE_LICENSE_NAME);

            // 1. 检查缓存是否有证书的缓存文件
            if (FileUtils.isFileExist(actFileDir.getAbsolutePath())) {
                StringBuilder actResult = FileUtils.readFile(actFileDir.getAbsolutePath(), "UTF-8");
                if (actResult != null && actResult.length() > 0) {
                    // 文件存在且内容不为空，表示有之前联网激活的缓存
                    cachedActRst = actResult.toString();
                    Log.v(TAG, "read cache act successfully");
                }
            } else {
                // 文件不存在，联网获得授权证书
                cachedActRst = StLibrary.onlineActivite(ak, license, actRst);
                if (actRst[0] == CODE_OK) {
                    // Only a successful activation is cached, so a failed attempt goes online
                    // again on the next call.
                    FileUtils.makeDirs(actFileDir.getAbsolutePath());
                    FileUtils.saveFile(actFileDir.getAbsolutePath(), cachedActRst);
                }
            }
            Log.i(TAG, "checkLicense onlineActivite : rst = " + actRst[0]);

            if (actRst[0] == CODE_OK) {
                // 联网激活成功, 加载引擎的方式是 addLic
                rst = StLibrary.addLic(ak, license, cachedActRst);
            } else if (actRst[0] == CV_E_ONLINE_ACTIVATE_NO_NEED) {
                // 不需要联网，不需要联网获得激活文件，加载引擎的方式是 addLic
                rst = StLibrary.addLic(ak, license, "");
            }
            Log.i(TAG, "checkLicense addLic : rst = " + rst);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rst;
    }
}
