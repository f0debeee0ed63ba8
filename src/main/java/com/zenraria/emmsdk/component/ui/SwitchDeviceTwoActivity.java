/*
 * Performs the same immediate user switch, except that while isPushEnterSafeRegion is true it
 * shows a forbidden-switch toast instead. It finishes in both cases, and onDestroy unbinds the
 * owner service through DeviceOwnerManager2.
 */
package com.zenraria.emmsdk.component.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.api.EmmInternal;
import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.consts.NsLog;

import app.device.DeviceOwnerManager2;

/**
 * 执行用户切换后立即关闭的页面，处于安全区域时禁止切换
 */
public class SwitchDeviceTwoActivity extends Activity {
    private static final String TAG = SwitchDeviceTwoActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NsLog.d(TAG, "onCreate workInProfileOwner切换至DeviceOwner");
        if (EmmInternal.isPushEnterSafeRegion()) {
            Toast.makeText(this, R.string.zenraria_forbidden_switch, Toast.LENGTH_SHORT).show();
        } else {
            EmmSDK.getDeviceOwnerManager().switchToUser(this, false);
        }
        // The toast stays visible after the activity finishes, since toasts are not tied to it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceOwnerManager2.getInstance(this).unbindOwnerService();
    }
}
