/*
 * Holds app-wide storage paths, preference and intent keys, and a few mutable static flags that
 * screens and adapters share.
 */
package com.sensetime.senselock;

import android.os.Environment;

import java.io.File;

public class Constants {
    public static boolean hasNavigationBar = false;

    /**
     * Root of the app's folders on external storage; the log and face paths below extend it, and
     * each of those ends with a separator.
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + File.separator + "senselock" + File.separator;
    public static final String LOG_DIR = ROOT_DIR + "logs" + File.separator;
    public static final String FACE_DIR = ROOT_DIR + "face" + File.separator;
    /**
     * Evaluated during class initialization, so Constants must not be loaded before
     * StApplication.onCreate stores the context, or getAppContext returns null and this line
     * throws.
     */
    public static final String FEATURE_DIR = StApplication.getAppContext().getCacheDir().getAbsolutePath() + File.separator + "feature";

    /**
     * Read by the wallpaper adapters to size their items; while it stays 0 they compute zero or
     * negative widths.
     */
    public static float screenWidth;

    // face property
    public static final String KEY_FRONT_FEATURE = "front_feature";
    public static final String KEY_UP_FEATURE = "up_feature";
    public static final String KEY_DOWN_FEATURE = "down_feature";
    public static final String KEY_LEFT_FEATURE = "left_feature";
    public static final String KEY_RIGHT_FEATURE = "right_feature";
    public static final String KEY_COLLECT_FACE_FEATURE_FINISH = "collect_face_feature_finish";
    public static boolean isFaceDetecting = false;

    // wallpaper selected
    public static final String KEY_SELECTED_WALLPAPER_ID = "selected_wallpaper_id";

    // joy image selected
    public static final String KEY_JOY_VALUE = "joy_value";

    public static final String KEY_FIRST_USE = "first_use";

    // settings key
    public static final String KEY_DAEMON_SERVICE_ID = "deamon_service_id";
    /**
     * Together with the id key above, passed by StApplication as the id and name of the
     * low-importance notification channel on Android 8.0 and later.
     */
    public static final String KEY_DAEMON_SERVICE_NAME = "deamon_service_name";

    //back service class name for judge
    public static final String BACK_SERVICE_CLASS_NAME = "com.sensetime.senselock.service.BackService";

    public static final String KEY_INTENT_TYPE = "intent_type";
    public static final String KEY_SD_STATUS = "sd_status";

    public static final int INTENT_TYPE_0 = 0;
    public static final int INTENT_TYPE_1 = 1;
    public static final int INTENT_TYPE_2 = 2;
    public static final int INTENT_TYPE_3 = 3;
    public static final int INTENT_TYPE_4 = 4;
    public static final int INTENT_TYPE_5 = 5;
}
