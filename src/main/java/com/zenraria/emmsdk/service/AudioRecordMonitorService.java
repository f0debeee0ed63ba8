/*
 * Keeps the microphone muted while monitoring is on. A start command with command 1, which is also
 * the default when the extra is missing, schedules a timer task that mutes the microphone every
 * three seconds. Command 0 stops the timer and unmutes. The timer and task are shared fields that
 * cancelTimerTask discards, so a later start builds fresh ones, and the monitoring flag stops a
 * second start from scheduling the task twice.
 */
package com.zenraria.emmsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenraria.emmsdk.consts.NsLog;

import java.util.Timer;
import java.util.TimerTask;

import app.device.AudioMuteController;

public class AudioRecordMonitorService extends Service {
    private static final String TAG = AudioRecordMonitorService.class.getSimpleName();
    private boolean monitoring = false;

    Timer timer = new Timer();

    TimerTask monitorTask = new MonitorTask();

    /**
     * Both fields are nulled after cancelling because a cancelled Timer or TimerTask cannot be
     * scheduled again; onStartCommand recreates them when it finds them null.
     */
    private void cancelTimerTask() {
        NsLog.d(TAG, "[MICMute] call cancelTimerTask");
        monitoring = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (monitorTask != null) {
            monitorTask.cancel();
            monitorTask = null;
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        cancelTimerTask();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            NsLog.d(TAG, "[MICMute] start command");
            if (intent != null) {
                int command = intent.getIntExtra("command", 1);
                // Values other than 0 and 1 fall through the switch and change nothing.
                switch (command) {
                    case 0:
                        cancelTimerTask();
                        AudioMuteController.setMicrophoneMuted(getApplicationContext(), false);
                        break;
                    case 1:
                        if (!monitoring) {
                            if (timer == null) {
                                timer = new Timer();
                            }
                            if (monitorTask == null) {
                                monitorTask = new MonitorTask();
                            }
                            // The first mute comes after one second and then every three seconds,
                            // so an unmute made elsewhere is undone within about three seconds.
                            timer.schedule(monitorTask, 1000, 3000);
                            monitoring = true;
                        }
                        break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    class MonitorTask extends TimerTask {
        @Override
        public void run() {
            try {
                NsLog.d(TAG, "[MICMute] MonitorAudioRecord TimerTask run");
                AudioMuteController.setMicrophoneMuted(getApplicationContext(), true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
