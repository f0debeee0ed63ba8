package com.quatenex.meetingsdk.utils;

import android.Manifest;
import android.app.Activity;

import com.quatenex.meetingsdk.VisionApp;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The camera permission of the scan screens; the answer comes back to the activity's
 * EasyPermissions callbacks.
 */
public class PermissionUtil {

    public static boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(VisionApp.getContext(), Manifest.permission.CAMERA);
    }

    public static void requestCameraPermission(Activity activity, int requestCode) {
        EasyPermissions.requestPermissions(activity, "扫码需要使用相机权限", requestCode, Manifest.permission.CAMERA);
    }
}
