/*
 * Headless fragment that checks and requests runtime permissions for its host activity and routes
 * each system result back to the callback that started it. requestWithCode stores the callback
 * under a random request code in pendingCallbacks. The system answer arrives in
 * onRequestPermissionsResult, and dispatchResult looks up the code, removes it and reports one
 * PermissionResult per permission. The fragment must be attached, so that onCreate has set
 * activity, before checkAndRequest runs.
 */
package com.sensetime.qinhaihang_vendor.commonutils.permissonutils;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.sensetime.qinhaihang_vendor.commonutils.permissonutils.callback.PermissionCallbacks;
import com.sensetime.qinhaihang_vendor.commonutils.permissonutils.model.PermissionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PermissionFragment extends Fragment {
    private FragmentActivity activity;
    private SparseArray<PermissionCallbacks.PermissionResultCallback> pendingCallbacks
            = new SparseArray<>();
    private Random random = new Random();
    private static final int MAX_REQUEST_CODE_TRIES = 10;

    public static PermissionFragment newInstance() {
        return new PermissionFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so pendingCallbacks survives until the result
        // arrives.
        setRetainInstance(true);
        activity = getActivity();
    }

    private int generateRequestCode() {
        int requestCode;
        int tries = 0;
        do {
            // The bound keeps codes in 0..65534, within the 16 bits the support fragment accepts
            // as request codes. A code already pending is drawn again, but after ten tries the
            // last draw is returned even if it is taken.
            requestCode = random.nextInt(0xffff);
            tries++;
        } while ((pendingCallbacks.indexOfKey(requestCode) >= 0) && tries < MAX_REQUEST_CODE_TRIES);
        return requestCode;
    }


    /**
     * 先判断权限，不成功则使用权限请求框请求权限
     */
    public void checkAndRequest(PermissionCallbacks.PermissionResultCallback callback, String... permissions) {
        List<String> requestPermissions = new ArrayList<>();//权限请求结果，未请求到的权限，拒绝并不在提醒的权限请求
        List<String> showRationale = new ArrayList<>();//权限已拒绝，解释权限的作用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum stays 0 only when
            // every permission is granted or none were passed; for three permissions with one
            // denied it ends at -1.
            int grantAll = PackageManager.PERMISSION_GRANTED;
            for (String permission : permissions) {
                int result = ContextCompat.checkSelfPermission(activity, permission);
                grantAll += result;
                if (result != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        showRationale.add(permission);
                    } else {
                        requestPermissions.add(permission);
                    }
                }
            }
            if (grantAll == PackageManager.PERMISSION_GRANTED) {
                callback.onGranted(null);
            }
            // One call can both start a request for some permissions and pass others to onDenied.
            if (!requestPermissions.isEmpty()) {
                requestWithCode(requestPermissions.toArray(new String[requestPermissions.size()]), callback);
            }
            if (!showRationale.isEmpty()) {
                callback.onDenied(showRationale);
            }
        } else {
            callback.onGranted(null);
        }

    }

    public void requestWithCode(@NonNull String[] permissions, PermissionCallbacks.PermissionResultCallback callback) {
        int code = generateRequestCode();
        // Registered before the request goes out, so dispatchResult can find the callback when the
        // result arrives.
        pendingCallbacks.put(code, callback);
        requestPermissions(permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        dispatchResult(requestCode, permissions, grantResults);
    }

    /**
     * 权限请求结果的自动分发
     */
    private void dispatchResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionCallbacks.PermissionResultCallback callback = pendingCallbacks.get(requestCode);
        // Unknown or already handled codes are ignored; removing the entry makes each callback
        // fire at most once.
        if (callback == null) return;
        pendingCallbacks.remove(requestCode);
        int len = grantResults.length;
        List<PermissionResult> permissionResults = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            String permission = permissions[i];
            boolean granted = (grantResults[i] == PackageManager.PERMISSION_GRANTED);
            // Read after the user answered, so it reflects whether the system would now show the
            // rationale for this permission.
            boolean shouldExplain = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            permissionResults.add(new PermissionResult(permission, granted, shouldExplain));
        }
        // Results always go to onGranted, denials included, so callers must check each granted
        // flag; an interrupted request yields an empty list.
        callback.onGranted(permissionResults);
    }
}
