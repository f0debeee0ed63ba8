package com.alibaba.android.dingtalk.extension.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@RegisterPlugin("open_dialogService")
public abstract class DialogService extends OpenService {

    /** Builds an alert dialog in the app's style. */
    public interface Builder {

        Builder setTitle(String title);

        Builder setMessage(String message);

        Builder setCancelable(boolean cancelable);

        Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener);

        Builder setPositiveButton(String text, DialogInterface.OnClickListener listener);

        Builder setNegativeButton(String text, DialogInterface.OnClickListener listener);

        Dialog create(Context context);
    }

    public abstract Dialog createProgressDialog(Activity activity, boolean cancelable, String message);

    public abstract Builder createDialogBuilder(Activity activity);

    /** Shows the dialog while the activity is alive. */
    public abstract void safeShow(Activity activity, Dialog dialog);

    /** Hides the dialog while the activity is alive. */
    public abstract void safeHide(Activity activity, Dialog dialog);
}
