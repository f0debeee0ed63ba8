/*
 * Lock page whose back button does nothing. It closes when a LOCK_VIEW_EXIT local broadcast
 * arrives. On each resume it sends a LOCK_VIEW_CLOSE_DIALOG system broadcast and finishes itself
 * if LockAppInfo reports that slot 2 is no longer locked.
 */
package com.zenraria.emmsdk.component.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.base.spInfo.LockAppInfo;

public class LockActivity extends Activity {

    // 退出锁屏
    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void onBackPressed() {
        // 禁用返回按钮
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zenraria_activity_lock);

        // Registered through LocalBroadcastManager, so only broadcasts sent through the same
        // manager in this app close the page; onDestroy removes the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                exitReceiver, new IntentFilter("com.zenraria.mdm.intent.action.LOCK_VIEW_EXIT"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendBroadcast(new Intent("com.zenraria.mdm.intent.action.LOCK_VIEW_CLOSE_DIALOG"));
        if (!LockAppInfo.isLockAppForSlot2()) {
            finish();
        }
    }
}
