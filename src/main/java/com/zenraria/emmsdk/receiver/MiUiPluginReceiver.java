/*
 * Handles the MIUI plugin's status broadcast when EmmCore reports that the bind call succeeded.
 * After waiting 2000 ms on a dedicated HandlerThread, it asks the bound IMiUiAidlService to make
 * two grantPermission calls, one for the plugin package and one for this app. It then reports
 * through PluginStatusUploadService whether the service was available.
 */
package com.zenraria.emmsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.RemoteException;

import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.service.PluginStatusUploadService;

import app.device.IMiUiAidlService;

public class MiUiPluginReceiver extends BroadcastReceiver {

    private static final String TAG = MiUiPluginReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        final String action = intent.getAction();
        NsLog.d(TAG, "miui plugin receiver");
        if (action == null) {
            NsLog.d(TAG, "miui plugin receiver action is null");
            return;
        }
        // contains is called on the literal, so the check passes for the full action string and
        // also for any action that is a substring of it.
        if ("com.zenraria.miuiplugin.status".contains(action)) {
            NsLog.d(TAG, "miui plugin receiver action");
            if (EmmCore.bindMiuiService()) {
                NsLog.d(TAG, "miui plugin receiver is binding");
                // The thread exists for this single delayed task and is quit in the finally block,
                // whether the calls succeed or throw.
                final HandlerThread handlerThread = new HandlerThread("miui_plugin");
                handlerThread.start();
                Looper looper = handlerThread.getLooper();
                Handler handler = new Handler(looper);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            boolean status = false;
                            IMiUiAidlService aidlService = EmmCore.getMiuiService();
                            NsLog.d(TAG, "miui plugin receiver thread running");
                            // status becomes true only when the service object is available. A
                            // null service still sends false.
                            if (aidlService != null) {
                                status = true;
                                aidlService.isDeviceOwner();
                                NsLog.d(TAG, "miui plugin receiver get aidlService is ok");
                                aidlService.grantPermission("com.zenraria.emm.miuiplugin", 29);
                                aidlService.grantPermission(context.getPackageName(), 29);
                            }
                            // This call sits inside the try, so a RemoteException from a grant
                            // call skips sending any status.
                            sendStatus(context, status);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        } finally {
                            handlerThread.quit();
                        }

                    }
                }, 2000);

            }
        }
    }

    private void sendStatus(Context context, boolean status) {
        NsLog.d(TAG, "miui plugin upload state: " + status);
        Intent intent = new Intent(context.getApplicationContext(), PluginStatusUploadService.class);
        intent.putExtra("miui_status", status);
        intent.putExtra("upload_plugin", "MIUI");
        context.startService(intent);
    }
}
