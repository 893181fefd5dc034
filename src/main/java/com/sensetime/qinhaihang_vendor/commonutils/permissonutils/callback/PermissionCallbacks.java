/*
 * Callback interfaces for permission requests: one receives granted results and denied names
 * separately, one gets a single boolean, and one gets only the list of denied permissions.
 */
package com.sensetime.qinhaihang_vendor.commonutils.permissonutils.callback;

import com.sensetime.qinhaihang_vendor.commonutils.permissonutils.model.PermissionResult;

import java.util.List;

public interface PermissionCallbacks {

    interface PermissionResultCallback {
        void onGranted(List<PermissionResult> granted);
        void onDenied(List<String> denied);
    }

    interface BooleanCallback{
        void onResult(boolean isGranted);
    }

    interface StringListCallback{
        void onResult(List<String> deniedPermissions);
    }
}
