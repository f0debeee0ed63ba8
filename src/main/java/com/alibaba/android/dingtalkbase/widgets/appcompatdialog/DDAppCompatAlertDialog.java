/*
 * Wraps the AppCompat AlertDialog builder so that each builder makes at most one dialog, shows it
 * only while AndTools.isActivityValid accepts the owning activity, and ties it to a
 * DDAlertDialogContextLifeCycle. create() caches the dialog and installs its own dismiss listener.
 * That listener detaches the lifecycle object, then forwards to the listener stored by
 * setDismissListener or setOnDismissListener. show() goes through create(), attaches the lifecycle
 * after a successful show, and tints the positive and negative buttons.
 */
package com.alibaba.android.dingtalkbase.widgets.appcompatdialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDAlertDialogContextLifeCycle;

public class DDAppCompatAlertDialog {
    public static class Builder extends AlertDialog.Builder {
        /**
         * Cached by the first create(). Later create() and show() calls return this same dialog,
         * so builder setters called after that point do not change it.
         */
        private AlertDialog dialog = null;
        private DDAlertDialogContextLifeCycle lifeCycle = null;
        private DialogInterface.OnDismissListener dismissListener = null;
        private Activity activity = null;

        /**
         * The listener is kept in a field rather than on the framework builder. create() installs
         * its own wrapper on the dialog, and that wrapper would replace any listener the
         * superclass builder applied.
         */
        @Override
        public AlertDialog.Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            return setDismissListener(listener);
        }

        public Builder(Context context, int themeResId) {
            super(context, themeResId);
            // Cast without a check, so the context passed to either constructor must be an
            // Activity or this throws ClassCastException.
            activity = (Activity) context;
            lifeCycle = new DDAlertDialogContextLifeCycle();
        }

        public Builder(Context context) {
            this(context, R.style.DtTheme_Widget_Dialog_Alert_ThemeCompat);
        }

        @Override
        public AlertDialog create() {
            if (null == dialog) {
                dialog = super.create();
                // Set after super.create(), so it replaces whatever listener the framework builder
                // applied. The lifecycle detach always runs before the stored listener.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (lifeCycle != null) {
                            lifeCycle.detach();
                        }
                        if (dismissListener != null) {
                            dismissListener.onDismiss(dialog);
                        }
                    }
                });
            }
            return dialog;
        }

        @Override
        public AlertDialog show() {
            AlertDialog dialog = create();
            // If the activity is not valid, the dialog is neither shown nor attached, but it is
            // still returned and its buttons are still tinted below.
            if (AndTools.isActivityValid(activity)) {
                // A Throwable from show() or attach is printed and swallowed, so the caller still
                // gets the dialog.
                try {
                    dialog.show();
                    lifeCycle.attach(activity, dialog);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            Resources res = getContext().getResources();
            if (res != null) {
                // getButton returns null for a button that is not present, hence each null check.
                Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (positiveButton != null) {
                    positiveButton.setTextColor(res.getColor(R.color.ui_common_blue1_color));
                }
                Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (negativeButton != null) {
                    negativeButton.setTextColor(res.getColor(R.color.ui_common_blue1_color));
                }
            }
            return dialog;
        }

        public AlertDialog showWithCancelable(boolean cancelable) {
            setCancelable(cancelable);
            return show();
        }

        /**
         * Dismisses through the lifecycle object rather than the dialog itself. Returns the cached
         * dialog, which is null if create() was never called.
         */
        public AlertDialog dismiss() {
            final DDAlertDialogContextLifeCycle lifeCycle = this.lifeCycle;
            if (lifeCycle != null) {
                lifeCycle.dismiss();
            }
            return this.dialog;
        }

        public boolean isShowing() {
            return (null != dialog) && dialog.isShowing();
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        /**
         * Forwards the flag to the lifecycle object created in the constructor; the flag names
         * dismissal at pause.
         */
        public Builder setLifeCycleEnabled(boolean enableDismissAtPause) {
            this.lifeCycle.setDismissAtPause(enableDismissAtPause);
            return this;
        }
    }

}
