/*
 * Calls switchToUser on the device-owner manager with false as soon as it is created, then
 * finishes at once without setting any layout.
 */
package com.zenraria.emmsdk.component.ui;

import android.app.Activity;
import android.os.Bundle;

import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.consts.NsLog;

/**
 * 执行用户切换后立即关闭的页面
 */

public class SwitchDeviceOneActivity extends Activity {
    private static final String TAG = SwitchDeviceOneActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NsLog.d(TAG, "onCreate workInDeviceOwner切换至DeviceOwner");

        EmmSDK.getDeviceOwnerManager().switchToUser(this, false);

        finish();
    }
}
