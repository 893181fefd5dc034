/*
 * Robolectric test that walks the face-enrolment path. With a saved password, the main screen's
 * setting tab opens the collect-face row, which starts the password check. Typing the password
 * finishes that activity and starts feature collection, whose camera view is then fed preview
 * frames. The shared helpers come from TestSupport, and reset runs before each test.
 */
package com.sensetime.senselock;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.TextureView;
import android.view.View;

import com.sensetime.qinhaihang_vendor.commonutils.SpUtils;
import com.sensetime.senselock.setting.facesetting.CollectFaceFeatureActivity;
import com.sensetime.senselock.setting.facesetting.CollectFaceVerifyPWDActivity;
import com.sensetime.senselock.setting.password.PasswordStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static com.sensetime.senselock.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FaceEnrolmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void thePasswordCheckOpensTheCameraPageWhereNoFaceIsTrackedWithoutALicence() throws Exception {
        // The same six digits are typed into the check later, so it passes.
        PasswordStorage.savePassword(app(), "123456");
        Activity main = TestSupport.launch().get();
        TestSupport.allowPermissions(main);
        // The setting button is reached through the tab bar, found as the parent of iv_helper.
        View tabBar = (View) main.findViewById(R.id.iv_helper).getParent();
        tabBar.findViewById(R.id.iv_setting).performClick();
        TestSupport.idle();
        main.findViewById(R.id.rl_collect_face).performClick();
        Intent verify = shadowOf(main).getNextStartedActivity();
        assertEquals(CollectFaceVerifyPWDActivity.class.getName(), verify.getComponent().getClassName());

        CollectFaceVerifyPWDActivity verifyActivity =
                Robolectric.buildActivity(CollectFaceVerifyPWDActivity.class, verify).setup().get();
        // Entering the matching password is expected to finish the check at once and start the
        // next page.
        TestSupport.typeDigits(verifyActivity.findViewById(R.id.psv_password), "123456");
        assertTrue(verifyActivity.isFinishing());
        Intent collect = shadowOf(verifyActivity).getNextStartedActivity();
        assertEquals(CollectFaceFeatureActivity.class.getName(), collect.getComponent().getClassName());

        CollectFaceFeatureActivity collectActivity =
                Robolectric.buildActivity(CollectFaceFeatureActivity.class, collect).setup().get();
        Camera camera = TestSupport.startPreview((TextureView) collectActivity.findViewById(R.id.camera));
        // Seven frames are delivered to the collection page's camera.
        TestSupport.deliverFrames(camera, 7);

        // Frames arrive (one in five is handed to the SDK), but with the licence refused no face is tracked.
        assertEquals(3, (int) ReflectionHelpers.getField(collectActivity, "frameCountdown"));
        // No face was tracked, so no front feature file is written.
        assertFalse(new File(Constants.FEATURE_DIR, "front_feature").exists());
        // The finish flag is read with a default of false and is expected to remain unset.
        assertFalse(SpUtils.getBoolean(app(), "collect_face_feature_finish", false));
    }
}
