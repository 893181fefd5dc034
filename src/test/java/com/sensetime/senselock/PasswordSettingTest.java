/*
 * Tests the six-digit pad of PasswordSettingActivity. typeDigits taps one button per digit, then
 * runs the looper for 200 ms so the pad can act on a full entry. Without a stored password the
 * flow is new entry then confirmation. With one stored, the old password must be entered first.
 * Results are read back through PasswordStorage and the raw preference.
 */
package com.sensetime.senselock;

import android.view.View;

import com.sensetime.qinhaihang_vendor.commonutils.SpUtils;
import com.sensetime.senselock.setting.password.AesUtils;
import com.sensetime.senselock.setting.password.PasswordSettingActivity;
import com.sensetime.senselock.setting.password.PasswordStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.sensetime.senselock.TestSupport.app;
import static com.sensetime.senselock.TestSupport.text;
import static com.sensetime.senselock.TestSupport.typeDigits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PasswordSettingTest {
    private PasswordSettingActivity activity;
    private View pad;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private void open() {
        // open is not in setUp because one test must store a password before the activity is
        // created, so the pad starts on the old-password prompt.
        activity = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();
        pad = activity.findViewById(R.id.password_setting_view);
    }

    @Test
    public void sixDigitsTwiceStoreThePasswordEncrypted() {
        open();
        typeDigits(pad, "123456");
        assertEquals(app().getString(R.string.tips_input_password_again), text(pad, R.id.pwd_setting_input_tips));
        typeDigits(pad, "123456");

        assertEquals("123456", PasswordStorage.loadPassword(app()));
        // Encrypting and then decrypting with the same key returns the input.
        assertEquals("123456", AesUtils.decrypt(AesUtils.encrypt("123456", "12345"), "12345"));
        // The raw preference must differ from the typed digits, while loadPassword returns them
        // unchanged. So the value is decrypted on load.
        String stored = SpUtils.getString(app(), "key_screen_lock_pwd", "");
        assertNotEquals("123456", stored);
        // The activity finishes after a delay, so the looper is run for 500 ms before isFinishing
        // is checked.
        TestSupport.idleFor(500);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMismatchShowsTheErrorAndStoresNothing() {
        open();
        typeDigits(pad, "123456");
        typeDigits(pad, "654321");

        assertEquals(app().getString(R.string.tips_password_not_same), text(pad, R.id.pwd_setting_result_tips));
        // An empty string means no password is stored.
        assertEquals("", PasswordStorage.loadPassword(app()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deleteOnAnEmptyFirstEntryGoesBack() {
        open();
        // Two deletes clear the two digits. The third delete hits an empty first entry, which
        // closes the page.
        typeDigits(pad, "12");
        pad.findViewById(R.id.pwd_setting_btn_delete).performClick();
        pad.findViewById(R.id.pwd_setting_btn_delete).performClick();
        assertFalse(activity.isFinishing());
        pad.findViewById(R.id.pwd_setting_btn_delete).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withAStoredPasswordTheOldOneComesFirst() {
        PasswordStorage.savePassword(app(), "111111");
        open();
        assertEquals(app().getString(R.string.tips_input_old_password), text(pad, R.id.pwd_setting_input_tips));

        // A wrong old password shows the mismatch error and keeps the old-password prompt, so the
        // user can retry without reopening.
        typeDigits(pad, "222222");
        assertEquals(app().getString(R.string.tips_password_not_same), text(pad, R.id.pwd_setting_result_tips));
        assertEquals(app().getString(R.string.tips_input_old_password), text(pad, R.id.pwd_setting_input_tips));

        typeDigits(pad, "111111");
        assertEquals(app().getString(R.string.tips_input_new_password), text(pad, R.id.pwd_setting_input_tips));
        typeDigits(pad, "333333");
        typeDigits(pad, "333333");
        assertEquals("333333", PasswordStorage.loadPassword(app()));
    }
}
