/*
 * Holds one permission's outcome as filled in by PermissionFragment.dispatchResult: its name,
 * whether it was granted, and whether a rationale should be shown.
 */
package com.sensetime.qinhaihang_vendor.commonutils.permissonutils.model;

public class PermissionResult {
    public String name;
    public boolean granted;
    public boolean shouldShowRationale;

    /**
     * Leaves shouldShowRationale at its default of false.
     */
    public PermissionResult(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }

    public PermissionResult(String name, boolean granted, boolean shouldShowRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }
}
