/*
 * Handles a one-shot request to move from profile-owner work mode to the profile owner, finishing
 * within onCreate without a layout. If the SMS allow-list check fails it only shows a note.
 * Otherwise it disallows user switching and then calls switchToUser, with no safe-region check.
 */
package com.zenraria.emmsdk.component.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.consts.NsLog;

import app.device.DeviceOwnerPolicyImpl;

/**
 * 该类用于workInProfileOwner切换至ProfileOwner
 */
public class SwitchProfileTwoActivity extends Activity {
    private static final String tag = SwitchProfileTwoActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NsLog.d(tag, "onCreate workInProfileOwner切换至ProfileOwner");
        //sms​​的企业空间白名单应用中存在
        if (!AppUtil.hasAllowSMSInProfile(this)) {
            Toast.makeText(this, R.string.zenraria_allow_sms_profile_note, Toast.LENGTH_LONG).show();
        } else {
            DeviceOwnerPolicyImpl.getInstance().disallowSwitchUser(SwitchProfileTwoActivity.this, true);
            EmmSDK.getDeviceOwnerManager().switchToUser(SwitchProfileTwoActivity.this, true);
        }
        // Reached on both branches, so the activity closes whether or not the switch was
        // attempted.
        finish();
    }
}
