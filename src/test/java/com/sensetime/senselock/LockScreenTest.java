/*
 * Robolectric tests of the lock window shown over other apps. Before each test, setUp saves the
 * password 123456, grants overlay drawing, turns the screen on, sets the call state to idle and
 * creates BackService. The tests cover the wallpaper and clock shown on screen-on and removed on
 * screen-off, nothing shown without a password or overlay permission, and slide-up opening the
 * password pad. They also cover camera frames without a face opening the pad, the emergency
 * dialler, and phone calls hiding the lock. Each shown lock is expected to start LockBackActivity
 * alongside exactly one window.
 */
package com.sensetime.senselock;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.sensetime.senselock.lock.LockBackActivity;
import com.sensetime.senselock.service.BackService;
import com.sensetime.senselock.setting.password.PasswordStorage;
import com.sensetime.senselock.wallpaper.selection.WallpaperSelection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import static com.sensetime.senselock.TestSupport.app;
import static com.sensetime.senselock.TestSupport.text;
import static com.sensetime.senselock.TestSupport.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockScreenTest {
    /**
     * Set by screenOn, so tests can check that the activity finishes along with the window.
     */
    private LockBackActivity backActivity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        PasswordStorage.savePassword(app(), "123456");
        ShadowSettings.setCanDrawOverlays(true);
        // Screen-on and idle-call state are set because the tests below expect screen-on to show
        // the lock only under these conditions.
        shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE)).setIsScreenOn(true);
        // setCallState grants READ_PHONE_STATE before setting the state, so the app can read it.
        setCallState(TelephonyManager.CALL_STATE_IDLE);
        // BackService registers the screen receiver.
        Robolectric.buildService(BackService.class).create();
    }

    /**
     * Idling runs the receivers on the main looper before the caller asserts.
     */
    private void broadcast(String action) {
        app().sendBroadcast(new Intent(action));
        TestSupport.idle();
    }

    private void setCallState(int state) {
        // Granted on every call, so any state set later is also readable.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
    }

    /**
     * Turns the screen on and waits for the lock window; the phone then starts LockBackActivity.
     */
    private View screenOn() throws Exception {
        broadcast(Intent.ACTION_SCREEN_ON);
        // The window can appear only after other posted work, so the test waits for it rather than
        // checking once.
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !windows().isEmpty();
            }
        });
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(LockBackActivity.class.getName(), started.getComponent().getClassName());
        // The shadow only records the intent, so the test builds the activity from it as the phone
        // would.
        backActivity = Robolectric.buildActivity(LockBackActivity.class, started).setup().get();
        // A single lock window is expected, never a second.
        assertEquals(1, windows().size());
        return windows().get(0);
    }

    /**
     * Drags from y 400 through 200 to 100, 300 pixels up in 100 ms; idling 600 ms lets the slide
     * finish before the pad is checked.
     */
    private void slideUp(View lock) {
        View sliding = lock.findViewById(R.id.sliding_view);
        long now = SystemClock.uptimeMillis();
        sliding.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        sliding.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        sliding.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        TestSupport.idleFor(600);
    }

    /**
     * Clicks every id in turn, then idles once for all of them.
     */
    private void press(View view, int... ids) {
        for (int id : ids) {
            view.findViewById(id).performClick();
        }
        TestSupport.idle();
    }

    @Test
    public void screenOnShowsTheChosenWallpaperAndTheClockAndScreenOffRemovesThem() throws Exception {
        // food2 is chosen before screen-on, so the lock loads it.
        WallpaperSelection.saveSelectedId(R.drawable.food2);
        final View lock = screenOn();
        final ImageView wallpaper = lock.findViewById(R.id.iv_wallpaper);
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return wallpaper.getDrawable() != null;
            }
        });
        // food2 is the only orange placeholder.
        assertEquals(0xFFF9A825, ((BitmapDrawable) wallpaper.getDrawable()).getBitmap().getPixel(1, 1));
        // The clock is expected to show the current time in HH:mm.
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), text(lock, R.id.tv_time));
        // The pad stays hidden until the lock is slid up.
        assertEquals(View.GONE, lock.findViewById(R.id.psd_input).getVisibility());

        // Screen-off is expected to remove the window and finish the activity together.
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertTrue(windows().isEmpty());
        assertTrue(backActivity.isFinishing());
    }

    @Test
    public void withoutPasswordOrOverlayPermissionNothingShows() {
        // First case: no overlay permission, so no activity is started.
        ShadowSettings.setCanDrawOverlays(false);
        broadcast(Intent.ACTION_SCREEN_ON);
        assertNull(shadowOf(app()).getNextStartedActivity());

        ShadowSettings.setCanDrawOverlays(true);
        // Second case: overlay allowed but the saved password is empty, and again nothing starts
        // and no window appears.
        PasswordStorage.savePassword(app(), "");
        broadcast(Intent.ACTION_SCREEN_ON);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(windows().isEmpty());
    }

    @Test
    public void slidingUpOpensThePadAndTheRightPasswordUnlocks() throws Exception {
        View lock = screenOn();
        slideUp(lock);
        View pad = lock.findViewById(R.id.psd_input);
        assertEquals(View.VISIBLE, pad.getVisibility());

        // A wrong password shows the mismatch tip and leaves the single window in place.
        TestSupport.typeDigits(pad, "654321");
        assertEquals(app().getString(R.string.tips_password_not_same), text(pad, R.id.pwd_setting_result_tips));
        assertEquals(1, windows().size());

        // The right password removes the window and finishes the activity.
        TestSupport.typeDigits(pad, "123456");
        assertTrue(windows().isEmpty());
        assertTrue(backActivity.isFinishing());
    }

    @Test
    public void cameraFramesWithNoFaceOpenThePadAfterTheCountedFrames() throws Exception {
        final View lock = screenOn();
        // The camera returned by TestSupport is the one feeding the lock's camera view.
        Camera camera = TestSupport.startPreview((TextureView) lock.findViewById(R.id.camera));

        // The licence is refused, so no face is ever tracked: ten counted frames, one in fifteen.
        TestSupport.deliverFrames(camera, 149);
        // The sleep gives any work running off the main thread time to act before the check that
        // nothing changed.
        Thread.sleep(300);
        TestSupport.idle();
        assertEquals(View.GONE, lock.findViewById(R.id.psd_input).getVisibility());

        // The 150th frame completes the tenth count, and the pad is expected to open.
        TestSupport.deliverFrames(camera, 1);
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lock.findViewById(R.id.psd_input).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.VISIBLE, lock.findViewById(R.id.psd_input).getVisibility());
    }

    @Test
    public void emergencyCallDialsOnlyListedNumbersAndHangingUpBringsTheLockBack() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        View lock = screenOn();
        slideUp(lock);
        View pad = lock.findViewById(R.id.psd_input);
        View call = lock.findViewById(R.id.call_view);
        // The pad's space-holder button opens the emergency call view.
        press(pad, R.id.pwd_setting_btn_space_hoder);
        assertEquals(View.VISIBLE, call.getVisibility());

        // Typing 1 through 5 and deleting once leaves "1234".
        press(call, R.id.tv_call_1, R.id.tv_call_2, R.id.tv_call_3, R.id.tv_call_4, R.id.tv_call_5, R.id.tv_del);
        assertEquals("1234", text(call, R.id.tv_call_number));
        // The number 12345 is not dialled, so no activity starts and the lock window stays.
        press(call, R.id.tv_call_5, R.id.iv_call);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(1, windows().size());

        // Back hides the call view and shows the pad again.
        press(call, R.id.tv_back);
        assertEquals(View.GONE, call.getVisibility());
        assertEquals(View.VISIBLE, pad.getVisibility());

        // A second visit takes digits again.
        press(pad, R.id.pwd_setting_btn_space_hoder);
        // The digits from the first visit are gone, so the new entry reads "120".
        press(call, R.id.tv_call_1, R.id.tv_call_2, R.id.tv_call_0);
        assertEquals("120", text(call, R.id.tv_call_number));
        // Dialling 120 starts ACTION_CALL with tel:120 and removes the lock window.
        press(call, R.id.iv_call);
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals(Uri.parse("tel:120"), dial.getData());
        assertTrue(windows().isEmpty());

        // The lock stays away while the call is off-hook and returns once the state is idle again.
        setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        assertTrue(windows().isEmpty());
        setCallState(TelephonyManager.CALL_STATE_IDLE);
        broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        assertEquals(1, windows().size());
    }

    @Test
    public void aRingingCallHidesTheLockAndAnOutgoingCallKeepsItAway() throws Exception {
        screenOn();
        // A ringing call removes the window and finishes the activity.
        setCallState(TelephonyManager.CALL_STATE_RINGING);
        broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        assertTrue(windows().isEmpty());
        assertTrue(backActivity.isFinishing());

        setCallState(TelephonyManager.CALL_STATE_IDLE);
        // After an outgoing-call broadcast, screen-on brings no lock back.
        broadcast(Intent.ACTION_NEW_OUTGOING_CALL);
        // Clears earlier starts, so the null below refers only to this screen-on.
        shadowOf(app()).clearNextStartedActivities();
        broadcast(Intent.ACTION_SCREEN_ON);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(windows().isEmpty());
    }
}
