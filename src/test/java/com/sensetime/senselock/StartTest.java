/*
 * Tests what the launcher does on first use. Until the permission dialog is answered the content
 * frame holds no fragment. After Allow, the wallpaper fragment is shown with its tab selected, and
 * PermissionSettingActivity is started with MAIN_ACTIVITY_TAG as its action. A second test answers
 * the dialog with empty arrays and checks that the grant callback reports false.
 */
package com.sensetime.senselock;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.sensetime.qinhaihang_vendor.commonutils.permissonutils.PermissionManager;
import com.sensetime.qinhaihang_vendor.commonutils.permissonutils.callback.PermissionCallbacks;
import com.sensetime.senselock.setting.permission.PermissionSettingActivity;
import com.sensetime.senselock.ui.activity.MainActivity;
import com.sensetime.senselock.wallpaper.view.WallPaperFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void launcherShowsWallpaperTabAndOpensPermissionSetupOnFirstUse() throws Exception {
        Activity activity = TestSupport.launch().get();
        assertTrue(activity instanceof MainActivity);
        // Nothing is shown until the permission dialog is answered.
        assertNull(((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fl_main_content));

        TestSupport.allowPermissions(activity);

        assertTrue(((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fl_main_content) instanceof WallPaperFragment);
        // The wallpaper items reuse the id iv_wallpaper, so the tab is looked up in the tab bar.
        View tabBar = (View) activity.findViewById(R.id.iv_helper).getParent();
        assertTrue(tabBar.findViewById(R.id.iv_wallpaper).isSelected());
        assertFalse(activity.findViewById(R.id.iv_helper).isSelected());
        assertFalse(activity.findViewById(R.id.iv_setting).isSelected());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PermissionSettingActivity.MAIN_ACTIVITY_TAG, next.getAction());
    }

    @Test
    public void anInterruptedPermissionDialogIsNotReportedAsGranted() throws Exception {
        Activity activity = TestSupport.launch().get();
        // The flag starts true, so the test fails unless the callback actually delivers false.
        final boolean[] granted = {true};
        // The callback is set after launch but before the result is delivered, so it receives that
        // result.
        PermissionManager.getInstance().setGrantedCallback(new PermissionCallbacks.BooleanCallback() {
            @Override
            public void onResult(boolean isGranted) {
                granted[0] = isGranted;
            }
        });
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Empty permission and result arrays are what Android delivers when the permission request
        // is interrupted.
        activity.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        assertFalse(granted[0]);
    }
}
