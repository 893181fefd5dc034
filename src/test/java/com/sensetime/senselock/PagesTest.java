/*
 * Tests the privacy policy page and the ToastDialog singleton. The first test goes from the help
 * tab to the privacy row and replays the captured intent into PrivacyPolicyActivity. It then
 * checks the URL the WebView loaded and that the back button finishes the activity. The second
 * test shows a message on one activity, destroys it, and checks that getInstance with a new
 * activity shows its dialog on that new screen.
 */
package com.sensetime.senselock;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.webkit.WebView;

import com.sensetime.qinhaihang_vendor.commonutils.ToastDialog;
import com.sensetime.senselock.wallpaper.view.PrivacyPolicyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.sensetime.senselock.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void theHelpPageOpensThePrivacyPolicyWhichLoadsItsAddressAndBackClosesIt() throws Exception {
        Activity main = TestSupport.launch().get();
        TestSupport.allowPermissions(main);
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.iv_helper).performClick();
        TestSupport.idle();
        main.findViewById(R.id.rl_privacy_policy).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), started.getComponent().getClassName());

        // The intent main started is passed in, so the page is built with exactly the action and
        // extras it would really receive.
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class, started).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals(PrivacyPolicyActivity.PRIVACY_POLICY_URL, shadowOf(webView).getLastLoadedUrl());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toastDialogShowsItsMessageOnTheScreenThatAsks() {
        ActivityController<PrivacyPolicyActivity> first = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup();
        ToastDialog.getInstance(first.get()).show("壁纸已保存");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("壁纸已保存", text(dialog.getWindow().getDecorView(), R.id.mbMessage));

        // After that screen is gone, the next one gets a dialog of its own.
        dialog.dismiss();
        first.destroy();
        PrivacyPolicyActivity next = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        ToastDialog.getInstance(next).show("密码已保存");
        // The dialog's context wraps the activity, so its base context is compared with the new
        // activity.
        assertEquals(next, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }
}
