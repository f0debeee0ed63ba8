package com.example.sw_sdk.ui.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * A themed dialog on an activity whose content the subclass builds once, on the first show.
 * The setters return the dialog so that calls can be chained up to show().
 */
public abstract class SwBaseDialog {
    protected final Activity mContext;
    private final Dialog mDialog;
    private boolean mContentSet;

    public SwBaseDialog(Activity context, int themeResId) {
        mContext = context;
        mDialog = new Dialog(context, themeResId);
    }

    protected abstract View getContentView();

    public SwBaseDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public SwBaseDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
        return this;
    }

    public void show() {
        if (!mContentSet) {
            mDialog.setContentView(getContentView());
            mContentSet = true;
        }
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
