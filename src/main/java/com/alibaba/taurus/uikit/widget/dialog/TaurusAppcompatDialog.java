package com.alibaba.taurus.uikit.widget.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's plain confirm dialog: a message with positive and negative buttons, built on
 * AppCompat's AlertDialog so it follows the activity's theme.
 */
public final class TaurusAppcompatDialog {

    private TaurusAppcompatDialog() {
    }

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
