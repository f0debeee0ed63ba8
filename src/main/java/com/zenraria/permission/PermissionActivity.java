/*
 * Relay activity that requests the permissions passed in its intent and hands the outcome to one
 * static listener, which PermissionRequestImpl.launch sets before starting it.
 */
package com.zenraria.permission;

import android.app.Activity;
import android.os.Bundle;

/**
 * 接收权限请求结果的中转Activity
 */
public final class PermissionActivity extends Activity {

    interface ResultCallback {
        void onResult(String[] permissions, int[] grantResults);
    }

    private static ResultCallback listener;

    public static void setListener(ResultCallback listener) {
        PermissionActivity.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra("KEY_INPUT_PERMISSIONS");
        // With no listener or no permission list there is nothing to report to, so it closes at
        // once without requesting.
        if (listener == null || permissions == null) {
            finish();
        } else {
            requestPermissions(permissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ResultCallback callback = listener;
        // The listener is cleared before it is called, so each registration receives one result
        // and a later request must set it again.
        listener = null;
        if (callback != null) {
            callback.onResult(permissions, grantResults);
        }
        finish();
    }
}
