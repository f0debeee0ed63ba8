/*
 * Handles provisioning results and cleans up on destroy. A RESULT_OK with request code 1 calls
 * resumeSetup, and RESULT_OK with any other code finishes the page. Any other result shows a
 * "Provisioning failed." toast and leaves the page open. onDestroy unregisters provisionReceiver
 * when set, runs cleanupSetup and clears pending handler messages.
 */
package com.zenraria.emmsdk.component.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

public class SetupManagementActivity extends Activity {

    class ProvisionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    private static final String TAG = SetupManagementActivity.class.getSimpleName();
    private ProvisionReceiver provisionReceiver;
    private Handler handler;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void resumeSetup() {
    }

    private void cleanupSetup() {
    }

    /**
     * Back does nothing, so the page cannot be left with the back key.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterProvisionReceiver();
        this.cleanupSetup();
        if (this.handler != null) {
            // Passing null removes every pending callback and message, so none of them run after
            // destroy.
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    private void unregisterProvisionReceiver() {
        if (this.provisionReceiver != null) {
            this.unregisterReceiver(this.provisionReceiver);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                this.resumeSetup();
            } else {
                this.finish();
            }
        } else {
            Toast.makeText(this, "Provisioning failed.", Toast.LENGTH_SHORT).show();
        }

    }
}
