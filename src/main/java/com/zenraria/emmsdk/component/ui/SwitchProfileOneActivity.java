/*
 * Handles a one-shot request to move from device-owner work mode to the profile owner, showing no
 * layout and finishing within onCreate. The SMS allow-list check in AppUtil gates everything. Only
 * when it passes is user switching disallowed through DeviceOwnerPolicyImpl, and then the switch
 * is attempted unless a safe-region push is active.
 */
package com.zenraria.emmsdk.component.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.api.EmmInternal;
import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.consts.NsLog;

import app.device.DeviceOwnerPolicyImpl;

/**
 * 该类用于workInDeviceOwner切换至ProfileOwner
 */
public class SwitchProfileOneActivity extends Activity {

    private static final String tag = SwitchProfileOneActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NsLog.d(tag, "onCreate workInDeviceOwner切换至ProfileOwner");
        //sms​​的企业空间白名单应用中存在
        if (!AppUtil.hasAllowSMSInProfile(this)) {
            Toast.makeText(this, R.string.zenraria_allow_sms_profile_note, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // This runs before the safe-region check, so switching is disallowed even when the switch
        // itself is then refused with a toast.
        DeviceOwnerPolicyImpl.getInstance().disallowSwitchUser(SwitchProfileOneActivity.this, true);
        //移动到安全区域内时，禁止切换用户
        if (EmmInternal.isPushEnterSafeRegion()) {
            Toast.makeText(this, R.string.zenraria_forbidden_switch, Toast.LENGTH_SHORT).show();
        } else {
            EmmSDK.getDeviceOwnerManager().switchToUser(SwitchProfileOneActivity.this,true);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
