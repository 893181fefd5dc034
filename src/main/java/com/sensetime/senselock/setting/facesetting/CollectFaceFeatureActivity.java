/*
 * Enrolls a face by taking the user through five head poses (front, up, down, left, right) on
 * camera preview frames. The preview callback stores the frame size and hands every fifth frame to
 * processFrame. processFrame tracks faces, keeps the first one and, when both its detection score
 * and quality pass their thresholds, runs the step held in recFeatureDirec. saveFeature checks the
 * pose angles, extracts a feature and writes it to a per-pose file under Constants.FEATURE_DIR,
 * and moves to the next step only when all of that succeeds. After the fifth save, the next
 * qualifying frame sets the completion flag that SettingFragment reads and closes the page one
 * second later.
 */
package com.sensetime.senselock.setting.facesetting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sensetime.ad.sdk.StFace;
import com.sensetime.ad.sdk.StFaceException;
import com.sensetime.ad.sdk.utils.FileUtils;
import com.sensetime.qinhaihang_vendor.commonutils.SpUtils;
import com.sensetime.qinhaihang_vendor.commonutils.VibrateHelper;
import com.sensetime.senselock.Constants;
import com.sensetime.senselock.R;
import com.sensetime.senselock.StApplication;
import com.sensetime.senselock.manager.SdkManager;
import com.sensetime.senselock.task.WorkerThreadHelper;
import com.sensetime.senselock.ui.activity.BaseActivity;
import com.sensetime.senselock.view.CameraTextureView;
import com.sensetime.senselock.view.CollectProgressView;

import java.io.File;
import java.io.IOException;

/**
 * 人脸特征录入流程
 * 逻辑：1.正脸；
 * 2.抬头；
 * 3.低头
 * 4.左转；
 * 5.右转
 * 6.存入人脸库成功
 */
public class CollectFaceFeatureActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = CollectFaceFeatureActivity.class.getSimpleName();

    /**
     * Both stay 0 until onPreviewSize reports the preview size; tracking and extraction use them
     * as the frame dimensions.
     */
    private int previewWidth;
    private int previewHeight;
    private TextView hintTv;
    private CollectProgressView progressView;
    /**
     * Once true, processFrame returns at its first line, so no frame is handled after completion.
     */
    private boolean finished;

    /**
     * With the countdown starting at 5, the 5th, 10th, 15th and later frames are processed and the
     * four frames between them are dropped.
     */
    private final int frameInterval = 5;//抽帧间隔
    private int frameCountdown = frameInterval;
    private final int captureTarget = 10;//采集次数
    private final int directionCount = 5;

    /**
     * A frame qualifies only when both values are met or exceeded, for example score 0.985 with
     * quality 0.92; score 0.97 fails.
     */
    private final float scoreThreshold = 0.98f;//人脸置信度阈值
    private final float qualityThreshold = 0.9f;//人脸质量阈值

    @Override
    public int getLayoutId() {
        // Android accepts requestWindowFeature only before the content view is set, so these calls
        // must run before the layout returned here is applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_collect_face_feature;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        findView(R.id.iv_back).setOnClickListener(this);
        hintTv = findView(R.id.tv_collect_hint);
        progressView = findView(R.id.cv_collect_progress);
        // Clears completion each time initData runs, so a new enrollment starts processing frames
        // again.
        finished = false;
        setupCamera();
    }

    private void setupCamera() {
        CameraTextureView cameraView = findView(R.id.camera);
        cameraView.setIPreviewCallback(new CameraTextureView.PreviewCallback() {

            @Override
            public void onPreviewSize(int width, int height) {
                previewWidth = width;
                previewHeight = height;
            }

            @Override
            public void onPreviewFrame(byte[] frameData) {
                // Decrement first and then test for 0, so the counter runs 4,3,2,1,0 and is reset
                // to 5 whenever a frame is processed.
                --frameCountdown;
                if (0 == frameCountdown) {
                    frameCountdown = frameInterval;
                    processFrame(frameData);
                }
            }
        });
    }

    /*
    【注意】该方法不能在主线程中执行
     */
    private void processFrame(byte[] frameData) {
        // Frames can still arrive during the one-second delay before closing; this guard ignores
        // them.
        if (finished){
            return;
        }

        //检测人脸bbox、置信度score（超过阈值才认为是人脸）、质量score（超过阈值才适合提特征）、pitch、roll、yaw（角度在一定范围内才适合提特征）
        StFace[] detectedFaces = SdkManager.trackFaces(frameData, previewWidth, previewHeight);
        // Frames with no tracked face are skipped and leave the step unchanged.
        if (detectedFaces == null || detectedFaces.length == 0) {
            return;
        }

        // When several faces are returned, only the first one is considered.
        StFace targetFace = detectedFaces[0];
        float score = targetFace.getScore();//置信度
        float quality = targetFace.getQuality();//质量
        Log.v(TAG, ">>> score = " + score + " , quality = " + quality + " ,recFeatureDirec = " + recFeatureDirec);

        // A frame below either threshold changes neither the hint nor the step.
        if (score >= scoreThreshold && quality >= qualityThreshold) {
            // recFeatureDirec is the current step. saveFeature advances it only when the pose
            // matches and the feature is saved, so a step repeats until a suitable frame arrives.
            switch (recFeatureDirec) {
                // Step 0 only shows the hint; the progress view is first selected at step 1, after
                // the front pose is saved.
                case 0:
                    //正脸
                    showHint("请正视扫描框");
                    // The targets are added to the measured angles, so roll must lie near -90 (for
                    // example -88 gives |−88+90| = 2 < 5), pitch within ±10 and yaw within ±5.
                    saveFeature(frameData, targetFace, 90.f, 0, 0, 1, "front_feature");
                    break;
                case 1:
                    //抬头
                    progressView.selectProgress(0);
                    showHint("请抬头");
                    // With pitchT 10, pitch must satisfy |pitch+10| < 10, so it must be strictly
                    // between -20 and 0.
                    saveFeature(frameData, targetFace, 90.f, 10, 0, 2, "up_feature");
                    break;
                case 2:
                    //低头
                    progressView.selectProgress(1);
                    showHint("请低头");
                    // With pitchT -10, pitch must be strictly between 0 and 20.
                    saveFeature(frameData, targetFace, 90.f, -10, 0, 3, "down_feature");
                    break;
                case 3:
                    //左转
                    progressView.selectProgress(2);
                    showHint("头部向左转");
                    // With yawT 10, yaw must be strictly between -15 and -5.
                    saveFeature(frameData, targetFace, 90.f, 0, 10, 4, "left_feature");
                    break;
                case 4:
                    //右转
                    progressView.selectProgress(3);
                    showHint("头部向右转");
                    // With yawT -10, yaw must be strictly between 5 and 15.
                    saveFeature(frameData, targetFace, 90.f, 0, -10, 5, "right_feature");
                    break;
                // Reached only after all five pose files are written, and it still needs one more
                // frame that passes the score and quality thresholds.
                case 5:
                    progressView.selectProgress(4);
                    showHint("人脸采集完毕");
                    finished = true;
                    // The application context is used for the flag, and the key matches the one
                    // SettingFragment reads.
                    SpUtils.saveBoolean(StApplication.getAppContext(), "collect_face_feature_finish", true);
                    // Closing is posted 1000 ms later on the main thread; finished already blocks
                    // further frames in the meantime.
                    WorkerThreadHelper.postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CollectFaceFeatureActivity.this.finish();
                        }
                    }, 1000);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * processFrame must not run on the main thread, so the text change is posted to the UI thread.
     */
    private void showHint(final String hint) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hintTv.setText(hint);
            }
        });
    }

    /**
     * Static, and assigned only while null, so it keeps the first feature extracted in this
     * process across later enrollments.
     */
    public static byte[] firstFeature = null;
    /**
     * Current step from 0 to 5: steps 0 to 4 are the five poses and 5 is completion.
     */
    private int recFeatureDirec = 0;

    /**
     * Checks the face's pose against one step's targets and, when it fits, extracts and stores a
     * feature and moves to nextDirec; any failure returns early and leaves the step as it was.
     */
    private void saveFeature(byte[] frameData, StFace detectedFace, float rollT, float pitchT, float yawT, int nextDirec, String fileName) {
        float roll = detectedFace.getRoll();
        float pitch = detectedFace.getPitch();
        float yaw = detectedFace.getYaw();
        Log.v(TAG, ">>> roll = " + roll + " , pitch = " + pitch + " , yaw = " + yaw);

        // The differences are sums, not subtractions: roll -92 with rollT 90 gives |−2| = 2, which
        // is within tolerance.
        float rollDif = Math.abs(roll + rollT);
        float pitchDif = Math.abs(pitch + pitchT);
        float yawDif = Math.abs(yaw + yawT);
        Log.d(TAG, "saveFeature: rollDif = " + rollDif + "; pitchDif = " + pitchDif +"; yawDif = " + yawDif);
        // Roll and yaw must be within 5 and pitch within 10; pitch has the wider tolerance.
        if (rollDif < 5 && yawDif < 5 && (pitchDif < 10)) {
            try {
                // Extraction can throw StFaceException, which the catch below logs and turns into
                // an early return, so the pose is retried on a later frame.
                byte[] feature = SdkManager.extractFeature(frameData, previewWidth, previewHeight, detectedFace);
                if (feature == null || feature.length == 0) {
                    return;
                }

                // This assignment happens before the file write, so firstFeature is set even when
                // the write then fails.
                if (firstFeature == null) {
                    firstFeature = feature;
                }
                // A feature that is not saved leaves the step as it is, so it is retried.
                if (!writeFeatureFile(feature, fileName)) {
                    return;
                }
            } catch (StFaceException e) {
                e.printStackTrace();
                return;
            }
            // The step advances only after a non-empty feature has been extracted and written.
            recFeatureDirec = nextDirec;
        }
    }

    /**
     * Writes one pose's feature to its own file, creating the folder if needed. Any old file is
     * deleted first, so a new enrollment replaces it. Returns false only when saving throws
     * IOException, and vibrates on success.
     */
    private boolean writeFeatureFile(byte[] feature, String fileName) {
        if (!FileUtils.isFolderExist(Constants.FEATURE_DIR)) {
            FileUtils.makeFolders(Constants.FEATURE_DIR);
        }

        File file = new File(Constants.FEATURE_DIR, fileName);
        if (FileUtils.isFileExist(file.getAbsolutePath())) {
            FileUtils.deleteFile(file.getAbsolutePath());
        }
        try {
            FileUtils.saveFile(file.getAbsolutePath(), feature);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Each successful pose save gives a vibration.
        VibrateHelper.vibrateCustom(this, 300, 100);
        return true;
    }

    /**
     * Reads a stored feature by file name from the same folder that writeFeatureFile uses; returns
     * null when reading throws IOException.
     */
    private byte[] readFeatureFile(String fileName) {
        String filePath = Constants.FEATURE_DIR + File.separator + fileName;
        try {
            return FileUtils.readFile(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; it closes the page without saving the completion flag.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

}
