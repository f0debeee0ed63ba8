package com.alibaba.android.dingtalkbase.widgets.dialog;

import android.app.AlertDialog;
import android.content.Context;

/** The app's alert dialog: a system AlertDialog, built through its Builder. */
public class DDAlertDialog extends AlertDialog {
    protected DDAlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
