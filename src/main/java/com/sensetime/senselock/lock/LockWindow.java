/*
 * Shows a full-screen overlay lock screen through WindowManager and unlocks it by matching camera
 * faces against stored feature files, with a slide gesture and a password view as fallback. One
 * shared instance is set up by init and shown by show, which inflates the layout, adds the overlay
 * only while the phone is idle, and starts a one-second clock timer and the camera frame callback.
 * Each preview frame is copied and queued on a single background thread for tracking, feature
 * extraction and comparison. Results are sent as messages to a handler on the main looper, which
 * switches views or starts dismissal. The locked flag is shared by both threads: while it is true,
 * queued frames are ignored, so password mode, a successful match and the call view all pause
 * recognition. dismiss undoes show: it releases the camera, stops the timer, cancels the last
 * frame task and removes the overlay so the next show inflates a fresh view.
 */
package com.sensetime.senselock.lock;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensetime.ad.sdk.StFace;
import com.sensetime.ad.sdk.StFaceException;
import com.sensetime.ad.sdk.utils.FileUtils;
import com.sensetime.loadimagelibrary.ImageLoader;
import com.sensetime.qinhaihang_vendor.commonutils.ScreenUtils;
import com.sensetime.qinhaihang_vendor.commonutils.SpUtils;
import com.sensetime.qinhaihang_vendor.commonutils.VibrateHelper;
import com.sensetime.senselock.Constants;
import com.sensetime.senselock.R;
import com.sensetime.senselock.StApplication;
import com.sensetime.senselock.manager.ActivityStack;
import com.sensetime.senselock.manager.SdkManager;
import com.sensetime.senselock.setting.password.PasswordSettingView;
import com.sensetime.senselock.task.LogUtils;
import com.sensetime.senselock.task.WorkerThreadHelper;
import com.sensetime.senselock.lock.view.CallView;
import com.sensetime.senselock.view.CameraTextureView;
import com.sensetime.senselock.view.SlidingUnlockView;
import com.sensetime.senselock.wallpaper.selection.WallpaperSelection;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Lock screen UI
 */

public class LockWindow implements CallView.Listener,
        PasswordSettingView.PasswordActionListener, SlidingUnlockView.OnUnlockListener {
    private static final String TAG = "LockWindow";

    /**
     * Created on first getInstance call and kept for the process lifetime; all callers share its
     * views, counters and window state.
     */
    private static LockWindow instance;

    // view
    private View rootView;
    private CameraTextureView cameraView;
    private ImageView wallpaperView;
    private LinearLayout dateRoot;
    private ImageView lockStatusView;
    private TextView timeView;
    private TextView dateView;
    private PasswordSettingView passwordView;
    private SlidingUnlockView slidingView;

    private CallView callView;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private Context context;
    /**
     * True only between a successful addView in show and removeViewImmediate in dismiss, so
     * dismiss never removes a view that was not added.
     */
    private boolean windowAdded;
    private boolean screenOn;
    /**
     * Despite the name, true means face recognition is paused: recognizeFrame returns at once
     * while it is set.
     */
    private boolean locked;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Holds only the most recently queued frame task, so dismiss can cancel that one; earlier
     * queued tasks still run but bail out once locked or screenOn stop them.
     */
    private Future<?> compareTask;

    private int previewWidth;
    private int previewHeight;
    /**
     * Used only for its length, which sets the size of each frame copy.
     */
    private byte[] previewData;
    /**
     * Number of counted match failures before password mode; failures are counted on every 15th
     * frame only, so five counted failures take at least 75 frames.
     */
    private final int compareFailLimit = 5;
    /**
     * Number of counted no-face frames before password mode, also sampled every 15th frame, so at
     * least 150 frames without a face.
     */
    private final int timeoutLimit = 10;
    /**
     * Inclusive minimum compare score; a score of exactly 0.7 unlocks.
     */
    private double scoreThreshold = 0.7;
    /**
     * Set only when a call shown by the call view ends, just before the overlay is dismissed.
     */
    public static boolean forceUnlocked;
    public static boolean lockShowing;
    private long lastTimeMillis;
    /**
     * Counts every frame that reaches tracking and is never reset here, so the 15-frame sampling
     * carries over between lock sessions.
     */
    private int frameCount;
    private final int frameInterval = 15;
    private int matchFailCount;

    // 通话状态
    private int callState = TelephonyManager.CALL_STATE_IDLE;
    private int noFaceCount;

    /**
     * One worker thread, so frames are recognized in arrival order and never two at once.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Double-checked lazy creation: the unlocked null test skips synchronization once the instance
     * exists.
     */
    public static LockWindow getInstance() {
        if (instance == null) {
            synchronized (LockWindow.class) {
                if (instance == null) {
                    instance = new LockWindow();
                }
            }
        }
        return instance;
    }

    /**
     * 锁屏解锁成功
     */
    private void showUnlockSuccess() {
        // Switches the status icon to the unlocked image and vibrates, then waits 500 ms so the
        // feedback is visible before the overlay goes away.
        Resources res = StApplication.getAppContext().getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.unlock);
        lockStatusView.setImageBitmap(bitmap);
        VibrateHelper.vibrateCustom(StApplication.getAppContext(), 300L, 100);
        // 隐藏解锁界面
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss(true, false);
            }
        }, 500);
    }

    private void closeBackActivity() {
        if (LockBackActivity.getInstance() != null) {
            LockBackActivity.getInstance().finish();
        }
    }

    /**
     * 更换为密码输入模式
     */
    private void setPasswordMode(boolean showPassword) {
        // Password mode hides the clock and status icon and shows the keypad; leaving it restores
        // them and sets locked back to false, which resumes face matching.
        lockStatusView.setVisibility(showPassword ? View.GONE : View.VISIBLE);
        dateView.setVisibility(showPassword ? View.GONE : View.VISIBLE);
        timeView.setVisibility(showPassword ? View.GONE : View.VISIBLE);
        passwordView.setVisibility(showPassword ? View.VISIBLE : View.GONE);
        locked = showPassword;
    }

    public void init(Context context) {
        this.context = context;
        initConfig();
        setupWindow(context);
    }

    /**
     * Runs SDK initialization only until it succeeds once; the shared flag keeps the result so
     * later init calls skip it.
     */
    private void initConfig() {
        // 初始化sdk
        if (!Constants.isFaceDetecting) {
            Constants.isFaceDetecting = SdkManager.init(StApplication.getAppContext());
        }
    }

    /**
     * 生成lock
     */
    private void inflateView(Context context) {
        // Inflated with no parent because the view is attached straight to WindowManager in show.
        rootView = LayoutInflater.from(context).inflate(R.layout.window_layout_lock, null);
        slidingView = rootView.findViewById(R.id.sliding_view);
        cameraView = rootView.findViewById(R.id.camera);
        wallpaperView = rootView.findViewById(R.id.iv_wallpaper);
        dateRoot = rootView.findViewById(R.id.ll_date_root);
        lockStatusView = rootView.findViewById(R.id.iv_lock_status);
        timeView = rootView.findViewById(R.id.tv_time);
        dateView = rootView.findViewById(R.id.tv_date);
        passwordView = rootView.findViewById(R.id.psd_input);

        passwordView.setBackgroundResource(R.drawable.lock_psd_bg_shape);
        passwordView.setActionMode(PasswordSettingView.ActionMode.UNLOCK_PWD);
        passwordView.setToolbarVisible(false);
        passwordView.setSpaceHolder(true, this.context.getString(R.string.emergency_call));
        passwordView.setTextColor(R.color.white);
        passwordView.setListener(this);

        // The slide gesture moves the date block; the completed slide arrives in onUnlock.
        slidingView.setMoveView(dateRoot);
        slidingView.setSlidingListener(this);

        callView = rootView.findViewById(R.id.call_view);
        callView.setCallViewListener(this);
        // 设置初始为解锁模式
        boolean collected = SpUtils.getBoolean(StApplication.getAppContext(),
                "collect_face_feature_finish", false);
        // The camera preview is shown only when the stored flag collect_face_feature_finish is
        // true; otherwise it stays hidden and no frames are expected.
        if (collected) {
            locked = false;
            cameraView.setVisibility(View.VISIBLE);
        } else {
            locked = true;
            cameraView.setVisibility(View.GONE);

        }
    }

    /**
     * 滑动解锁成功
     */
    @Override
    public void onUnlock() {
        // Resets both failure counters so the password view opened by a slide does not inherit
        // counts from earlier frames.
        matchFailCount = 0;
        noFaceCount = 0;
        setPasswordMode(true);
    }


    private void updateTime() {
        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);

        // Uses the default locale; for example 14:05 on a Monday gives "14:05" and "03月16日  "
        // followed by the weekday name.
        String date_tmp = new SimpleDateFormat("MM月dd日").format(date);
        String date_week = new SimpleDateFormat("EEEE").format(date);

        String time_tmp = new SimpleDateFormat("HH:mm").format(date);
        timeView.setText(time_tmp);
        dateView.setText(date_tmp + "  " + date_week);
    }

    /**
     * 显示锁屏界面
     */
    public void show(Context appContext) {
        // A fresh view is inflated on every show because dismiss drops the old root view.
        context = appContext.getApplicationContext();
        inflateView(context);
        locked = false;
        lockShowing = true;
        LogUtils.info("ScreenReceiver", "lock show");
        // Cached so recognizeFrame can skip work while the screen is off; it is only refreshed
        // here and in dismiss.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        screenOn = pm.isScreenOn();

        // 加载壁纸
        loadWallpaper(StApplication.getAppContext());
        matchFailCount = 0;

        // 当通话处于空闲时才显示锁屏
        // 主要针对：接到电话时是否显示锁屏
        if (callState == TelephonyManager.CALL_STATE_IDLE) {
            LogUtils.debug("ScreenReceiver", " PHONE_STATE = CALL_STATE_IDLE ");
            // A null window manager means init has not run or a call cleared it; the worker thread
            // recreates it and MSG_SHOW_WINDOW calls show again on the main thread.
            if (windowManager != null) {
                windowManager.addView(rootView, layoutParams);
                LogUtils.debug("ScreenReceiver", " addView ");
                windowAdded = true;
                // 显示锁定图标
                Resources res = StApplication.getAppContext().getResources();
                Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.lock);
                lockStatusView.setImageBitmap(bitmap);
            } else {
                WorkerThreadHelper.postToWorker(new Runnable() {
                    @Override
                    public void run() {
                        // 重新创建Window，并更新
                        LockWindow.getInstance().init(context);
                        Message msg = new Message();
                        msg.what = MSG_SHOW_WINDOW;
                        handler.sendMessage(msg);
                    }
                });
            }

            if (cameraView != null) {
                cameraView.setIPreviewCallback(createPreviewCallback());
            }
            startTimer();
        } else {    // 其他状态（响铃、接听中、已拨打）关闭应用所有Activity
            // Clearing the window manager makes the next show go through init again.
            windowManager = null;
            rootView = null;
            ActivityStack.getInstance().finishAll();
        }
    }

    /**
     * 加载壁纸
     */
    private void loadWallpaper(Context context) {
        int wallpaperId = WallpaperSelection.getSelectedId();
        // A positive selected id is used as a drawable resource; zero or negative falls back to
        // the built-in default wallpaper.
        if (wallpaperId > 0) {
            ImageLoader.loadResImage(this.context, wallpaperId, wallpaperView);
        } else {
            ImageLoader.loadResImage(this.context, R.drawable.animal1, wallpaperView);
        }
    }

    private CameraTextureView.PreviewCallback createPreviewCallback() {
        return new CameraTextureView.PreviewCallback() {
            @Override
            public void onPreviewSize(int width, int height) {
                previewWidth = width;
                previewHeight = height;
                // Allocates 1.5 bytes per pixel; a 640x480 preview gives 460800 bytes.
                previewData = new byte[width * height * 3 / 2];
            }

            @Override
            public void onPreviewFrame(byte[] data) {
                // Each task gets its own copy, so a later frame cannot overwrite one still queued
                // or being recognized.
                final byte[] frame = new byte[previewData.length];
                System.arraycopy(data, 0, frame, 0, data.length);
                compareTask = executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        recognizeFrame(frame);
                    }
                });
            }
        };
    }

    /**
     * Runs on the executor thread. Frames arriving while the screen is off, empty, or while
     * recognition is paused are dropped without counting.
     */
    private void recognizeFrame(byte[] data) {
        if (!screenOn || data == null || data.length == 0 || locked) {
            return;
        }
        frameCount++;
        StFace[] faces = SdkManager.trackFaces(data, previewWidth, previewHeight);
        if (faces == null || faces.length == 0) {
            countNoFace();
            return;
        }

        // Only the first tracked face is compared.
        StFace face = faces[0];
        try {
            byte[] feature = SdkManager.extractFeature(data, previewWidth, previewHeight, face);
            boolean compareSuccess = matchAnyFeature(data, feature);
            if (compareSuccess) {
                logSmileScore(data, face);
                // Set before posting the message so frames still queued are ignored and cannot
                // post a second unlock.
                locked = true;
                Message msg = new Message();
                msg.what = MSG_UNLOCK;
                handler.sendMessage(msg);
            } else {
                // 控制次数
                if (frameCount % frameInterval != 0) {
                    return;
                }
                matchFailCount++;
                Log.d(TAG, "compare count = " + matchFailCount);
                VibrateHelper.vibrateCustom(StApplication.getAppContext(), 100L, 100);
                // 人脸对比失败N次，进入密码解锁
                if (matchFailCount == compareFailLimit) {
                    // Reset before posting, so a later round of failures needs five fresh counts.
                    matchFailCount = 0;
                    Message msg = new Message();
                    msg.what = MSG_SHOW_PASSWORD;
                    handler.sendMessage(msg);
                }
            }
        } catch (StFaceException e) {
            // A frame whose feature extraction or attribute read throws is dropped without
            // counting as a failure.
            e.printStackTrace();
        }
    }

    /**
     * 检测不到人脸
     */
    private void countNoFace() {
        // Sampled like match failures: with no face at all, the tenth count comes at frame 150 and
        // opens password mode.
        if (frameCount % frameInterval != 0) {
            return;
        }
        noFaceCount++;
        if (noFaceCount == timeoutLimit) {
            noFaceCount = 0;
            Message msg = new Message();
            msg.what = MSG_SHOW_PASSWORD;
            handler.sendMessage(msg);
            // Set after posting, so frames already queued may still run briefly before recognition
            // stops.
            locked = true;
        }
    }

    private void logSmileScore(byte[] data, StFace face) {
        int value = SdkManager.getAttributes(data, previewWidth, previewHeight, face).getSmileScore();
        // Scales the score by 5/100; a smile score of 80 is saved as 4.0.
        float joyValue = value / 100f * 5.0f;
        boolean saved = SpUtils.saveFloat(StApplication.getAppContext(), "joy_value", joyValue);
        Log.d(TAG, ">>> smileScore = " + value + ", save " + saved + ", joyValue = " + joyValue);
    }

    private boolean matchAnyFeature(byte[] data, byte[] feature) {
        // An empty or missing feature counts as a failed match.
        if (feature == null || feature.length == 0) {
            return false;
        }
        // Stored features are tried in a fixed order and the first one reaching the threshold ends
        // the search, so at most five file reads and compares per frame.
        if (matchFeature(data, feature, "front_feature")) {
            return true;
        } else if (matchFeature(data, feature, "up_feature")) {
            return true;
        } else if (matchFeature(data, feature, "down_feature")) {
            return true;
        } else if (matchFeature(data, feature, "left_feature")) {
            return true;
        } else if (matchFeature(data, feature, "right_feature")) {
            return true;
        }
        return false;
    }

    private boolean matchFeature(byte[] data, byte[] feature, String fileName) {
        // 对比底库文件夹里的人脸数据
        byte[] baseFeature = readFeatureFile(fileName);
        float scoreCompare = SdkManager.compareScore(feature, baseFeature);
        LogUtils.info(TAG, ">>> compare " + fileName + ", scoreCompare = " + scoreCompare);
        return scoreCompare >= scoreThreshold;
    }

    private byte[] readFeatureFile(String filename) {
        String path = Constants.FEATURE_DIR + File.separator + filename;
        try {
            return FileUtils.readFile(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 关闭解锁界面
     */
    public void dismiss(boolean finishBackActivity, boolean lockShow) {
        // Nothing was shown if no context was ever set, so there is nothing to tear down.
        if (context == null) {
            return;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        screenOn = pm.isScreenOn();
        noFaceCount = 0;

        // Callers pass false to mark the lock as gone.
        LockWindow.lockShowing = lockShow;

        if (finishBackActivity) {
            closeBackActivity();
        }
        ActivityStack.getInstance().finishAll();

        releaseCamera();
        stopTimer();
        if (compareTask != null) {
            // Cancels with interruption, but only the last queued task.
            compareTask.cancel(true);
        }
        if (windowManager != null && rootView != null && windowAdded) {
            // Restores the clock layout and resets locked so the next show starts in face mode.
            setPasswordMode(false);
            // 立即移除Window
            windowManager.removeViewImmediate(rootView);
            windowAdded = false;
            rootView = null;
        }
    }

    /**
     * 设置电话状态
     */
    public void setCallState(int callState) {
        this.callState = callState;
    }

    public int getCallState() {
        return this.callState;
    }

    // 释放相机资源
    private void releaseCamera() {
        if (cameraView != null) {
            cameraView.release();
        }
    }

    /**
     * 初始化窗口
     */
    private void setupWindow(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = createLayoutParams(context);
    }

    public WindowManager.LayoutParams createLayoutParams(Context context) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Sized to the real screen size from ScreenUtils rather than a match-parent size.
        params.height = (int) ScreenUtils.getRealScreenHeight(context);
        params.width = (int) ScreenUtils.getRealScreenWidth(context);
        // Redmi and Xiaomi brands never use the toast window type.
        if (TextUtils.equals(Build.BRAND.toLowerCase(), "redmi") || TextUtils.equals(Build.BRAND.toLowerCase(), "xiaomi")) {
            params.type = getRedmiOverlayType();
        } else {
            params.type = getOverlayType();
        }
        params.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so key events go to other windows; the screen is kept on while the lock
        // is visible.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.CENTER;
        params.buttonBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_OFF;
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        return params;
    }

    private int getOverlayType() {
        // API 19 to 24 uses a toast window, 26 and up the application overlay type, and anything
        // else, such as API 25 or below 19, the phone type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            return WindowManager.LayoutParams.TYPE_TOAST;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return WindowManager.LayoutParams.TYPE_PHONE;
    }

    private int getRedmiOverlayType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            return WindowManager.LayoutParams.TYPE_PHONE;
        }
    }

    private void startTimer() {
        // Stops any earlier timer first so repeated show calls keep a single clock.
        stopTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = MSG_UPDATE_TIME;
                handler.sendMessage(msg);
            }
        };
        // Fires at once and then every 1000 ms; the timer thread cannot touch views, so it only
        // posts MSG_UPDATE_TIME to the main-looper handler.
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Message codes passed from background threads to the main-looper handler.
     */
    private static final int MSG_UNLOCK = 17;
    private static final int MSG_SHOW_PASSWORD = 18;
    private static final int MSG_SHOW_LOCK = 19;
    private static final int MSG_UPDATE_TIME = 20;
    private static final int MSG_SHOW_WINDOW = 21;

    /**
     * Bound to the main looper so every view change requested from the executor or timer threads
     * runs on the UI thread.
     */
    private LockHandler handler = new LockHandler(Looper.getMainLooper());

    private class LockHandler extends Handler {
        public LockHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UNLOCK:
                    showUnlockSuccess();
                    break;
                case MSG_SHOW_LOCK:
                // A lock request is handled exactly like a password request.
                case MSG_SHOW_PASSWORD:
                    setPasswordMode(true);
                    break;
                case MSG_UPDATE_TIME:
                    updateTime();
                    break;
                case MSG_SHOW_WINDOW:
                    // Reached after the worker thread has rerun init, so show now finds a window
                    // manager.
                    show(context);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 密码模式返回滑动解锁界面
     */
    @Override
    public void onBack() {
        // Leaving the keypad brings back the clock and re-enables face matching.
        setPasswordMode(false);
    }

    /**
     * 拨打紧急呼叫时触发
     */
    @Override
    public void onFinished() {
        Log.d(TAG, "紧急呼叫");
        // The call view replaces the keypad; clock views come back but locked is forced on so face
        // matching stays paused during the call.
        callView.setVisibility(View.VISIBLE);
        setPasswordMode(false);
        locked = true;
    }

    /**
     * 密码输入解锁后触发
     */
    @Override
    public void onPasswordSet(String password) {
        // A correct password closes the lock and its backing activity.
        dismiss(true, false);
    }

    /**
     * 拨打紧急呼叫时退出
     */
    @Override
    public void onCallViewBack() {
        // Hides the call view and returns to the keypad, which keeps face matching paused.
        callView.setVisibility(View.GONE);
        setPasswordMode(true);
    }

    /**
     * 呼叫结束
     */
    @Override
    public void onCallFinished() {
        // The backing activity is left open here, unlike the password and face unlock paths.
        forceUnlocked = true;
        dismiss(false, false);
    }
}
