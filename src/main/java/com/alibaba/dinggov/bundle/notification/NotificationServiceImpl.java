/*
 * Offers a dialog that asks the user to turn on notifications, and sends it through the pop task
 * queue rather than showing it directly. NotificationCondition decides whether the dialog is due.
 * It reads two values from the "module_user" storage: a show-hint flag and the time the user last
 * declined. The "no" button writes both values. The settings button opens the system notification
 * page and stores nothing. The dialog is due only while notifications are off and the user has
 * never declined, or declined at least seven days ago.
 */
package com.alibaba.dinggov.bundle.notification;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.android.userimpl.R;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.storage.ISpStorage;
import com.alibaba.dinggov.foundation.storage.StorageService;
import com.alibaba.dinggov.ui.task.IPopPreCondition;
import com.alibaba.dinggov.ui.task.PopTask;
import com.alibaba.dinggov.ui.task.TaurusPopTaskManager;
import com.alibaba.dinggov.util.GDLogUtil;

public class NotificationServiceImpl implements NotificationHintService {

    private final static String TAG_ACTIVATOR = "NotificationActivator";

    private final static String KEY_SHOW_HINT = "SHOW_NOTIFICATION_HINT_KEY";
    private final static String KEY_SHOW_TIMESTAMP = "SHOW_NOTIFICATION_TIMESTAMP_KEY";
    private final static String HOLDER = "holder";

    /**
     * The dialog is created here, but whether and when it pops is left to the task manager and the
     * precondition given to it; priority 5 is passed to the builder as is.
     */
    @Override
    public void showHint(final Activity activity) {
        //准备任务
        PopTask task = new PopTask.Builder()
                .setDialog(createHintDialog(activity))
                .setPriority(5)
                .setPreCondition(new NotificationCondition())
                .build();
        //执行任务
        TaurusPopTaskManager.getInstance().enqueue(task);
    }

    /**
     * Button texts come from the application context, while the dialog itself is tied to the given
     * activity, which the settings button also uses to launch the settings screen.
     */
    private AlertDialog createHintDialog(final Activity activity) {
        return new AlertDialog.Builder(activity)
                .setMessage(DinggovAppContext.getApplication().getString(R.string.mine_msg_dialog_info)) // 设置提示消息
                .setPositiveButton(DinggovAppContext.getApplication().getString(R.string.mine_msg_dialog_go_setting), (dialog, which) -> {
                    openNotificationSettings(activity, dialog, which);
                })
                .setNegativeButton(DinggovAppContext.getApplication().getString(R.string.mine_msg_dialog_no), (dialog, which) -> {
                    // 点击"否"按钮，关闭弹窗
                    dismissHintAndSaveTime(dialog, which);
                })
                .create();
    }

    /**
     * Nothing is stored on this path, so the hint stays due on later calls for as long as
     * notifications remain off.
     */
    private static void openNotificationSettings(Activity activity, DialogInterface dialog, int which) {
        // 点击"是"按钮，打开通知设置页面
        NotificationUtils.openAppNotificationSettings(activity);
        dialog.dismiss();
    }

    private static void dismissHintAndSaveTime(DialogInterface dialog, int which) {
        // 点击"否"按钮，关闭弹窗
        StorageService mStorageService = BundlePlatform.getService(StorageService.class);
        // Without a storage service the dialog still closes, but the refusal is not remembered, so
        // the hint can come back on the next check.
        if (mStorageService != null) {
            // The timestamp is saved as a decimal string of epoch milliseconds, because check
            // reads it with getString and parses it with Long.parseLong.
            ISpStorage storage = mStorageService.getSpStorage(MineSPUtil.getStorageOption());
            // 点击"否"按钮，本次后续不再显示
            storage.putBoolean(KEY_SHOW_HINT, false);
            // 记录用户点击"否"的时间
            storage.putString(KEY_SHOW_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        }
        dialog.dismiss();
    }

    /**
     * Reports true through the callback only when notifications are disabled and either the show
     * flag was never cleared or the stored refusal has expired.
     */
    static class NotificationCondition implements IPopPreCondition {

        private NotificationCondition() {}

        @Override
        public void check(BaseServiceCallBack<Boolean> callback) {
            StorageService mStorageService = BundlePlatform.getService(StorageService.class);
            // With no storage there is no record of past choices, so the hint is reported as not
            // due.
            if (mStorageService == null) {
                callback.onSuccess(false);
                return;
            }

            ISpStorage storage = mStorageService.getSpStorage(MineSPUtil.getStorageOption());

            //是否提示
            boolean showHint = storage.getBoolean(KEY_SHOW_HINT, true);

            // isTimeout stays false when no timestamp is stored, so after a refusal the flag alone
            // keeps the hint off until a valid timestamp ages out.
            boolean isTimeout = false;
            String timestamp = storage.getString(KEY_SHOW_TIMESTAMP, "");
            if (!TextUtils.isEmpty(timestamp)) {
                try {
                    // 将字符串转换回 long 型
                    long savedTime = Long.parseLong(timestamp);
                    long currentTime = System.currentTimeMillis();
                    long elapsed = currentTime - savedTime;
                    // Seven days is 604,800,000 ms, which still fits in an int, so the constant
                    // product does not overflow; for example, a refusal at t=0 checked at
                    // t=604,800,000 counts as expired.
                    if (elapsed >= 7 * 24 * 60 * 60 * 1000) {
                        isTimeout = true;
                    }
                } catch (Exception e) {
                    callback.onFailure(new BaseErrorMessage("NotificationErrorCode", e.getMessage()));
                    GDLogUtil.e("UserModule", TAG_ACTIVATOR, e.getMessage());
                }
            }

            // The enabled check comes last and overrides both stored values, so a user with
            // notifications on never gets true.
            if (NotificationUtils.areNotificationsEnabled(DinggovAppContext.getApplication())) {
                // 通知已开启,无需提示
                callback.onSuccess(false);
                return;
            } else {
                if (showHint || isTimeout) {
                    callback.onSuccess(true);
                    return;
                } else {
                    callback.onSuccess(false);
                    return;
                }
            }
        }
    }

}
