/*
 * Builds the confirm dialog for setting the default page, with the given text formatted into a
 * string resource. The positive button shows the cancel label and runs onCancel, and the negative
 * button shows the continue label and runs onContinue. Each handler runs its callback if present
 * and then dismisses the dialog.
 */
package com.alibaba.taurus.navigator.utils;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.taurus.R;

public class TaurusNavigatorHelper {


    /**
     * 构建默认页设置确认对话框
     */
    public static AlertDialog createConfirmDialog(Activity activity, String message,
                                                  Runnable onContinue, Runnable onCancel) {
        return new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.navigator_confirm_first_page))
                .setMessage(String.format(activity.getString(R.string.navigator_confirm_default_page), message))
                .setPositiveButton(activity.getString(R.string.navigator_cancel), (dialog, which) -> {
                    handleCancel(onCancel, dialog, which);
                })
                .setNegativeButton(activity.getString(R.string.navigator_continue), (dialog, which) -> {
                    handleContinue(onContinue, dialog, which);
                })
                .create();

    }

    /**
     * The callback runs before dismiss; a null callback still dismisses the dialog.
     */
    private static void handleContinue(Runnable onContinue, DialogInterface dialog, int which) {
        if (onContinue != null) {
            onContinue.run();
        }
        dialog.dismiss();
    }

    private static void handleCancel(Runnable onCancel, DialogInterface dialog, int which) {
        if (onCancel != null) {
            onCancel.run();
        }
        dialog.dismiss();
    }
}
