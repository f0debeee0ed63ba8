/*
 * Waits for a local "change_language" broadcast and restarts the app when the broadcast asks for
 * it. execute registers languageReceiver with the application's LocalBroadcastManager. The
 * receiver handles one broadcast and then unregisters itself, so later broadcasts in the same
 * process are ignored. A restart waits 900 ms on the main looper, sets an alarm for HomeActivity
 * 300 ms later, asks AppStateTracker to finish all activities and ends the process, so the home
 * screen comes back about 1200 ms after the broadcast.
 */
package com.alibaba.taurus.launch;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.taurus.activity.HomeActivity;

public class LanguageLaunchTask extends LaunchTasK {

    private static final String taskName = "LanguageLaunchTask";

    public LanguageLaunchTask() {
        super(taskName);
    }

    @Override
    protected boolean isMainProcess(String processName) {
        return !processName.contains(":");
    }

    @Override
    protected void execute() {
        LocalBroadcastManager.getInstance(DinggovAppContext.getApplication()).registerReceiver(languageReceiver, new IntentFilter("change_language"));
    }

    private BroadcastReceiver languageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing isRestartApp extra counts as false, so the receiver only unregisters.
            boolean isRestartApp = intent.getBooleanExtra("isRestartApp", false);
            if (isRestartApp) {
                restartApp();
            }
            //解绑广播
            LocalBroadcastManager.getInstance(context).unregisterReceiver(languageReceiver);
        }
    };

    private void restartApp() {
        MainLooperHandler.getInstance().postDelayed(() -> killAndRestart(), 900);
    }

    private static void killAndRestart() {
        // 通过闹钟在 300ms 后重新拉起首页，随后结束当前进程
        AlarmManager alm = (AlarmManager) DinggovAppContext.getApplication().getSystemService(Context.ALARM_SERVICE);
        if (alm != null) {
            // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier matching pending
            // intent. When the alarm service is unavailable, no restart is scheduled but the
            // process is still ended below.
            PendingIntent restartIntent = PendingIntent.getActivity(DinggovAppContext.getApplication(), 0, new Intent(DinggovAppContext.getApplication(), HomeActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
            alm.set(AlarmManager.RTC, System.currentTimeMillis() + 300, restartIntent);
        }

        AppStateTracker.getInstance().finishAllActivities();

        android.os.Process.killProcess(android.os.Process.myPid());
        Runtime.getRuntime().exit(0);
        System.exit(0);
    }


}
