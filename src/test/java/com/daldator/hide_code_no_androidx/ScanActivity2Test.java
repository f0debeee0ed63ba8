package com.daldator.hide_code_no_androidx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.daldator.hide_code_no_androidx.base_network.AbsRetrofitClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ScanActivity2Test {

    @Test
    public void failedSdkInitOpensTheErrorPageAndReturnsJump() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the SDK init request goes to a closed port on this machine
        System.setProperty(AbsRetrofitClient.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ScanActivity2 activity = Robolectric.buildActivity(ScanActivity2.class,
                new Intent().putExtra("authCode", "code").putExtra("clientLng", "120.1")).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("jump", shadowOf(activity).getResultIntent().getStringExtra("result"));

        Intent error = null;
        for (long end = System.currentTimeMillis() + 20000; error == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            for (Intent i; error == null && (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (ScanResultErrorActivity.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) {
                    error = i;
                }
            }
        }
        assertNotNull(error);
        assertEquals("1003", error.getStringExtra("state"));
        assertEquals("网络错误", error.getStringExtra("result"));
    }

    @Test
    public void flashlightTapWithTheCameraDeniedLeavesTheLightOff() {
        // no permission is granted, so no camera is opened
        ScanActivity2 activity = Robolectric.buildActivity(ScanActivity2.class).setup().get();

        activity.findViewById(R.id.ivFlashlight).performClick();

        assertFalse(activity.findViewById(R.id.ivFlashlight).isSelected());
    }
}
