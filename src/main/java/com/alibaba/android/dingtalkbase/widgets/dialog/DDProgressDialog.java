package com.alibaba.android.dingtalkbase.widgets.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/** The app's loading dialog: a spinner with a message. */
public class DDProgressDialog extends ProgressDialog {

    public DDProgressDialog(Context context) {
        super(context);
    }

    /** Makes and shows the dialog. */
    public static DDProgressDialog create(Context context, CharSequence title, CharSequence message,
                                          boolean indeterminate, boolean cancelable) {
        return create(context, STYLE_SPINNER, title, message, indeterminate, cancelable, null);
    }

    /** Makes and shows the dialog in the given style (STYLE_SPINNER or STYLE_HORIZONTAL). */
    public static DDProgressDialog create(Context context, int style, CharSequence title, CharSequence message,
                                          boolean indeterminate, boolean cancelable,
                                          DialogInterface.OnCancelListener cancelListener) {
        DDProgressDialog dialog = new DDProgressDialog(context);
        dialog.setProgressStyle(style == STYLE_HORIZONTAL ? STYLE_HORIZONTAL : STYLE_SPINNER);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
