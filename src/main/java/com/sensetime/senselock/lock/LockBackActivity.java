/*
 * Full-screen activity meant to be shown over the lock screen, with the navigation bar hidden and
 * the back key swallowed so it cannot be dismissed that way. Its live instance is kept in a static
 * field from creation until destruction, so other code can reach it through getInstance, for
 * example to place a phone call. It is launched through start, which works from any context.
 */
package com.sensetime.senselock.lock;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;

import com.sensetime.qinhaihang_vendor.commonutils.ScreenUtils;
import com.sensetime.senselock.R;

/**
 * 背屏锁屏界面
 */
public class LockBackActivity extends AppCompatActivity {
    private final static String TAG = LockBackActivity.class.getSimpleName();
    private boolean flag;
    /**
     * Non-null only between onCreate and onDestroy; callers of getInstance must handle null.
     */
    private static LockBackActivity instance;

    public static LockBackActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate, so the window setup happens before the activity builds its
        // content.
        ScreenUtils.showOverLockScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_back_layout);
        instance = this;
        com.sensetime.senselock.task.ScreenUtils.setNavigationBarVisible(this, false);
        Log.d(TAG, "onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 拦截返回键
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 拨打电话
     */
    public void callNumber(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(data);
        // Without CALL_PHONE granted the call is dropped silently, with no prompt and no feedback
        // to the caller.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Started from the application context, which is not an activity, so the NEW_TASK flag set
        // above is required.
        getApplicationContext().startActivity(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LockBackActivity.class);
        // NEW_TASK lets a non-activity context such as a service launch this; EXCLUDE_FROM_RECENTS
        // keeps it out of the recent apps list.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;
        intent.addFlags(flags);
        context.startActivity(intent);
    }
}
