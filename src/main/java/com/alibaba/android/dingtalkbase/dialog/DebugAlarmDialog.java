/*
 * In builds whose running mode is not release, shows a non-empty debug message to developers and
 * testers as a blocking alert on the foreground activity. The alert is built on the main looper.
 * When no usable activity is found, the lookup is retried once a second. If the retries run out, a
 * prepared exception is thrown from the main-looper task instead.
 */
package com.alibaba.android.dingtalkbase.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDAlertDialog;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

public class DebugAlarmDialog {

    /**
     * 调试包中( debug模式 ), 用于给开发 / 测试人员的异常预警
     */
    public static void showDebugAlarm(final String message, Throwable throwable) {
        // 正式包不预警
        if (Doraemon.getRunningMode() == Doraemon.MODE_RELEASE) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Built before posting so that the final throw carries either the original throwable as
        // its cause (with an empty message) or, when there is none, the message itself.
        final DebugDevException devException;
        if (throwable != null) {
            throwable.printStackTrace();
            devException = new DebugDevException("", throwable);
        } else {
            devException = new DebugDevException(message);
        }

        MainLooperHandler.getInstance().post(new Runnable() {
            // Counts retries and lives in the anonymous Runnable, so each call to showDebugAlarm
            // gets its own counter.
            int attempts = 0;

            @Override
            public void run() {
                Activity activity = ((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE")).getForegroundTopActivity();
                // The top activity can be null or finishing, for example during start-up or while
                // switching screens, and a dialog must not be attached to it then.
                if (activity != null && AndTools.isActivityAvailable(activity)) {
                    AlertDialog.Builder builder = new DDAlertDialog.Builder(activity);
                    builder.setMessage(message)
                            .setTitle("Debug包预警")
                            .setCancelable(false)
                            .setPositiveButton(R.string.dt_common_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                } else {
                    // Worked count: the first run is at once and the reposts follow at 1, 2, 3, 4
                    // and 5 seconds. On the sixth run attempts is 5, so about five seconds after
                    // the post the exception is thrown on the main thread.
                    if (attempts > 4) {
                        throw devException;
                    } else {
                        attempts++;
                        MainLooperHandler.getInstance().postDelayed(this, 1000);
                    }
                }
            }
        });

    }
}
