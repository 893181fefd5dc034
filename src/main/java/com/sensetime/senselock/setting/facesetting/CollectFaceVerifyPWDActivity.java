/*
 * Password check in front of face enrollment. With no stored password the view is put in set mode,
 * otherwise in unlock mode. A non-empty password passed back through onPasswordSet is saved, and
 * then the capture page replaces this one.
 */
package com.sensetime.senselock.setting.facesetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sensetime.senselock.R;
import com.sensetime.senselock.StApplication;
import com.sensetime.senselock.setting.password.PasswordSettingView;
import com.sensetime.senselock.setting.password.PasswordStorage;
import com.sensetime.senselock.ui.activity.BaseActivity;

/**
 * 采集人脸校验密码的页面
 */

public class CollectFaceVerifyPWDActivity extends BaseActivity implements PasswordSettingView.PasswordActionListener {
    private PasswordSettingView passwordSettingView;


    @Override
    public void initData(Bundle savedInstanceState) {
        passwordSettingView = findView(R.id.psv_password);

        String pw = PasswordStorage.loadPassword(StApplication.getAppContext());
        // A null or empty stored password counts as none, so the user is asked to create one.
        if (TextUtils.isEmpty(pw)) {
            passwordSettingView.setActionMode(PasswordSettingView.ActionMode.SET_PWD);
            passwordSettingView.setTitle(R.string.page_title_permission_set);
        } else {
            passwordSettingView.setActionMode(PasswordSettingView.ActionMode.UNLOCK_PWD);
            passwordSettingView.setTitle(R.string.tips_title_verify);
        }
        passwordSettingView.setListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_collect_face_verify_pwd;
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onPasswordSet(String password) {
        // An empty password leaves this page open and saves nothing.
        if (!TextUtils.isEmpty(password)) {
            PasswordStorage.savePassword(StApplication.getAppContext(), password);
            goToFaceCollection();
        }

    }

    /**
     * Nothing needs doing here; moving on is driven only by onPasswordSet.
     */
    @Override
    public void onFinished() {

    }

    /**
     * finish() after starting capture takes this page off the back stack, so leaving capture skips
     * the password check.
     */
    private void goToFaceCollection() {
        Intent i = new Intent(this, CollectFaceFeatureActivity.class);
        startActivity(i);
        finish();
    }
}
