/*
 * Robolectric tests of the keep-alive chain. A boot broadcast starts DaemonService and
 * GuardService, in that order, unless BackService is listed as running. The daemon then starts the
 * guard and BackService, the guard restarts a disconnected daemon, and BackService registers
 * ScreenReceiver for screen-on. The tests also cover Reporter.init's scheduled work, which reports
 * again off the main thread, and a media-mounted broadcast that both reports and shows the lock.
 * Started services are read from Robolectric's queue of started-service intents.
 */
package com.sensetime.senselock;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.PowerManager;

import com.sensetime.senselock.lock.LockBackActivity;
import com.sensetime.senselock.receiver.ScreenReceiver;
import com.sensetime.senselock.service.BackService;
import com.sensetime.senselock.service.DaemonService;
import com.sensetime.senselock.service.GuardService;
import com.sensetime.senselock.setting.password.PasswordStorage;
import com.sensetime.senselock.task.Reporter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static com.sensetime.senselock.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Drains the queue, so each call returns only the starts made since the previous call, and a
     * call whose result is ignored simply discards earlier starts.
     */
    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    /**
     * Order matters because List equality compares element by element, and report starts the
     * daemon before the guard.
     */
    private static final List<String> DAEMON_PAIR = java.util.Arrays.asList(
            DaemonService.class.getName(), GuardService.class.getName());

    @Test
    public void bootStartsTheDaemonPairUnlessBackServiceRuns() {
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestSupport.idle();
        // BackService is not yet listed as running, so the first boot starts the pair.
        assertEquals(DAEMON_PAIR, startedServices());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app(), BackService.class);
        ActivityManager activityManager = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        // With BackService now listed among running services, report returns early and the second
        // boot starts nothing.
        shadowOf(activityManager).setServices(Collections.singletonList(running));
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestSupport.idle();
        assertEquals(Collections.emptyList(), startedServices());
    }

    @Test
    public void theDaemonPairStartsBackServiceWhichRegistersTheScreenReceiver() {
        // Binding the intent to a created guard's binder lets the daemon's bindService reach a
        // live GuardService under Robolectric.
        GuardService guard = Robolectric.buildService(GuardService.class).create().get();
        Intent guardIntent = new Intent(app(), GuardService.class);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(guardIntent,
                new ComponentName(app(), GuardService.class), guard.onBind(guardIntent));

        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(DaemonService.class).create().startCommand(0, 1);
        TestSupport.idle();
        // The daemon is expected to start the guard first, then BackService.
        assertEquals(GuardService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertEquals(BackService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        // When the daemon dies, the guard starts it again.
        Robolectric.buildService(GuardService.class).create().startCommand(0, 1);
        TestSupport.idle();
        // Clears the starts made by the guard's own command, so the next read sees only the
        // restart.
        startedServices();
        List<ServiceConnection> bound = shadowOf(app()).getBoundServiceConnections();
        // The newest bound connection is treated as the guard's link to the daemon; disconnecting
        // it stands for the daemon dying.
        bound.get(bound.size() - 1).onServiceDisconnected(new ComponentName(app(), DaemonService.class));
        assertEquals(DaemonService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        Robolectric.buildService(BackService.class).create().startCommand(0, 1);
        boolean registered = false;
        for (android.content.BroadcastReceiver receiver
                : shadowOf(app()).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON))) {
            // Using |= means any matching receiver among those for SCREEN_ON makes the check pass.
            registered |= receiver instanceof ScreenReceiver;
        }
        assertTrue(registered);
    }

    @Test
    public void theScheduledWorkReportsThroughDaemonWorkManager() throws InterruptedException {
        PowerManager powerManager = (PowerManager) app().getSystemService(Context.POWER_SERVICE);
        // The scheduled work runs while the device is reported as idle.
        shadowOf(powerManager).setIsDeviceIdleMode(true);

        Reporter.getInstance().init(app());

        // init reports once itself; the work, run off the main thread, reports again.
        List<String> started = new ArrayList<>();
        // Polls up to 100 times, 50 ms apart, which is about five seconds, and stops once four
        // starts have arrived: two pairs.
        for (int i = 0; i < 100 && started.size() < 4; i++) {
            Thread.sleep(50);
            started.addAll(startedServices());
        }
        List<String> twice = new ArrayList<>(DAEMON_PAIR);
        twice.addAll(DAEMON_PAIR);
        // The expected list is the pair from init's own report, followed by the pair from the
        // scheduled work.
        assertEquals(twice, started);
    }

    @Test
    public void anSdCardEventReportsAndShowsTheLock() throws Exception {
        // A saved password and overlay permission are both needed for the lock to appear, as
        // LockScreenTest also shows.
        PasswordStorage.savePassword(app(), "123456");
        ShadowSettings.setCanDrawOverlays(true);

        // Robolectric registers manifest receivers by action alone, so the phone's file: data is left out.
        app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
        TestSupport.idle();

        // The broadcast reports first, starting the pair, and then starts LockBackActivity.
        assertEquals(DAEMON_PAIR, startedServices());
        assertEquals(LockBackActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !TestSupport.windows().isEmpty();
            }
        });
        // Exactly one lock window is expected once the wait ends.
        assertEquals(1, TestSupport.windows().size());
    }
}
