/*
 * Robolectric tests of library calls the app relies on. They cover ImageLoader sizing and rotation
 * into a 63 by 100 view, LockStore's feature round trips through preferences and external storage,
 * SdkManager refusing to initialise without a licence asset, and CrashHandler writing an uncaught
 * crash to the daily log before the previous default handler runs. The image loads finish off the
 * main thread, so results are polled.
 */
package com.sensetime.senselock;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sensetime.loadimagelibrary.ImageLoader;
import com.sensetime.qinhaihang_vendor.commonutils.LockStore;
import com.sensetime.qinhaihang_vendor.commonutils.SpUtils;
import com.sensetime.senselock.manager.CrashHandler;
import com.sensetime.senselock.manager.SdkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static com.sensetime.senselock.TestSupport.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Fixed 63 by 100 layout params give the loader a target size, and loaded bitmaps are expected
     * at exactly that size.
     */
    private static ImageView imageView() {
        ImageView imageView = new ImageView(app());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(63, 100));
        return imageView;
    }

    /**
     * Polls up to 100 times, 50 ms apart, idling the main looper each time so posted deliveries
     * run; a load that never arrives ends in a NullPointerException on the cast result.
     */
    private static Bitmap loaded(ImageView imageView) throws InterruptedException {
        for (int i = 0; i < 100 && imageView.getDrawable() == null; i++) {
            Thread.sleep(50);
            TestSupport.idle();
        }
        return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    }

    @Test
    public void loadResImagePutsTheDrawableIntoTheView() throws InterruptedException {
        ImageView imageView = imageView();
        ImageLoader.loadResImage(app(), R.drawable.animal1, imageView);

        Bitmap bitmap = loaded(imageView);
        assertEquals(63, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());
    }

    @Test
    public void rotatedLoadsSavedBytesClearAllAndTheFeatureFileGiveTheRightResults() throws Exception {
        String animal = "android.resource://" + app().getPackageName() + "/" + R.drawable.animal1;
        ImageView quarter = imageView();
        // A 90-degree turn is expected to yield a 100-wide bitmap, the target's sides swapped,
        // while 180 degrees keeps the width at 63.
        ImageLoader.loadRotated(app(), animal, 90, quarter);
        assertEquals(100, loaded(quarter).getWidth());
        ImageView half = imageView();
        ImageLoader.loadRotated(app(), animal, 180, half);
        assertEquals(63, loaded(half).getWidth());

        // The bytes mix low, high and sign-bit values, so storage that alters any byte fails the
        // array comparison.
        byte[] feature = {0x00, 0x01, (byte) 0x80, (byte) 0xFE, (byte) 0xFF, 0x41};
        LockStore.saveFeature(app(), feature);
        assertArrayEquals(feature, LockStore.loadFeature(app()));

        SpUtils.clearAll(app());
        // After clearAll the feature loads as an empty array, not null.
        assertEquals(0, LockStore.loadFeature(app()).length);

        // The file is written as senselock/feature.txt under external storage, with the same
        // bytes.
        assertTrue(LockStore.writeFeatureFile(feature));
        assertArrayEquals(feature, Files.readAllBytes(
                new File(Environment.getExternalStorageDirectory(), "senselock/feature.txt").toPath()));
    }

    @Test
    public void sdkInitIsRefusedWhileNoLicenceShips() {
        // No licence asset ships in the test build, so init is expected to return false.
        assertFalse(SdkManager.init(app()));
    }

    @Test
    public void anUncaughtExceptionIsLoggedBeforeThePreviousHandlerRuns() throws Exception {
        // The log is named by today's date in yyyy-MM-dd form plus "Log.txt" and deleted first, so
        // only this crash is read.
        final File logFile = new File(Constants.LOG_DIR,
                new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()) + "Log.txt");
        logFile.delete();
        final AtomicReference<String> loggedBeforeHandler = new AtomicReference<>();
        final CountDownLatch handled = new CountDownLatch(1);
        // Set before CrashHandler.init so CrashHandler can keep it as the previous handler; the
        // file is read at the moment it is called, which proves the log was written first.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                loggedBeforeHandler.set(read(logFile));
                handled.countDown();
            }
        });
        CrashHandler.getInstance().init(app());

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The throwable has a cause, so the log must also show the "Caused by" line.
                throw new IllegalStateException("boom", new IOException("disk gone"));
            }
        }).start();

        // Waits up to ten seconds for the previous handler to run.
        assertTrue(handled.await(10, TimeUnit.SECONDS));
        String log = loggedBeforeHandler.get();
        assertTrue(log, log.contains("java.lang.IllegalStateException: boom"));
        assertTrue(log, log.contains("Caused by: java.io.IOException: disk gone"));
    }

    /**
     * A missing file gives "", so a failed assertion prints an empty log.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
