package com.zenraria.emmsdk.business.devAdmin;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import app.device.AdminReceiver;

/** Asks the user to activate the device administrator and reports the result to DevAdminManager. */
public class DevAdminActivateActivity extends Activity {

    private static final int REQUEST_ACTIVATE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(this, AdminReceiver.class));
        startActivityForResult(intent, REQUEST_ACTIVATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ACTIVATE) {
            DevAdminManager.getInstance().notifyActivateFinish(DevAdminManager.getInstance().isActivate());
            finish();
        }
    }
}
