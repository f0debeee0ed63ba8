/*
 * Performs a full app reboot when started with the reboot action and this app's uid. It sends the
 * same action as a permission-protected ordered broadcast so that each process's receiver exits.
 * The final result receiver then either just exits or relaunches the app's launcher activity
 * before exiting. Any other start ends this process at once.
 */
package com.alibaba.android.dingtalkbase.service;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

import com.alibaba.android.dingtalkbase.utils.ProcessRebootUtils;
import com.alibaba.doraemon.utils.CommonUtils;

public class DDProcessRebootService extends Service {

    @Override
    public  void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean isHandled = false;

        // The do/while(false) block lets each failed check break out to the shared exit path
        // below.
        do {
            if (intent == null || !"com.alibaba.android.rimet.reboot.PROCESS_REBOOT".equals(intent.getAction())) {
                break;
            }
            int intentUid = intent.getIntExtra("app-uid", 0);
            int appUid = CommonUtils.getApplicationUid(this);
            // A missing uid extra defaults to 0 and is rejected, as is any uid other than this
            // app's.
            if (intentUid <= 0 || intentUid != appUid) {
                break;
            }

            // Final so the result receiver can read it when it runs later.
            final boolean rebootInBackground = intent.getBooleanExtra("reboot-bg", false);
            ProcessRebootUtils.log("onStartCommand:reboot", true);
            String permission = ProcessRebootUtils.getRebootPermission(this);
            Intent rebootIntent = new Intent("com.alibaba.android.rimet.reboot.PROCESS_REBOOT");
            rebootIntent.putExtra("app-uid", appUid);
            // The result receiver runs only after the ordered broadcast has passed through every
            // other receiver, so the relaunch comes after the other processes have had their turn
            // to exit.
            sendOrderedBroadcast(
                    rebootIntent,
                    permission,
                    new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            if (rebootInBackground) {
                                ProcessRebootUtils.log("Reboot from background, no start main process", true);
                                exitProcess();
                            } else {
                                ProcessRebootUtils.log("start LaunchIntent", true);

                                final Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
                                if (launchIntent != null) {
                                    // NEW_TASK is needed to start an activity from a service
                                    // context; CLEAR_TOP drops any activities above an existing
                                    // instance.
                                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    launchIntent.putExtra("reboot-from", "reboot-service");
                                    try {
                                        startActivity(launchIntent);
                                    } catch (Exception e) {
                                        ProcessRebootUtils.logError("startActivity for main process fail", e, true);
                                    }
                                }
                                // Exits whether or not a launch intent was found and whether or
                                // not startActivity failed.
                                exitProcess();
                            }
                        }
                    },
                    null,
                    Activity.RESULT_OK,
                    null,
                    null);

            isHandled = true;
        } while (false);

        if (!isHandled) {
            exitProcess();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Stops the service and then kills this process, so callers must treat it as the end of
     * execution.
     */
    private void exitProcess() {
        stopSelf();
        Process.killProcess(Process.myPid());
    }
}
