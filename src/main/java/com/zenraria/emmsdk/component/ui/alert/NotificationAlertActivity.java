/*
 * Prompts the user to enable notification-listener access with a dialog that cannot be cancelled.
 * Every onCreate and onNewIntent shows one more dialog and pushes it onto dialogStack. Pressing OK
 * removes that dialog and finishes the activity once the stack is empty. It opens the
 * notification-listener settings only if DeviceUtil reports that access is not yet enabled. onStop
 * empties the stack.
 */
package com.zenraria.emmsdk.component.ui.alert;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.Stack;

import app.device.StringUtil2;

/**
 * 提示用户开启通知权限的页面
 */
public class NotificationAlertActivity extends Activity {
    private static final String tag = NotificationAlertActivity.class.getSimpleName();

    /**
     * Holds the dialogs shown but not yet confirmed, so several queued prompts close the activity
     * only after the last OK.
     */
    private Stack<Dialog> dialogStack = new Stack<>();

    private synchronized void showNotificationDialog() {
        Dialog dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getString(R.string.zenraria_dialog_title_tip))
                .setMessage(StringUtil2.getString(R.string.zenraria_notification_enable_tips))
                .setPositiveButton(getString(R.string.zenraria_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (NotificationAlertActivity.this.dialogStack.contains((Dialog) dialog)) {
                            NotificationAlertActivity.this.dialogStack.remove(dialog);
                        }
                        if (NotificationAlertActivity.this.dialogStack.isEmpty()) {
                            // finish is requested before the settings screen is started and before
                            // this dialog is dismissed, and the rest of the handler still runs.
                            finish();
                        }

                        //判断通知权限
                        if (!DeviceUtil.isNotificationListenerEnabled(getApplicationContext())){
                            //开启通知设置界面
                            Intent mIntent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                            startActivity(mIntent);
                        }

                        dialog.dismiss();
                    }
                }).create();
        // Pushed before show, so a dialog whose show throws stays on the stack until clear removes
        // it.
        dialogStack.add(dialog);
        try {
            dialog.show();
        } catch (Exception e) {
            NsLog.e(tag, "exception:" + e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.getIntent() == null) {
            finish();
            return;
        }

        dialogStack.clear();

        showNotificationDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showNotificationDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After a stop the stack is empty, so the next OK press finishes the activity even if
        // older dialogs are still open.
        dialogStack.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
