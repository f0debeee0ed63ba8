/*
 * Wraps either a plain Dialog or a TaurusDialogFragment behind one show, dismiss and
 * dismiss-listener API, switching on a PopType tag. Only the two factories set a type that the
 * methods act on. A wrapper left as OTHERS, or holding any other type, is passed over by every
 * branch.
 */
package com.alibaba.dinggov.ui.task;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.alibaba.taurus.support.utils.SupportLog;

/**
 * 打开、关闭、任务
 */
public class TaurusPopDialog {
    private final static String TAG = "TaurusPopDialog";
    private Dialog dialog;
    private TaurusDialogFragment dialogFragment;
    private PopType type;

    {
        // Instance initializer default; the factories overwrite it right after construction.
        type = PopType.OTHERS;
    }

    enum PopType {
        DIALOG,
        DIALOG_FRAGMENT,
        WEBVIEW,
        WIDGET,
        POUPOWINDOW,
        TOAST,
        SNACKBAR,
        RUNNABLE_TASK,
        OTHERS
    }

    public static TaurusPopDialog fromDialog(Dialog dialog) {
        TaurusPopDialog taurusDialog = new TaurusPopDialog();
        taurusDialog.dialog = dialog;
        taurusDialog.type = PopType.DIALOG;
        return taurusDialog;
    }

    public static TaurusPopDialog fromDialogFragment(TaurusDialogFragment dialogFragment) {
        TaurusPopDialog taurusDialog = new TaurusPopDialog();
        taurusDialog.dialogFragment = dialogFragment;
        taurusDialog.type = PopType.DIALOG_FRAGMENT;
        return taurusDialog;
    }

    /**
     * The lifecycle check passes at CREATED or later, so a started or resumed state is not
     * required. The method returns true even when that check skips showing, so true only means no
     * exception was thrown.
     */
    public boolean show(FragmentActivity activity, String tag) {
        // Any exception is logged and not rethrown; it returns false.
        try {
            //先判断activity是否active再决定show dialog
            if (activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                if (type == PopType.DIALOG) {
                    dialog.show();
                } else if (type == PopType.DIALOG_FRAGMENT) {
                    dialogFragment.show(activity.getSupportFragmentManager(), tag);
                }
            } else {
                SupportLog.logError(TAG, "activity is not active, so we won't show TaurusPopDialog!");
            }
        } catch (Exception e) {
            SupportLog.logError(TAG, "show TaurusPopDialog failed: " + e);
            return false;
        }
        return true;
    }

    public void dismiss() {
        try {
            // Any exception from dismissing is swallowed without logging.
            if (this.type == PopType.DIALOG) {
                // Dialog.dismiss removes the window and calls the OnDismissListener.
                dialog.dismiss();
            } else if (this.type == PopType.DIALOG_FRAGMENT) {
                dialogFragment.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (this.type == PopType.DIALOG) {
            dialog.setOnDismissListener(listener);
        } else if (this.type == PopType.DIALOG_FRAGMENT) {
            // DialogFragment creates its Dialog only when its transaction runs, so right after
            // show this can be null, and then no listener is set.
            Dialog dialog = dialogFragment.getDialog();
            if (dialog != null) {
                dialog.setOnDismissListener(listener);
            }
        }
    }

}
