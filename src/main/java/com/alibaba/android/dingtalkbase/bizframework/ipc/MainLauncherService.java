package com.alibaba.android.dingtalkbase.bizframework.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs in the main process: starting it launches that process, so that the services it hosts
 * register with the service manager.
 */
public class MainLauncherService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        IPC.log("main process launched");
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
