/*
 * A helper service that bounces commands back to DDEudemonService through the shared
 * "resume_service_command" extra. Command 1 sends command 3 to DDEudemonService, command 2 waits
 * one second and then sends command 2 back, and command 3 stops this service. Together the two
 * services form an exit-and-restart handshake: DDEudemonService asks for command 2 here just
 * before it calls System.exit, and the delayed reply starts DDEudemonService again.
 */
package com.alibaba.android.dingtalkbase.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;

/**
 * Babysitter服务，配合DDEudemonService拉起进程
 */
public class DDBabysitterService extends Service {
    private Handler handler;

    @Override
    public void onCreate() {
        // Uses the main looper, so the delayed start of DDEudemonService runs on the main thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        if(intent != null) {

            // A missing extra reads as 0, which matches no branch and falls through to the default
            // return value.
            int cmd = intent.getIntExtra("resume_service_command",0);

            if(3 == cmd) {
                // 停止自己
                stopSelf();
            } else if(2 == cmd) {
                // 延时启动DDEudemonService
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent new_intent = new Intent(DDBabysitterService.this, DDEudemonService.class);
                        new_intent.putExtra("resume_service_command",2);
                        startEudemonService(new_intent);
                    }
                }, 1000);
                // A sticky result asks the system to recreate this service, with a null intent, if
                // it is killed after returning.
                return START_STICKY;
            } else if(1 == cmd) {

                Intent new_intent = new Intent(this, DDEudemonService.class);
                new_intent.putExtra("resume_service_command",3);
                startEudemonService(new_intent);

                return START_STICKY;
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Catches any Throwable from startService, such as the system refusing the start, and only
     * logs it, so a failed start never crashes this service.
     */
    private void startEudemonService(Intent intent) {
        try {
            startService(intent);
        } catch (Throwable t) {
            TraceUtils.logTraceError("dingtalkbase", "",StringUtils.concat("startEudemonService failed:", StringUtils.getStackTraceString(t)));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
