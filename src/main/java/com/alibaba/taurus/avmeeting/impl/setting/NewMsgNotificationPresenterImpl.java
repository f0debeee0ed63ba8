/*
 * Drives the meeting notification toggle: it reads the stored state, asks for confirmation before
 * turning it off, saves the change, and pushes the resulting on/off value back to the view as a
 * one-entry map. Both reading and saving go through NotificationConfigManager with the key
 * notification_type_meeting, and results arrive through callbacks. A failed save puts the view
 * back to the previous value and shows an error. A close dialog dismissed without confirmation
 * restores the switch to on.
 */
package com.alibaba.taurus.avmeeting.impl.setting;

import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.avmeeting.impl.R;
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger;
import com.alibaba.taurus.uikit.widget.dialog.TaurusAppcompatDialog;

import java.util.HashMap;

public class NewMsgNotificationPresenterImpl implements NewMsgNotificationContract.NewMsgNotificationPresenter {
    private static final String TAG = "NewMsgNotificationPresenterImpl";
    private NewMsgNotificationContract.NewMsgNotificationView view;
    private Context context;
    // don't do close dialog dismissed recursive notify.
    private  boolean closeConfirmed = false;

    public NewMsgNotificationPresenterImpl(NewMsgNotificationContract.NewMsgNotificationView view, Context context){
        this.view = view;
        this.context = context;
    }
    @Override
    public void setNotificationEnabled(boolean enabled) {
        // Turning off needs user confirmation first, so nothing is saved here; turning on is saved
        // at once.
        if(!enabled) {
            showCloseDialog("notification_type_meeting",
                    context.getResources().getString(R.string.av_notification_close_meeting));
        }else{
            saveSetting("notification_type_meeting", enabled);
        }
    }

    @Override
    public void loadSettings() {
        // A failed read shows the setting as enabled. A successful result is an integer state
        // where any nonzero value means enabled, e.g. 2 gives true and 0 gives false.
        NotificationConfigManager.INSTANCE.getNotificationConfig("notification_type_meeting", new BaseServiceCallBack() {
            @Override
            public void onError(BaseErrorMessage o) {
                handleError((BaseErrorMessage) o);
            }

            @Override
            public void onSuccess(Object o) {
                handleState((Integer) o);
            }

            public void handleError(BaseErrorMessage errorMessage) {

                notifyState("notification_type_meeting", true);
            }

            public void handleState(Integer state) {

                notifyState("notification_type_meeting", state != 0);
            }
        });



    }

    /**
     * Wraps the single key and value in a new map for the view; nothing is shown if the view is
     * null.
     */
    private void notifyState(String key, Boolean enabled){
        HashMap<String, Boolean> nameValues = new HashMap<>();
        nameValues.put(key, enabled);
        if(this.view != null){
            this.view.showSettings(nameValues);
        }
    }

    private void showSetError(){
        if(this.view != null){
            this.view.showError(context.getResources().getString(R.string.av_notification_set_error));
        }
    }

    /**
     * 保存配置项
     * @param key
     * @param enabled
     */
    private void saveSetting(String key, boolean enabled){
        NotificationConfigManager.INSTANCE.setNotificationConfig(key, enabled, new BaseServiceCallBack() {
            @Override
            public void onError(BaseErrorMessage o) {
                handleError((BaseErrorMessage) o);
            }

            @Override
            public void onSuccess(Object o) {
                handleSaved((Boolean) o);
            }

            public void handleError(BaseErrorMessage errorMessage) {

                MeetingLogger.logError(TAG,  "设置im新消息通知失败");
                // On failure the view gets the opposite of the requested value, which is the state
                // before the change, e.g. a failed disable shows enabled again.
                notifyState(key, !enabled);
                showSetError();
            }

            public void handleSaved(Boolean success) {
                // The Boolean returned by the service is not checked; reaching onSuccess alone
                // makes the view show the requested value.
                notifyState(key, enabled);
            }
        });
    }

    /**
     * 显示关闭提醒
     */
    private void showCloseDialog(String key, String tip) {
        // Reset before each dialog so a confirmation from an earlier dialog cannot carry over into
        // this one.
        closeConfirmed = false;
        new TaurusAppcompatDialog.Builder(context)
                .setMessage(tip)
                .setPositiveButton(context.getString(R.string.av_notification_close_confirm), (dialog, which) -> onCloseConfirmed(key, dialog, which))
                .setNegativeButton(context.getString(R.string.av_notification_close_cancel), (dialog, which) -> onCloseCancelled(dialog, which))
                .setOnDismissListener(dialog -> onDialogDismissed(key, dialog))
                .create().show();
    }

    private void onCloseConfirmed(String key, DialogInterface dialog, int which){
        closeConfirmed = true;
        saveSetting(key, false);
    }

    private void onCloseCancelled(DialogInterface dialog, int which){
        closeConfirmed = false;
    }
    private  void onDialogDismissed(String key, DialogInterface dialog) {
        // Any dismissal without confirmation, including cancel, puts the switch back to on. After
        // a confirmed close, the save callbacks decide the shown state instead.
        if(!closeConfirmed) {
            notifyState(key,true);
        }
    }
}
