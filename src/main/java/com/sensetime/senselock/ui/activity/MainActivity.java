/*
 * Hosts the wallpaper, helper and setting fragments in one container and starts background
 * initialisation of Reporter, LockWindow and SdkManager. After BaseActivity sets the layout,
 * initData wires the tabs and requests runtime permissions. The permission callback, whatever its
 * result, builds or restores the fragments and submits the background work. Tab clicks hide the
 * current fragment and show the chosen one. Each fragment is tagged with its simple class name so
 * a recreated activity can find it again. On first use the activity also opens
 * PermissionSettingActivity in its first-run mode.
 */
package com.sensetime.senselock.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.sensetime.qinhaihang_vendor.commonutils.ScreenUtils;
import com.sensetime.qinhaihang_vendor.commonutils.SpUtils;
import com.sensetime.qinhaihang_vendor.commonutils.permissonutils.PermissionManager;
import com.sensetime.qinhaihang_vendor.commonutils.permissonutils.callback.PermissionCallbacks;
import com.sensetime.senselock.Constants;
import com.sensetime.senselock.R;
import com.sensetime.senselock.StApplication;
import com.sensetime.senselock.helper.HelperFragment;
import com.sensetime.senselock.lock.LockWindow;
import com.sensetime.senselock.manager.SdkManager;
import com.sensetime.senselock.setting.SettingFragment;
import com.sensetime.senselock.setting.permission.PermissionSettingActivity;
import com.sensetime.senselock.task.LogUtils;
import com.sensetime.senselock.task.Reporter;
import com.sensetime.senselock.wallpaper.view.WallPaperFragment;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MainActivity";
    /**
     * The fragment now shown in fl_main_content; null until the first switch, and recovered from
     * the fragment manager after recreation.
     */
    public Fragment currentFragment;
    private View wallpaperTab;
    private View helperTab;
    private View settingTab;
    private WallPaperFragment wallPaperFragment;
    private SettingFragment settingFragment;
    private HelperFragment helperFragment;
    /**
     * A single thread, so background init runs off the main thread one task at a time; it is shut
     * down in onDestroy.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void initData(Bundle savedInstanceState) {
        wallpaperTab = findView(R.id.iv_wallpaper);
        helperTab = findView(R.id.iv_helper);
        settingTab = findView(R.id.iv_setting);
        wallpaperTab.setOnClickListener(this);
        helperTab.setOnClickListener(this);
        settingTab.setOnClickListener(this);
        // The wallpaper tab starts selected to match the fragment that initFragments shows by
        // default.
        wallpaperTab.setSelected(true);

        Constants.hasNavigationBar = com.sensetime.senselock.task.ScreenUtils.hasNavigationBar(this);
        requestPermissions(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, " onResume = ");
    }

    /**
     * 动态申请权限
     *
     * @param savedInstanceState
     */
    private void requestPermissions(final Bundle savedInstanceState) {
        PermissionManager.getInstance()
                .with(this)
                .setGrantedCallback(new PermissionCallbacks.BooleanCallback() {
                    @Override
                    public void onResult(boolean isGranted) {
                        Log.d(TAG, " requestPermission = " + isGranted);
                        initFragments(savedInstanceState);
                        initBackgroundTasks();
                    }
                })
                .setRationaleCallback(new PermissionCallbacks.StringListCallback() {
                    @Override
                    public void onResult(List<String> list) {
                        // The list handed to the rationale callback is requested again at once
                        // through requestDirect.
                        PermissionManager.getInstance()
                                .requestDirect(list.toArray(new String[list.size()]));
                    }
                })
                .request("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.CALL_PHONE", "android.permission.PROCESS_OUTGOING_CALLS",
                "android.permission.READ_PHONE_STATE");
    }

    /**
     * 根据savedInstanceState，创建/切换Fragment
     *
     * @param savedInstanceState
     */
    private void initFragments(Bundle savedInstanceState) {
        // A null bundle means a fresh start. Otherwise the fragment manager may already hold
        // fragments added under their class-name tags.
        if (savedInstanceState == null) {
            wallPaperFragment = WallPaperFragment.newInstance();
            settingFragment = SettingFragment.newInstance();
            helperFragment = HelperFragment.newInstance();
        } else {
            wallPaperFragment = (WallPaperFragment) getSupportFragmentManager().findFragmentByTag(WallPaperFragment.class.getSimpleName());
            settingFragment = (SettingFragment) getSupportFragmentManager().findFragmentByTag(SettingFragment.class.getSimpleName());
            helperFragment = (HelperFragment) getSupportFragmentManager().findFragmentByTag(HelperFragment.class.getSimpleName());
            // 重建前显示的Fragment仍是当前Fragment，由下面的切换隐藏
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                // After recreation currentFragment starts null, so the visible fragment in the
                // container becomes current. Without this, switchFragment would treat the
                // container as empty and call add.
                if (fragment.getId() == R.id.fl_main_content && !fragment.isHidden()) {
                    currentFragment = fragment;
                }
            }
        }
        // 重建前未添加过的Fragment找不到，重新创建
        if (wallPaperFragment == null) {
            wallPaperFragment = WallPaperFragment.newInstance();
        }
        if (settingFragment == null) {
            settingFragment = SettingFragment.newInstance();
        }
        if (helperFragment == null) {
            helperFragment = HelperFragment.newInstance();
        }
        // 默认展现壁纸Fragment
        switchFragment(wallPaperFragment,WallPaperFragment.class.getSimpleName());

        // 如果是首次打开app，则直接进入权限设置页面
        if (SpUtils.getBoolean(StApplication.getAppContext(),"first_use",true)){
            // The flag defaults to true when unset and is cleared before the settings screen
            // starts, so that screen opens on first use only.
            SpUtils.saveBoolean(StApplication.getAppContext(),"first_use",false);
            //打开权限设置页面
            PermissionSettingActivity.start(this,PermissionSettingActivity.MAIN_ACTIVITY_TAG);
        }
    }

    /**
     * 切换至目标Fragment，同时隐藏当前Fragment
     *
     * @param target
     * @param targetTag
     */
    private void switchFragment(Fragment target, String targetTag) {
        // Nothing happens if the target is already shown. With no current fragment the target is
        // only added; otherwise the current fragment is hidden and the target added or shown.
        if (currentFragment != target) {
            if (currentFragment == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, target, targetTag).commit();
                currentFragment = target;
            } else {
                if (!target.isAdded()) {
                    // The tags passed here are what initFragments looks up after recreation.
                    // Example: with wallpaper shown, the first helper tap hides wallpaper and adds
                    // helper; a later helper tap finds it added and only shows it.
                    getSupportFragmentManager().beginTransaction().hide(currentFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).add(R.id.fl_main_content, target, targetTag).commit();
                } else {
                    getSupportFragmentManager().beginTransaction().hide(currentFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).show(target).commit();
                }
                currentFragment = target;
            }
        }
    }

    /**
     * 后台线程任务初始化
     */
    private void initBackgroundTasks() {
        // Screen width is stored on the main thread before the background task is submitted.
        Constants.screenWidth = ScreenUtils.getScreenWidth(this);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Reporter.getInstance().init(StApplication.getAppContext());
                LockWindow.getInstance().init(getApplicationContext());
                // SdkManager.init runs only while isFaceDetecting is false, and its result becomes
                // the new flag, so later runs skip it after a successful init.
                if (!Constants.isFaceDetecting) {
                    Constants.isFaceDetecting = SdkManager.init(StApplication.getAppContext());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown refuses new tasks but lets an already submitted init task finish.
        executor.shutdown();
        LogUtils.info(TAG, "MainActivity onDestroy: ");
    }

    @Override
    public void onClick(View view) {
        // Each case selects exactly one tab so the highlight matches the fragment switched in;
        // other IDs do nothing.
        switch (view.getId()) {
            case R.id.iv_helper:
                wallpaperTab.setSelected(false);
                helperTab.setSelected(true);
                settingTab.setSelected(false);
                switchFragment(helperFragment, HelperFragment.class.getSimpleName());
                break;
            case R.id.iv_setting:
                wallpaperTab.setSelected(false);
                helperTab.setSelected(false);
                settingTab.setSelected(true);
                switchFragment(settingFragment, SettingFragment.class.getSimpleName());
                break;
            case R.id.iv_wallpaper:
                wallpaperTab.setSelected(true);
                helperTab.setSelected(false);
                settingTab.setSelected(false);
                switchFragment(wallPaperFragment, WallPaperFragment.class.getSimpleName());
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

}
