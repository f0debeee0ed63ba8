/*
 * Drives a single on/off switch for new-message notifications, backed by
 * IMNotificationConfigManager. load fetches the stored value and shows it, falling back to on when
 * the fetch fails. applyEnabled saves on directly but asks for confirmation before saving off.
 * Each save shows a progress indicator and, on failure, flips the switch back and shows an error.
 * destroy drops the view, context and progress helper, after which late callbacks change nothing
 * on screen.
 */
package com.alibaba.taurus.im.settings.msg.notification;

import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.uikit.widget.dialog.TaurusAppcompatDialog;
import com.alibaba.taurus.utils.CancelableProgressHelper;

public class NewMsgNotificationPresenterImpl implements NewMsgNotificationContract.NewMsgNotificationPresenter {

    private static final String logTag = "NewMsgNotificationPresenterImpl";
    private NewMsgNotificationContract.NewMsgNotificationView view;
    private CancelableProgressHelper progressHelper = new CancelableProgressHelper();
    private Context context;
    /**
     * Set by the positive button so that the dismiss listener can tell a confirmed close from a
     * cancel or other dismissal; it is reset each time the dialog is shown.
     */
    private boolean closeConfirmed = false;

    public NewMsgNotificationPresenterImpl(NewMsgNotificationContract.NewMsgNotificationView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void applyEnabled(final boolean enabled) {
        // Turning notifications off goes through the confirmation dialog, and the save happens
        // only in onCloseConfirmed.
        if (!enabled) {
            showCloseDialog(context.getResources().getString(R.string.notification_close_im));
        } else {
            saveNotification(enabled);
        }
    }

    @Override
    public void load() {
        IMNotificationConfigManager.INSTANCE.fetchNotificationConfig(new BaseServiceCallBack() {
            @Override
            public void onError(BaseErrorMessage error) {
                updateView(true);
            }

            @Override
            public void onSuccess(Object result) {
                // The result is read as an Integer where any non-zero value means enabled, e.g. 0
                // shows the switch off.
                updateView((Integer) result != 0);
            }
        });
    }

    @Override
    public void destroy() {
        // Progress is hidden before context is nulled, because hideProgress does nothing once
        // context is null; that same check keeps late callbacks from touching the nulled helper.
        hideProgress();
        progressHelper = null;
        context = null;
        view = null;
    }

    private void updateView(boolean enabled) {
        if (view != null) {
            view.setSwitchChecked(enabled);
        }
    }

    private void showSetError() {
        if (null != view) {
            view.showMessage(context.getResources().getString(R.string.notification_set_error));
        }
    }

    private void saveNotification(final boolean enabled) {
        showProgress();
        IMNotificationConfigManager.INSTANCE.setNotificationConfig(enabled, new BaseServiceCallBack() {
            @Override
            public void onError(BaseErrorMessage error) {
                IMLogger.logError(logTag, "设置im新消息通知失败");
                hideProgress();
                // On failure the switch returns to the opposite of the requested state, e.g. a
                // failed enable shows off again.
                updateView(!enabled);
                showSetError();
            }

            @Override
            public void onSuccess(Object result) {
                hideProgress();
                updateView(enabled);
            }
        });
    }


    private void showProgress() {
        if (context != null) {
            progressHelper.show(context, null);
        }
    }

    private void hideProgress() {
        if (context != null) {
            progressHelper.dismiss();
        }
    }

    private void showCloseDialog(String message) {
        closeConfirmed = false;
        new TaurusAppcompatDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.notification_close_confirm), (dialog, which) -> onCloseConfirmed(dialog, which))
                .setNegativeButton(context.getString(R.string.notification_close_cancel), (dialog, which) -> onCloseCancelled(dialog, which))
                .setOnDismissListener(dialog -> onCloseDismissed(dialog))
                .create().show();
    }

    private void onCloseConfirmed(DialogInterface dialog, int which) {
        closeConfirmed = true;
        saveNotification(false);
    }

    private void onCloseCancelled(DialogInterface dialog, int which) {
        closeConfirmed = false;
    }

    private void onCloseDismissed(DialogInterface dialog) {
        // Dismissal follows either button or any other way of closing the dialog; unless the close
        // was confirmed, the switch is set back to on.
        if (!closeConfirmed) {
            updateView(true);
        }
    }


    public interface OnMsgNotificationListener {

        void onNotificationChanged(boolean pause);
    }
}
