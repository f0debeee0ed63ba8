package com.alibaba.taurus.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

/**
 * Shows one waiting spinner at a time, shaped by a ProgressOption. show replaces a spinner that is
 * still up; hide and dismiss take it down.
 */
public class ProgressHelper {

    /**
     * How the spinner behaves. A modal spinner can't be cancelled at all; otherwise cancelable
     * and canceledOnTouchOutside decide whether back and outside touches close it.
     */
    public static class ProgressOption {
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = false;
        public boolean modal = false;
        public CharSequence message;

        public boolean isCancelable() {
            return cancelable;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public boolean isCanceledOnTouchOutside() {
            return canceledOnTouchOutside;
        }

        public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
        }
    }

    private ProgressDialog dialog;

    public void show(Context context, ProgressOption option) {
        dismiss();
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        ProgressOption current = option == null ? new ProgressOption() : option;
        dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(!current.modal && current.cancelable);
        dialog.setCanceledOnTouchOutside(!current.modal && current.canceledOnTouchOutside);
        if (current.message != null) {
            dialog.setMessage(current.message);
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        dialog.show();
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.hide();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
