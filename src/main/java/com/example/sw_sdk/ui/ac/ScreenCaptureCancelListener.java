/*
 * Handles the cancel button of the screen-capture dialog by passing the activity and
 * PhoneMeetActivity.getPermissions(2) to XXPermissions.b.
 */
package com.example.sw_sdk.ui.ac;

import com.example.sw_sdk.dailog.ScreenCaptureDialog;
import com.hjq.permissions.XXPermissions;

/**
 * 取消 分享屏幕
 */
class ScreenCaptureCancelListener implements ScreenCaptureDialog.OnCancelClickListener {

    final PhoneMeetActivity activity;

    ScreenCaptureCancelListener(PhoneMeetActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCancel() {
        XXPermissions.b(activity, PhoneMeetActivity.getPermissions(2));
    }
}
