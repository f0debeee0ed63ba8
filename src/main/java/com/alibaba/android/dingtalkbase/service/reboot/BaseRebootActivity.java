/*
 * Drives the reboot from a visible screen. On creation it checks that its start intent carries the
 * reboot action and this app's uid, then sends the same action as an ordered broadcast and arms a
 * two-second fallback. The activity finishes through the broadcast's result receiver, which
 * relaunches the app first, or through the timeout, whichever comes first. Either path leads to
 * onDestroy, which kills this process, and an invalid intent finishes the activity straight away.
 */
package com.alibaba.android.dingtalkbase.service.reboot;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;

import com.alibaba.android.dingtalkbase.utils.ProcessRebootUtils;
import com.alibaba.android.dingtalkui.activity.BaseUIActivity;
import com.alibaba.doraemon.utils.CommonUtils;

public abstract class BaseRebootActivity extends BaseUIActivity {
    private static final long TIMEOUT_MS = 2000L;
    /**
     * Fallback that finishes the activity if the result receiver has not run within TIMEOUT_MS.
     */
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            ProcessRebootUtils.log("Reboot loading activity finish", true);
            finish();
        }
    };

    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before handleIntent so the timeout can be posted; it binds to the looper of the
        // thread running onCreate.
        this.handler = new Handler();
        handleIntent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ProcessRebootUtils.log("onDestroy and exit", true);
        // Every finish path ends here, so the process exits whenever this activity is destroyed.
        Process.killProcess(Process.myPid());
    }

    private void handleIntent() {
        boolean isHandled = false;

        do {
            Intent intent = getIntent();
            if (intent == null || !"com.alibaba.android.rimet.reboot.PROCESS_REBOOT".equals(intent.getAction())) {
                break;
            }
            int intentUid = intent.getIntExtra("app-uid", 0);
            int appUid = CommonUtils.getApplicationUid(this);
            // A missing uid extra reads as 0 and is rejected along with any foreign uid.
            if (intentUid <= 0 || intentUid != appUid) {
                break;
            }

            ProcessRebootUtils.log("handleIntent:reboot", true);

            String permission = ProcessRebootUtils.getRebootPermission(this);
            Intent rebootIntent = new Intent("com.alibaba.android.rimet.reboot.PROCESS_REBOOT");
            rebootIntent.putExtra("app-uid", appUid);
            sendOrderedBroadcast(
                    rebootIntent,
                    permission,
                    new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            ProcessRebootUtils.log("start LaunchIntent from loading activity", true);
                            if(BaseRebootActivity.this.handler != null) {
                                // Cancels the fallback so it cannot call finish a second time
                                // after the relaunch.
                                BaseRebootActivity.this.handler.removeCallbacks(finishTask);
                            }
                            try {
                                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
                                if (launchIntent != null) {
                                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    launchIntent.putExtra("reboot-from", "reboot-activity");
                                    // NEW_TASK and CLEAR_TOP put the launcher activity in its own
                                    // task and drop activities above an existing instance.
                                    startActivity(launchIntent);
                                }
                            } catch (Exception e) {
                                ProcessRebootUtils.logError("startActivity for main process fail", e, true);
                            }
                            // Runs even when the launch intent is null or startActivity throws.
                            finish();
                        }
                    },
                    null,
                    Activity.RESULT_OK,
                    null,
                    null);

            if (null != handler) {
                // Posted after sending; if the result receiver has not fired within 2000 ms, the
                // activity finishes and the process exits without a relaunch.
                handler.postDelayed(finishTask, TIMEOUT_MS);
            }

            isHandled = true;
        } while (false);

        if (!isHandled) {
            finish();
        }

    }
}
