/*
 * Asks the user either to turn off airplane mode or to turn on location, then opens the matching
 * settings screen. The choice is made once, when the dialog is built, from
 * ActivationPoller.isAirplaneModeOn. It is kept in dialogMessageRes so the OK handler opens the
 * screen the message asked for. The dialog cannot be dismissed and back is ignored, so OK is the
 * only exit.
 */
package com.zenraria.emmsdk.component.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.zenraria.emmsdk.R;

import app.device.ActivationPoller;

/**
 * 提示关闭飞行模式或打开定位开关
 */
public class OpenGpsActivity extends Activity {
    private int dialogMessageRes = 0;

    @Override
    public void onBackPressed() {
        //用户禁止按返回键
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showOpenDialog();
    }

    private void showOpenDialog(){
        final boolean isAirplaneModeOn = ActivationPoller.isAirplaneModeOn();
        // With airplane mode on, the dialog shows the close-airplane-mode message and OK opens
        // airplane settings; with it off, it shows the location message and OK opens location
        // settings.
        dialogMessageRes = isAirplaneModeOn ? R.string.zenraria_close_airplan_mode : R.string.zenraria_open_location_service;

        DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (dialogMessageRes == R.string.zenraria_close_airplan_mode) {
                    openAirplaneSettings();
                } else {
                    openLocationSettings();
                }
                finish();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.setTitle(R.string.zenraria_emm_admin_notify)
                .setMessage(dialogMessageRes)
                .setPositiveButton(R.string.zenraria_btn_ok, okClickListener)
                .create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void openAirplaneSettings() {
        // Failures to open settings are only printed, and the activity still finishes.
        try {
            Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openLocationSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
