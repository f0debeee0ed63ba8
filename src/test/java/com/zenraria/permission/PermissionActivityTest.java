package com.zenraria.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
    public void finishesAtOnceWithoutAListenerOrPermissions() {
        Intent intent = new Intent().putExtra("KEY_INPUT_PERMISSIONS", CAMERA);
        assertTrue(Robolectric.buildActivity(PermissionActivity.class, intent).setup().get().isFinishing());

        PermissionActivity.setListener((permissions, grantResults) -> { });
        assertTrue(Robolectric.buildActivity(PermissionActivity.class).setup().get().isFinishing());
    }
}
