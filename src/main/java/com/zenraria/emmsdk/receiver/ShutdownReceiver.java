/*
 * On the shutdown broadcast, pauses all TaskManager tasks and records a SHUTDOWN traffic event.
 * Below API 23 it also syncs the network type and resets the per-app and mobile traffic baselines.
 * It does nothing until EmmCore holds a context, and exceptions, such as one from a null action,
 * are only logged.
 */
package com.zenraria.emmsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.consts.NsLog;

import app.device.LifecycleEvent;
import app.device.TaskManager;
import app.device.TrafficRecorder;

public class ShutdownReceiver extends BroadcastReceiver {

    private static final String TAG = ShutdownReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (EmmCore.getContext() == null) {
                return;
            }
            if (intent != null && intent.getAction().equals("android.intent.action.ACTION_SHUTDOWN")) {
                NsLog.d(TAG, "=========onReceive   ACTION_SHUTDOWN========");

                TaskManager.getInstance().pauseAll();
                TrafficRecorder.saveTrafficEvent(context, LifecycleEvent.SHUTDOWN.getCode());
                // Build.VERSION_CODES.M is API 23, so these three calls run only on older
                // releases.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    TrafficRecorder.syncNetworkType(context);
                    TrafficRecorder.resetAppLastTraffic(context);
                    TrafficRecorder.resetMobileBaseline();
                }
            }
        } catch (Exception e) {
            NsLog.d(TAG, "ShutdownReceiver----" + e.toString());
        }
    }
}
