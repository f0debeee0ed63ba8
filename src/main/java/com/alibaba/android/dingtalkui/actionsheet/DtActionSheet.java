package com.alibaba.android.dingtalkui.actionsheet;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** The action sheet dialog: an alert dialog of the UI kit that lists actions. */
public class DtActionSheet {

    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context, int themeResId) {
            super(context, themeResId);
        }
    }
}
