/*
 * Settings screen that shows whether a login password, face enrollment and permissions have been
 * set, and opens the page for each. initView makes the three rows click targets and keeps the
 * three status labels in fields. onResume reads the stored password and two boolean flags through
 * SpUtils each time the fragment resumes, so a change made on a child page shows on return.
 * setStatus turns each result into a have-set or not-set text with a matching color.
 */
package com.sensetime.senselock.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sensetime.qinhaihang_vendor.commonutils.SpUtils;
import com.sensetime.senselock.R;
import com.sensetime.senselock.setting.facesetting.CollectFaceVerifyPWDActivity;
import com.sensetime.senselock.setting.password.PasswordSettingActivity;
import com.sensetime.senselock.setting.password.PasswordStorage;
import com.sensetime.senselock.setting.permission.PermissionSettingActivity;
import com.sensetime.senselock.ui.fragment.BaseFragment;

/**
 * 设置界面
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {

    private final String tag = SettingFragment.class.getSimpleName();
    private TextView setFaceStatusTv;
    private TextView setPwdStatusTv;
    private TextView setPermissionStatusTv;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_layout_setting;
    }

    @Override
    public void initView(View view) {
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        TextView titleTv = findViewById(R.id.tv_tool_bar_title);
        findViewById(R.id.rl_collect_face).setOnClickListener(this);
        findViewById(R.id.tv_record_face_status).setOnClickListener(this);
        //设置登陆密码
        findViewById(R.id.rl_password_setting).setOnClickListener(this);
        // 权限设置
        findViewById(R.id.rl_permission_setting).setOnClickListener(this);
        titleTv.setText("设置");

        // setStatus writes to these fields from onResume, so they must be assigned before onResume
        // runs.
        setFaceStatusTv = findViewById(R.id.tv_record_face_status);
        setPwdStatusTv = findViewById(R.id.tv_password_status);
        setPermissionStatusTv = findViewById(R.id.tv_permission_status);
    }

    @Override
    public void onResume() {
        super.onResume();
        //设置登陆密码状态
        String pwd = PasswordStorage.loadPassword(getContext());
        // Only whether a password exists is logged, never the password itself.
        Log.d(tag, "local pwd set: " + !TextUtils.isEmpty(pwd));
        // TextUtils.isEmpty is true for both null and "", so a missing or blank password counts as
        // not set.
        setStatus(setPwdStatusTv, !TextUtils.isEmpty(pwd));

        //设置人脸录入的状态
        boolean faceSet = SpUtils.getBoolean(activity, "collect_face_feature_finish", false);
        setStatus(setFaceStatusTv, faceSet);

        // 设置权限状态
        boolean permissionSet = SpUtils.getBoolean(activity, "com.sensetime.senselock.setting.permission.PERMISSION_SET_KEY", false);
        setStatus(setPermissionStatusTv, permissionSet);
    }

    /**
     * Picks the have-set or not-set string and color for one label; the caller decides what counts
     * as set.
     */
    private void setStatus(TextView associateView, boolean isSet) {
        if (isSet) {
            associateView.setText(R.string.setting_tips_have_set);
            associateView.setTextColor(getResources().getColor(R.color.setting_status_have_set));
        } else {
            associateView.setText(R.string.setting_tips_not_set);
            associateView.setTextColor(getResources().getColor(R.color.setting_status_not_set));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_collect_face:
                // Face enrollment opens the password check page first, and capture starts only
                // from there.
                openActivity(CollectFaceVerifyPWDActivity.class);
                break;
            case R.id.rl_password_setting:
                PasswordSettingActivity.start(getActivity());
                break;
            case R.id.rl_permission_setting:
                // The permission page is started with this fragment's name as its second argument.
                PermissionSettingActivity.start(getActivity(),"SettingFragment");
                break;
            default:
                break;
        }
    }

    /**
     * Starts the target page from the fragment's host activity without extras.
     */
    private void openActivity(Class target) {
        Intent i = new Intent(activity, target);
        startActivity(i);
    }

}
