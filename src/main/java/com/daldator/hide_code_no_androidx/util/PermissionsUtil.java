package com.daldator.hide_code_no_androidx.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions through a fragment without a view, so the activity needs no
 * onRequestPermissionsResult of its own. The listener hears that all were granted, that some were
 * denied, or that one was denied for good ("don't ask again"), when only the settings can grant it.
 */
public class PermissionsUtil {
    public static final int REQUEST_CODE = 0x5a1;
    public static final int SETTINGS_REQUEST_CODE = 0x5a2;
    private static final String FRAGMENT_TAG = "daldator_permissions";

    /** The camera, and storage where apps still ask for it (before scoped storage, API 29). */
    public static final String[] cameraAndStoragePermissions = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
            ? new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
            : new String[]{Manifest.permission.CAMERA};

    private static final PermissionsUtil INSTANCE = new PermissionsUtil();

    public interface OnPermissionsListener {
        void onPermissionGranted(int requestCode);

        void onPermissionDenied(int requestCode, String[] deniedPermission);

        void onPermissionDeniedPermanently(int requestCode);
    }

    public static PermissionsUtil getInstance() {
        return INSTANCE;
    }

    public static boolean hasAllPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissions(FragmentActivity activity, String[] permissions, OnPermissionsListener listener) {
        if (hasAllPermissions(activity, permissions)) {
            listener.onPermissionGranted(REQUEST_CODE);
            return;
        }
        RequestFragment fragment = (RequestFragment) activity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            activity.getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        }
        fragment.listener = listener;
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

    /** Opens the app's page in the system settings. */
    public static void openPermissionSettings(Activity activity) {
        activity.startActivity(settingsIntent(activity));
    }

    /** Opens the app's page in the system settings; the activity hears its return under SETTINGS_REQUEST_CODE. */
    public static void openAppSettingsForResult(Activity activity) {
        activity.startActivityForResult(settingsIntent(activity), SETTINGS_REQUEST_CODE);
    }

    private static Intent settingsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
    }

    public static class RequestFragment extends Fragment {
        OnPermissionsListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (listener == null) {
                return;
            }
            List<String> denied = new ArrayList<>();
            boolean permanently = false;
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                    permanently |= !shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            if (permissions.length > 0 && denied.isEmpty()) {
                listener.onPermissionGranted(requestCode);
            } else if (permanently) {
                listener.onPermissionDeniedPermanently(requestCode);
            } else {
                listener.onPermissionDenied(requestCode, denied.toArray(new String[0]));
            }
        }
    }
}
