/*
 * Singleton front end for runtime permission requests: callers chain with an activity, optionally
 * set result callbacks, then call request or requestDirect. Each request finds or adds the
 * headless PermissionFragment on the activity under a fixed tag. It passes the fragment an
 * anonymous callback that folds the per-permission results into one boolean for grantedCallback,
 * or forwards the names that need a rationale to rationaleCallback. The activity and both
 * callbacks live on the shared instance, so with must come before a request, and a result uses the
 * callbacks set when it arrives.
 */
package com.sensetime.qinhaihang_vendor.commonutils.permissonutils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.sensetime.qinhaihang_vendor.commonutils.permissonutils.callback.PermissionCallbacks;
import com.sensetime.qinhaihang_vendor.commonutils.permissonutils.model.PermissionResult;

import java.util.List;

public class PermissionManager {
    private static final String TAG = "request_permission";
    /**
     * Static and overwritten by each with call; getFragment dereferences it, so a request before
     * any with call throws NullPointerException.
     */
    private static FragmentActivity activity;
    private PermissionCallbacks.StringListCallback rationaleCallback;
    private PermissionCallbacks.BooleanCallback grantedCallback;


    private static class ManagerHolder {
        private static PermissionManager INSTANCE = new PermissionManager();
    }

    /**
     * 单例模式
     */
    public static PermissionManager getInstance() {
        return ManagerHolder.INSTANCE;
    }

    /**
     * 权限请求的上下文设置
     */
    public PermissionManager with(FragmentActivity fragmentActivity) {
        activity = fragmentActivity;
        // Returns the singleton, the same object as this, so calls can be chained.
        return ManagerHolder.INSTANCE;
    }

    private PermissionFragment getFragment() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        PermissionFragment preFragment = (PermissionFragment) fragmentManager.findFragmentByTag(TAG);
        if (preFragment == null) {
            preFragment = PermissionFragment.newInstance();
            // The tag lookup reuses the fragment already on this activity, so repeated requests
            // share one pendingCallbacks map.
            fragmentManager.beginTransaction().add(preFragment, TAG)
                    .commitAllowingStateLoss();
            //commit时必须调用此方法，否则可能得不到新添加的Fragment
            fragmentManager.executePendingTransactions();
        }
        return preFragment;
    }

    /**
     * 设置拒绝后再次请求提示处理
     */
    public PermissionManager setRationaleCallback(PermissionCallbacks.StringListCallback callback) {
        this.rationaleCallback = callback;
        return ManagerHolder.INSTANCE;
    }

    /**
     * 设置权限通过后处理的方法（设置此方法如若通过则相关程序处理将在回调中进行。
     * 不设置的话只能在request中配置回调处理，因为配置权限请求结果回调是必备条件。
     * 在request方法中使用or逻辑对权限请求结果进行及格表示，全部权限通过才算及格。
     */
    public PermissionManager setGrantedCallback(PermissionCallbacks.BooleanCallback callback) {
        this.grantedCallback = callback;
        return ManagerHolder.INSTANCE;
    }

    /**
     * Opens this app's details screen in system settings, where the user can grant permissions the
     * system no longer prompts for; a failure to start it is printed and ignored.
     */
    public void openSettings(@NonNull Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 外部调用的权限请求方法,在自定义fragment中动态添加此权限管理类的fragment，
     * 进行权限请求，调用的为自定义fragment哪怕使用的是此权限管理类进行请求的，
     * 回调方法也将在自定义fragment中生效。[onRequestPermissionsResult]
     */
    public void request(String... permissions) {
        // checkAndRequest may call back before returning: onGranted(null) when everything is
        // already granted, and onDenied for permissions that need a rationale.
        getFragment().checkAndRequest(new PermissionCallbacks.PermissionResultCallback() {
            @Override
            public void onGranted(List<PermissionResult> permissionResults) {
                // True when the results are null, which checkAndRequest passes when everything is
                // already granted or the device is below API 23. An interrupted dialog returns no
                // results, which is not a grant.
                boolean granted = permissionResults == null || !permissionResults.isEmpty();
                if (permissionResults != null) {
                    for (PermissionResult permissionResult : permissionResults) {
                        if (!permissionResult.granted) {
                            // One denial makes the whole request fail; for example, results of
                            // granted, denied, granted give false.
                            granted = permissionResult.granted;
                            break;
                        }
                    }
                }
                if (grantedCallback != null) {
                    grantedCallback.onResult(granted);
                }
            }

            @Override
            public void onDenied(List<String> permissionList) {
                // Receives the names that need a rationale; requestDirect asks for permissions
                // without that check.
                if (rationaleCallback != null) {
                    rationaleCallback.onResult(permissionList);
                }
            }
        }, permissions);
    }

    /**
     * 直接请求权限框
     */
    public void requestDirect(String... permissions) {
        getFragment().requestWithCode(permissions, new PermissionCallbacks.PermissionResultCallback() {
            @Override
            public void onGranted(List<PermissionResult> permissionResults) {
                // Unlike request, this starts at true, so an empty result list from an interrupted
                // dialog counts as granted.
                boolean granted = true;
                if (permissionResults != null) {
                    for (PermissionResult permissionResult : permissionResults) {
                        if (!permissionResult.granted) {
                            granted = permissionResult.granted;
                            break;
                        }
                    }
                }
                if (grantedCallback != null) {
                    grantedCallback.onResult(granted);
                }
            }

            @Override
            public void onDenied(List<String> permissionList) {
                if (rationaleCallback != null) {
                    rationaleCallback.onResult(permissionList);
                }
            }
        });
    }
}
