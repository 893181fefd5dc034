/*
 * Robolectric tests of the main screen's bottom tab bar and the settings page behind it. Each test
 * starts from a launcher activity whose permission dialog has been answered with Allow, then
 * clicks tabs or setting rows and runs the main looper before asserting. The shown helper looks
 * for the visible fragment of a class, and assertSelected checks the selection state of all three
 * tabs. setUp drains the activity start caused by the grant, so later reads of started activities
 * see only what a test's own clicks started.
 */
package com.sensetime.senselock;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.sensetime.qinhaihang_vendor.commonutils.SpUtils;
import com.sensetime.senselock.helper.HelperFragment;
import com.sensetime.senselock.setting.SettingFragment;
import com.sensetime.senselock.setting.facesetting.CollectFaceVerifyPWDActivity;
import com.sensetime.senselock.setting.password.PasswordSettingActivity;
import com.sensetime.senselock.setting.password.PasswordStorage;
import com.sensetime.senselock.setting.permission.PermissionSettingActivity;
import com.sensetime.senselock.wallpaper.view.WallPaperFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.sensetime.senselock.TestSupport.app;
import static com.sensetime.senselock.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private ActivityController<? extends Activity> controller;
    private Activity activity;
    private View tabBar;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        controller = TestSupport.launch();
        activity = controller.get();
        TestSupport.allowPermissions(activity);
        // Granting permissions starts PermissionSettingActivity (see StartTest). Taking that
        // intent here keeps it from being read as the page a setting row opened.
        shadowOf(activity).getNextStartedActivity();
        // The wallpaper items reuse the id iv_wallpaper, so every tab lookup is scoped to the
        // helper tab's parent rather than the whole activity.
        tabBar = (View) activity.findViewById(R.id.iv_helper).getParent();
    }

    /**
     * Fragments that are hidden stay in the manager, so isHidden is checked. Null means no
     * instance of the class is currently visible, whether it was hidden or never added.
     */
    private Fragment shown(Class<?> type) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    private void assertSelected(int selectedId) {
        // Each of the three tabs is checked against the expected one, so a tab left selected by an
        // earlier click also fails the assertion.
        for (int id : new int[]{R.id.iv_wallpaper, R.id.iv_helper, R.id.iv_setting}) {
            assertEquals(id == selectedId, tabBar.findViewById(id).isSelected());
        }
    }

    @Test
    public void tabsSwitchPagesAndSelectOneTabOnly() {
        tabBar.findViewById(R.id.iv_helper).performClick();
        // The click's fragment switch is posted to the main looper, so the looper is run before
        // the new page is asserted.
        TestSupport.idle();
        assertSelected(R.id.iv_helper);
        assertEquals("帮助", text(shown(HelperFragment.class).getView(), R.id.tv_tool_bar_title));

        tabBar.findViewById(R.id.iv_setting).performClick();
        TestSupport.idle();
        assertSelected(R.id.iv_setting);
        assertTrue(shown(SettingFragment.class) != null);
        assertTrue(shown(HelperFragment.class) == null);

        tabBar.findViewById(R.id.iv_wallpaper).performClick();
        TestSupport.idle();
        assertSelected(R.id.iv_wallpaper);
        assertTrue(shown(SettingFragment.class) == null);
    }

    @Test
    public void recreationShowsTheWallpaperPageAndEveryTabStillSwitches() {
        tabBar.findViewById(R.id.iv_setting).performClick();
        TestSupport.idle();
        // The test expects the wallpaper page after recreation even though the settings tab was
        // chosen before it. The old tabBar belongs to the destroyed activity, so it is looked up
        // again.
        activity = controller.recreate().get();
        TestSupport.idle();
        tabBar = (View) activity.findViewById(R.id.iv_helper).getParent();
        assertSelected(R.id.iv_wallpaper);
        assertTrue(shown(WallPaperFragment.class) != null);
        assertTrue(shown(SettingFragment.class) == null);

        tabBar.findViewById(R.id.iv_helper).performClick();
        TestSupport.idle();
        assertTrue(shown(HelperFragment.class) != null);
        assertTrue(shown(WallPaperFragment.class) == null);

        tabBar.findViewById(R.id.iv_setting).performClick();
        TestSupport.idle();
        assertTrue(shown(SettingFragment.class) != null);
        assertTrue(shown(HelperFragment.class) == null);
    }

    @Test
    public void settingsShowWhatIsStoredAndRefreshOnResume() {
        tabBar.findViewById(R.id.iv_setting).performClick();
        TestSupport.idle();
        View page = shown(SettingFragment.class).getView();
        String notSet = app().getString(R.string.setting_tips_not_set);
        assertEquals(notSet, text(page, R.id.tv_password_status));
        assertEquals(notSet, text(page, R.id.tv_record_face_status));
        assertEquals(notSet, text(page, R.id.tv_permission_status));

        PasswordStorage.savePassword(app(), "123456");
        SpUtils.saveBoolean(app(), PermissionSettingActivity.PERMISSION_SET_KEY, true);
        // Nothing else touches the page, so only the resume can update it. The page view captured
        // earlier is read again afterwards, which shows the status labels are refreshed in place.
        // Face status stays not set because nothing was stored for it.
        controller.pause().resume();

        String set = app().getString(R.string.setting_tips_have_set);
        assertEquals(set, text(page, R.id.tv_password_status));
        assertEquals(notSet, text(page, R.id.tv_record_face_status));
        assertEquals(set, text(page, R.id.tv_permission_status));
    }

    @Test
    public void settingRowsOpenTheirPages() {
        tabBar.findViewById(R.id.iv_setting).performClick();
        TestSupport.idle();
        View page = shown(SettingFragment.class).getView();
        int[] rows = {R.id.rl_password_setting, R.id.rl_collect_face, R.id.rl_permission_setting};
        Class<?>[] pages = {PasswordSettingActivity.class, CollectFaceVerifyPWDActivity.class,
                PermissionSettingActivity.class};
        // rows and pages are parallel arrays: clicking rows[i] must start the activity class
        // pages[i].
        for (int i = 0; i < rows.length; i++) {
            page.findViewById(rows[i]).performClick();
            assertEquals(pages[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
