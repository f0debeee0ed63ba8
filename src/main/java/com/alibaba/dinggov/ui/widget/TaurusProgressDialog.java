package com.alibaba.dinggov.ui.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A spinning wait dialog with an optional message. One instance shows at most one dialog; a
 * second show while it is up only changes its message.
 */
public class TaurusProgressDialog {

    /**
     * How the dialog behaves: back and outside touches, ProgressDialog style, padding and message
     * text size in px, message gravity (0 keeps the default), indeterminate progress.
     */
    public static class ProgressOption {
        public boolean cancelable;
        public boolean cancelOnTouchOutside;
        /** ProgressDialog.STYLE_SPINNER (0) or STYLE_HORIZONTAL (1). */
        public int style;
        public int padding;
        public int textSize;
        public int gravity;
        public boolean indeterminate = true;
    }

    private ProgressDialog mDialog;

    public void show(Context context) {
        show(context, new ProgressOption(), null);
    }

    public void show(Context context, ProgressOption option) {
        show(context, option, null);
    }

    public void show(Context context, ProgressOption option, String message) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.setMessage(message);
            return;
        }
        mDialog = new ProgressDialog(context);
        if (option == null) {
            option = new ProgressOption();
        }
        mDialog.setProgressStyle(option.style);
        mDialog.setIndeterminate(option.indeterminate);
        mDialog.setCancelable(option.cancelable);
        mDialog.setCanceledOnTouchOutside(option.cancelable && option.cancelOnTouchOutside);
        mDialog.setMessage(message);
        mDialog.show();
        if (option.padding > 0 && mDialog.getWindow() != null) {
            mDialog.getWindow().getDecorView().setPadding(option.padding, option.padding, option.padding, option.padding);
        }
        TextView messageView = (TextView) mDialog.findViewById(android.R.id.message);
        if (messageView != null) {
            if (option.textSize > 0) {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, option.textSize);
            }
            if (option.gravity != 0) {
                messageView.setGravity(option.gravity);
            }
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                try {
                    mDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // the window of its activity is already gone
                }
            }
            mDialog = null;
        }
    }
}
