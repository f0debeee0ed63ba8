/*
 * Polls one activity's window every 500 ms and re-adds FLAG_SECURE whenever it has been cleared
 * while the device manager reports that screenshots are not allowed. start is ignored while a
 * session is running, so switching to another activity takes stop followed by start. All state is
 * static, so one activity is watched per process.
 */
package com.jaltatix.emm.base.util;

import android.app.Activity;
import android.os.Handler;
import android.view.WindowManager;

import com.jaltatix.emm.log.EmmLogUtils;
import com.jaltatix.emm.sdk.EmmSDK;

public class SecureFlagMonitor {
    public static final String TAG = "SecureFlagMonitor";
    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, and
     * every check runs on that thread.
     */
    public static final Handler handler = new Handler();
    public static boolean isMonitoring = false;
    public static Runnable secureCheckRunnable;

    /**
     * 当前可见的Activity
     */
    public static Activity currentActivity;

    public static void start(Activity activity) {
        if (isMonitoring || activity == null) {
            return;
        }
        currentActivity = activity;
        isMonitoring = true;
        secureCheckRunnable = new Runnable() {
            @Override
            public void run() {
                // Guards against a run that was already queued when stop was called.
                if (!isMonitoring) {
                    return;
                }

                // The next check is posted only from inside this branch, so each run queues
                // exactly one follow-up while an activity is set.
                if (currentActivity != null) {
                    WindowManager.LayoutParams params = currentActivity.getWindow().getAttributes();

                    // 如果没有FLAG_SECURE 且不允许截图
                    if ((params.flags & WindowManager.LayoutParams.FLAG_SECURE) == 0 && !EmmSDK.getDeviceManager().isScreenShotEnable()) {
                        // 重新添加FLAG_SECURE
                        currentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                        EmmLogUtils.e(TAG, "run: addFlags FLAG_SECURE " + currentActivity.getClass().getSimpleName());
                    }

                    // 每500ms再次检查
                    handler.postDelayed(this, 500);
                }
            }
        };

        // 开始轮询
        handler.post(secureCheckRunnable);
    }

    public static void stop() {
        isMonitoring = false;
        // Removing the callbacks drops the pending delayed check, so no further run is queued.
        handler.removeCallbacks(secureCheckRunnable);
        currentActivity = null;
    }
}
