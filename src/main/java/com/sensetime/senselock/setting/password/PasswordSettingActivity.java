/*
 * Page for creating or changing the login password. onCreate chooses the PasswordSettingView mode
 * from whether a password is stored. The listener saves a non-empty password passed back and
 * closes the page 500 ms later.
 */
package com.sensetime.senselock.setting.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.sensetime.senselock.R;
import com.sensetime.senselock.task.WorkerThreadHelper;

/**
 * 密码设置页面
 */

public class PasswordSettingActivity extends AppCompatActivity {
    private static final String TAG = "PasswordSettingActivity";
    private PasswordSettingView settingView;

    /**
     * A null host is ignored. FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an
     * Activity.
     */
    public static void start(Context host) {
        if (host != null) {
            Intent intent = new Intent();
            intent.setClass(host, PasswordSettingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            host.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_setting);
        settingView = findViewById(R.id.password_setting_view);

        String pw = PasswordStorage.loadPassword(getApplicationContext());
        // With no stored password (null or empty) the view creates one; otherwise it runs the
        // reset mode.
        if (TextUtils.isEmpty(pw)) {
            settingView.setActionMode(PasswordSettingView.ActionMode.SET_PWD);
        } else {
            settingView.setActionMode(PasswordSettingView.ActionMode.RESET_PWD);
        }
        settingView.setListener(new PasswordSettingView.PasswordActionListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onPasswordSet(String password) {
                // An empty password is not saved, but the close below is still scheduled.
                if (!TextUtils.isEmpty(password)) {
                    PasswordStorage.savePassword(getApplicationContext(), password);
                }
                //展示成功后延时退出
                WorkerThreadHelper.postToMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
