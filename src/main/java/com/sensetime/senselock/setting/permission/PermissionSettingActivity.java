/*
 * Shows four permission rows and records in preferences once all four have been visited. Each row
 * starts unchecked in onCreate. A click calls the matching PermissionIntents method and then ticks
 * the row, because the real setting state is never read back. onPause writes PERMISSION_SET_KEY as
 * true only when all four rows are ticked. The Intent action given to start picks the mode:
 * MAIN_ACTIVITY_TAG turns the screen into the first-run version, with a changed title and a
 * visible experience button that closes it.
 */
package com.sensetime.senselock.setting.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensetime.qinhaihang_vendor.commonutils.SpUtils;
import com.sensetime.senselock.R;

public class PermissionSettingActivity extends AppCompatActivity implements View.OnClickListener {

  private static final String TAG = "PermissionSettingActivity";
  public static final String SETTING_FRAGMENT_TAG = "SettingFragment";
  public static final String MAIN_ACTIVITY_TAG = "MainActivity";
  /**
   * sp权限设置流程是否走过的标识key
   */
  public static final String PERMISSION_SET_KEY = "com.sensetime.senselock.setting.permission.PERMISSION_SET_KEY";
  private TextView itemTitleView;
  private PermissionItemView floatWindowItem;
  private PermissionItemView backgroundItem;
  private PermissionItemView batterySaveItem;
  private PermissionItemView systemLockItem;
  private LinearLayout toolbarLayout;
  private ImageView backButton;
  private TextView titleView;
  // 体验应用按钮
  private ImageView experienceButton;
  /**
   * Action of the launching Intent, read once in onCreate; it is null when the caller passed none.
   */
  private String launchAction;

  /**
   * 启动
   *
   * @param context
   * @param action  action项，用来定义Intent启动方式
   */
  public static void start(Context context, String action) {
    // A null context starts nothing. FLAG_ACTIVITY_NEW_TASK lets the screen be started from a
    // non-activity context.
    if (context != null) {
      Intent intent = new Intent();
      intent.setClass(context, PermissionSettingActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // 通过Intent启动Activity时，让Intent携带action属性
      intent.setAction(action);
      context.startActivity(intent);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_permission_setting);
    Intent intent = getIntent();
    launchAction = intent.getAction();

    toolbarLayout = findViewById(R.id.permission_setting_toolbar);
    titleView = findViewById(R.id.permission_setting_title_view);
    backButton = findViewById(R.id.permission_setting_back_btn);
    // 退出权限设置界面
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    itemTitleView = findViewById(R.id.permission_item_title);
    floatWindowItem = findViewById(R.id.permission_float_window);
    backgroundItem = findViewById(R.id.permission_background_running);
    batterySaveItem = findViewById(R.id.permission_save_battery_mode);
    systemLockItem = findViewById(R.id.permission_close_system_lock);
    experienceButton = findViewById(R.id.iv_experience);
    // The experience button shares the onClick dispatcher with the four rows.
    experienceButton.setOnClickListener(this);

    floatWindowItem.setTitle(R.string.permission_setting_float_window_title);
    floatWindowItem.setDescription(R.string.permission_setting_float_window_des);
    // Rows are reset to unchecked on every creation, so ticks from an earlier visit are not
    // restored; only the preference flag outlives the screen.
    floatWindowItem.setChecked(false);
    floatWindowItem.setOnClickListener(this);

    backgroundItem.setTitle(R.string.permission_setting_background_title);
    backgroundItem.setDescription(R.string.permission_setting_background_des);
    backgroundItem.setChecked(false);
    backgroundItem.setOnClickListener(this);

    batterySaveItem.setTitle(R.string.permission_setting_battery_title);
    batterySaveItem.setDescription(R.string.permission_setting_battery_des);
    batterySaveItem.setChecked(false);
    batterySaveItem.setOnClickListener(this);

    systemLockItem.setTitle(R.string.permission_setting_system_lock_title);
    systemLockItem.setDescription(R.string.permission_setting_system_lock_des);
    systemLockItem.setChecked(false);
    systemLockItem.setOnClickListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    Log.d(TAG, "onResume: ");
    // TextUtils.equals is null-safe, so a launch without an action keeps the layout's own title
    // and button visibility.
    if (TextUtils.equals(launchAction,MAIN_ACTIVITY_TAG)) {
      // Fixed first-run title used only for the launch from MainActivity.
      titleView.setText("初始设置");
      experienceButton.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    Log.d(TAG, "onPause: ");
    // 记录权限设置流程已经走过
    if (floatWindowItem.isChecked()
        && backgroundItem.isChecked()
        && batterySaveItem.isChecked()
        && systemLockItem.isChecked()) {
      // Reached only with all four rows ticked; with any row unticked nothing is written, and no
      // code here ever writes the flag back to false.
      Log.d(TAG, "onPause: permission set key = true");
      SpUtils.saveBoolean(getApplicationContext(), PERMISSION_SET_KEY, true);
    }
  }

  @Override
  public void onClick(View v) {
    // Each row case first calls its PermissionIntents method and then ticks that row, so a tick
    // means visited rather than granted. The experience button only finishes the screen, and
    // onPause still runs its all-ticked check on the way out.
    switch (v.getId()) {
      case R.id.permission_float_window:
        // 跳转悬浮窗权限页面
        PermissionIntents.openFloatWindowSettings(this);
        // 未知情况，采用点击事件自动打开开关策略
        floatWindowItem.setChecked(true);
        break;
      case R.id.permission_background_running:
        // 跳转后台策略设置页面
        PermissionIntents.openBackgroundSettings(this);
        // 未知情况，采用点击事件自动打开开关策略
        backgroundItem.setChecked(true);
        break;
      case R.id.permission_save_battery_mode:
        // 跳转省电优化设置页面
        PermissionIntents.openBatterySettings(this);
        // 未知情况，采用点击事件自动打开开关策略
        batterySaveItem.setChecked(true);
        break;
      case R.id.permission_close_system_lock:
        // 跳转关闭手机锁页面
        PermissionIntents.openSystemLockSettings(this);
        // 未知情况，采用点击事件自动打开开关策略
        systemLockItem.setChecked(true);
        break;
      case R.id.iv_experience:
        // 销毁权限设置页面
        finish();
        break;
      default:
        break;
    }
  }
}
