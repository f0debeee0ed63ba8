package com.zenraria.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class PermissionActivityTest {
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    @After
    public void clearListener() {
        PermissionActivity.setListener(null);
    }

    @Test
    public void asksForThePermissionsAndHandsTheResultToTheListener() {
        String[][] got = new String[1][];
        int[][] results = new int[1][];
        PermissionActivity.setListener((permissions, grantResults) -> {
            got[0] = permissions;
            results[0] = grantResults;
        });
        Intent intent = new Intent().putExtra("KEY_INPUT_PERMISSIONS", CAMERA);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();

        assertArrayEquals(CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(activity.isFinishing());

        activity.onRequestPermissionsResult(1, CAMERA, new int[] {PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(CAMERA, got[0]);
        assertArrayEquals(new int[] {PackageManager.PERMISSION_GRANTED}, results[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anInterruptedRequestReportsThePermissionsAsDenied() {
        Application app = RuntimeEnvironment.getApplication();
        List<?>[] denied = new List<?>[1];
        PermissionHelper2.newRequest(app).with(new PermissionCallback() {
            @Override
            public void onGranted(int requestCode, List<String> permission) {
            }

            @Override
            public void onDenied(int requestCode, List<String> deniedPermission) {
                denied[0] = deniedPermission;
            }
        }).permissions(CAMERA).request();
        Intent started = shadowOf(app).getNextStartedActivity();
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();

        // the system hands back empty arrays when the request is interrupted
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(Arrays.asList(CAMERA), denied[0]);
    }

    @Test
    public void finishesAtOnceWithoutAListenerOrPermissions() {
        Intent intent = new Intent().putExtra("KEY_INPUT_PERMISSIONS", CAMERA);
        assertTrue(Robolectric.buildActivity(PermissionActivity.class, intent).setup().get().isFinishing());

        PermissionActivity.setListener((permissions, grantResults) -> { });
        assertTrue(Robolectric.buildActivity(PermissionActivity.class).setup().get().isFinishing());
    }
}
