package com.example.sw_sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.sw_sdk.ui.utils.MTLogUtil;

/**
 * Registered by the meeting screen for CONNECTIVITY_ACTION while a meeting runs; it writes each
 * change of the network into the meeting log. The RTC engine itself reports the call's connection.
 */
public class NetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        MTLogUtil.e("NetReceiver", "network " + (connected ? "connected: " + info.getTypeName() : "lost"));
    }
}
