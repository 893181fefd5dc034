package com.sensetime.senselock;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sensetime.qinhaihang_vendor.commonutils.SpUtils;
import com.sensetime.senselock.lock.LockWindow;
import com.sensetime.senselock.manager.ActivityStack;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the phone does around the app in the tests: app statics that outlive one test are reset,
 * the launcher starts the app, and a user taps Allow on the permission dialog.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The app's singletons and preferences live in static fields, which Robolectric keeps from
     * one test to the next.
     */
    public static void reset() throws Exception {
        installProviders();
        SpUtils.removeByPrefix(app(), "");
        ReflectionHelpers.setStaticField(LockWindow.class, "instance", null);
        ReflectionHelpers.setStaticField(ActivityStack.class, "instance", null);
        LockWindow.forceUnlocked = false;
        LockWindow.lockShowing = false;
    }

    /**
     * Creates the content providers that the manifest declares, as the system does when the app's
     * process starts; Robolectric leaves that out.
     */
    @SuppressWarnings("unchecked")
    private static void installProviders() throws Exception {
        PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    /**
     * Starts the activity that the manifest names as launcher.
     */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /**
     * Answers the last permission dialog as a user who taps Allow.
     */
    public static void allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        String[] permissions = request.requestedPermissions;
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        int[] results = new int[permissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, permissions, results);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Taps the digits on a password pad, waiting after each six as the pad does.
     */
    public static void typeDigits(View pad, String digits) {
        for (char digit : digits.toCharArray()) {
            int id = app().getResources().getIdentifier("pwd_setting_btn_" + digit, "id", app().getPackageName());
            pad.findViewById(id).performClick();
        }
        idleFor(200);
    }

    /**
     * The lock windows that the app has added to the window manager (activities' windows left out).
     */
    public static List<View> windows() {
        WindowManager windowManager = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        List<View> lockWindows = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view.findViewById(R.id.sliding_view) != null) {
                lockWindows.add(view);
            }
        }
        return lockWindows;
    }

    /**
     * Runs the main looper until the worker threads have answered, or a few seconds have passed.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /**
     * The phone's front camera: the view's preview surface is reported ready, and the view opens
     * the camera. Returns the camera, whose frames the test then delivers.
     */
    public static Camera startPreview(TextureView cameraView) {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        cameraView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
        return ReflectionHelpers.getField(cameraView, "camera");
    }

    /**
     * Delivers NV21 frames of the camera's preview size.
     */
    public static void deliverFrames(Camera camera, int count) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < count; i++) {
            shadowOf(camera).invokePreviewCallback(frame);
        }
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
