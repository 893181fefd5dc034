/*
 * Static helper that finds a view by id in whatever container it is given: a View, an Activity, a
 * Window or a support Fragment, in that order of checks. Any other object, including null, yields
 * null.
 */
package com.sensetime.senselock.task;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;

public class ViewFinder {
    private ViewFinder() {}

    public static <V extends View> V findView(Object view, int id) {
        if (view instanceof View) {
            return ((View) view).findViewById(id);
        } else if (view instanceof Activity) {
            return ((Activity) view).findViewById(id);
        } else if (view instanceof Window) {
            return ((Window) view).findViewById(id);
        } else if (view instanceof Fragment) {
            // Searches the fragment's root view, so the fragment must already have created its
            // view.
            return ((Fragment) view).getView().findViewById(id);
        } else {
            return null;
        }
    }
}
