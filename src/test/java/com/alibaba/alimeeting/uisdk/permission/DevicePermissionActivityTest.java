package com.alibaba.alimeeting.uisdk.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.taurus.avmeeting.impl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DevicePermissionActivityTest {

    private final List<String> results = new ArrayList<>();

    private final DevicePermissionResultListener listener = new DevicePermissionResultListener() {
        @Override
        public void onPermissionGranted(int requestCode) {
            results.add("granted " + requestCode);
        }

        @Override
        public void onPermissionRejected(int requestCode) {
            results.add("rejected " + requestCode);
        }
    };

    @Test
    public void asksTheSystemForWhatIsMissingAndHandsTheAnswerOn() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DevicePermissionCenter.Companion.request(new AudioRequest(host, listener, 7));
        assertTrue(results.isEmpty());

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(DevicePermissionActivity.class.getName(), started.getComponent().getClassName());
        DevicePermissionActivity activity = Robolectric.buildActivity(DevicePermissionActivity.class, started).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        activity.onRequestPermissionsResult(7, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("rejected 7", results.get(0));
        assertTrue(activity.isFinishing());

        // once granted, a request succeeds without opening the screen
        while (shadowOf(host).getNextStartedActivity() != null) {
            // the system's permission prompt
        }
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        DevicePermissionCenter.Companion.request(new AudioRequest(host, listener, 8));
        assertEquals("granted 8", results.get(1));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    private static class AudioRequest extends PermissionRequest {
        AudioRequest(FragmentActivity activity, DevicePermissionResultListener listener, int requestCode) {
            super(activity, listener, requestCode);
        }

        @Override
        protected void fillPermissions(List<String> permissions) {
            if (permissions.isEmpty()) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
        }

        @Override
        public int getRationalTextRes() {
            return R.string.meeting_permission_reason;
        }
    }
}
