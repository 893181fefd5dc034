/*
 * Tests PermissionSettingActivity. The intent action carries a tag naming the caller, which
 * decides the title and whether the experience button appears. Each row opens the matching system
 * settings screen and ticks its checkbox. The flag PERMISSION_SET_KEY is checked after pause, and
 * the tests expect it to be stored only when all four rows were tapped.
 */
package com.sensetime.senselock;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import com.sensetime.qinhaihang_vendor.commonutils.SpUtils;
import com.sensetime.senselock.setting.permission.PermissionSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.sensetime.senselock.TestSupport.app;
import static com.sensetime.senselock.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionSettingTest {
    /**
     * ROWS and ACTIONS are parallel: tapping ROWS[i] must start an intent whose action is
     * ACTIONS[i].
     */
    private static final int[] ROWS = {R.id.permission_float_window, R.id.permission_background_running,
            R.id.permission_save_battery_mode, R.id.permission_close_system_lock};
    private static final String[] ACTIONS = {Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS,
            Settings.ACTION_SECURITY_SETTINGS};

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private ActivityController<PermissionSettingActivity> open(String action) {
        // The action here is the caller tag, not a system settings action.
        Intent intent = new Intent(app(), PermissionSettingActivity.class).setAction(action);
        return Robolectric.buildActivity(PermissionSettingActivity.class, intent).setup();
    }

    private boolean permissionSet() {
        return SpUtils.getBoolean(app(), PermissionSettingActivity.PERMISSION_SET_KEY, false);
    }

    @Test
    public void eachRowOpensItsSettingsAndAllFourStoreTheFlag() {
        ActivityController<PermissionSettingActivity> controller = open(PermissionSettingActivity.SETTING_FRAGMENT_TAG);
        PermissionSettingActivity activity = controller.get();
        for (int i = 0; i < ROWS.length; i++) {
            View row = activity.findViewById(ROWS[i]);
            row.performClick();
            assertEquals(ACTIONS[i], shadowOf(activity).getNextStartedActivity().getAction());
            assertTrue(((CheckBox) row.findViewById(R.id.permission_item_checkable)).isChecked());
        }
        // The flag is checked after pause, so the activity is expected to save it no later than
        // onPause.
        controller.pause();
        assertTrue(permissionSet());
    }

    @Test
    public void threeRowsDoNotStoreTheFlag() {
        ActivityController<PermissionSettingActivity> controller = open(PermissionSettingActivity.SETTING_FRAGMENT_TAG);
        // Only the first three rows are tapped, leaving out the close-system-lock row, so the flag
        // must stay false.
        for (int i = 0; i < 3; i++) {
            controller.get().findViewById(ROWS[i]).performClick();
        }
        controller.pause();
        assertFalse(permissionSet());
    }

    @Test
    public void firstUseShowsTheSetupTitleAndExperienceButton() {
        PermissionSettingActivity activity = open(PermissionSettingActivity.MAIN_ACTIVITY_TAG).get();
        assertEquals("初始设置", text(activity.getWindow().getDecorView(), R.id.permission_setting_title_view));
        View experience = activity.findViewById(R.id.iv_experience);
        assertEquals(View.VISIBLE, experience.getVisibility());
        experience.performClick();
        assertTrue(activity.isFinishing());

        // Opened from the settings page, the same activity hides the experience button.
        PermissionSettingActivity fromSettings = open(PermissionSettingActivity.SETTING_FRAGMENT_TAG).get();
        assertEquals(View.GONE, fromSettings.findViewById(R.id.iv_experience).getVisibility());
    }
}
