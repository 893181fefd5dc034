/*
 * Static helpers that change which fragment fills a container and return the fragment now current,
 * so the caller keeps that return value as the next call's source. The switch methods hide and
 * show fragments to keep earlier ones alive; replaceFragment removes them.
 */
package com.sensetime.senselock.task;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class FragmentSwitcher {
    public static Fragment switchFragment(FragmentActivity fActivity, Fragment sourceFragment, Fragment targetFragment, int frameId, String tag) {
        // For the same fragment no transaction runs, and the source is returned unchanged.
        if (sourceFragment != targetFragment) {
            // On first display the target is added under the tag, and the source is hidden only
            // when there is one.
            if (!targetFragment.isAdded()) {
                if (sourceFragment == null) {
                    fActivity.getSupportFragmentManager().beginTransaction()
                            .add(frameId, targetFragment, tag).commit();
                } else {
                    fActivity.getSupportFragmentManager().beginTransaction()
                            .hide(sourceFragment).add(frameId, targetFragment, tag).commit();
                }
            } else {
                // The target is already added, so it is only shown again, with its state and views
                // kept.
                fActivity.getSupportFragmentManager().beginTransaction()
                        .hide(sourceFragment).show(targetFragment).commit();
            }
            sourceFragment = targetFragment;
        }
        return sourceFragment;
    }

    /**
     * Same steps with commitAllowingStateLoss, which also works after the activity has saved its
     * state but may lose the change on restore.
     */
    public static  Fragment switchFragmentAllowingStateLoss(FragmentActivity fActivity, Fragment sourceFragment, Fragment targetFragment, int frameId, String tag) {
        if (sourceFragment != targetFragment) {
            if (!targetFragment.isAdded()) {
                if (sourceFragment == null) {
                    fActivity.getSupportFragmentManager().beginTransaction()
                            .add(frameId, targetFragment, tag).commitAllowingStateLoss();
                } else {
                    fActivity.getSupportFragmentManager().beginTransaction()
                            .hide(sourceFragment).add(frameId, targetFragment, tag).commitAllowingStateLoss();
                }
            } else {
                fActivity.getSupportFragmentManager().beginTransaction()
                        .hide(sourceFragment).show(targetFragment).commitAllowingStateLoss();
            }
            sourceFragment = targetFragment;
        }
        return sourceFragment;
    }

    public static Fragment replaceFragment(FragmentActivity fActivity, Fragment sourceFragment, Fragment targetFragment, int frameId) {
        if (sourceFragment != targetFragment) {
            if (sourceFragment == null) {
                fActivity.getSupportFragmentManager().beginTransaction()
                        .replace(frameId, targetFragment).commitAllowingStateLoss();
            } else {
                // Removes the source explicitly, then replace clears whatever else sits in the
                // container; no tag is set.
                fActivity.getSupportFragmentManager().beginTransaction()
                        .remove(sourceFragment).replace(frameId, targetFragment).commitAllowingStateLoss();
            }
            sourceFragment = targetFragment;
        }
        return sourceFragment;
    }

    /**
     * Returns null in both branches, so callers assign the result to drop their reference.
     */
    public static Fragment removeFragment(FragmentActivity fActivity, Fragment fragment) {
        if (fragment != null) {
            fActivity.getSupportFragmentManager().beginTransaction()
                    .remove(fragment).commitAllowingStateLoss();
            fragment = null;
            return fragment;
        }
        return fragment;
    }
}
