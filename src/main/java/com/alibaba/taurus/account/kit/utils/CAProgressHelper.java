/*
 * Shows a transparent progress dialog bound to an Activity and reconfigures it in place when it is
 * already visible. Each show call builds the layout from a ProgressOption and an optional message.
 * dismiss releases the dialog. One helper owns at most one dialog at a time, and the field is set
 * back to null after each dismiss so that the next show creates a new one.
 */
package com.alibaba.taurus.account.kit.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.taurus.account.kit.R;

public class CAProgressHelper {

    private DialogBackCallback backCallback;

    public static interface DialogBackCallback {
        public void onBack();
    }

    private Dialog dialog;

    public void show(Context context) {
        showWithOption(context, new ProgressOption());
    }

    public void showWithMessage(Context context, String message) {
        ProgressOption option = new ProgressOption();
        showWithOptionAndMessage(context, option, message);
    }

    public void showWithOption(Context context, ProgressOption option) {
        showWithOptionAndMessage(context, option, null);
    }

    /**
     * Only one level of ContextWrapper is unwrapped. If the context is still not an Activity, or
     * the Activity is finishing, nothing is shown and nothing reports this to the caller.
     */
    public void showWithOptionAndMessage(Context context, ProgressOption option, String message) {
        if (!(context instanceof Activity)) {
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
                if (!(context instanceof Activity)) {
                    return;
                }
            } else {
                return;
            }
        }
        if (((Activity) context).isFinishing()) {
            return;
        }
        if (isShowing()) {
            // An already visible dialog is reused, so a repeated call only changes its content and
            // window settings and does not stack a second dialog.
            configDialog(option, message);
        } else {
            dialog = new Dialog(context);
            // The back-key listener is attached only when the dialog is created. A callback set
            // after the dialog is showing has no effect until the next new dialog.
            if (backCallback != null) {
                dialog.setOnKeyListener((dialog, keyCode, event) -> {
                    return onDialogKey(dialog, keyCode, event);
                });
            }
            //设置dialog透明
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            configDialog(option, message);
            dialog.show();
        }
    }

    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Checking the repeat count handles only the first press, so holding the back key does not
        // fire onBack more than once. Returning true consumes the key, so the default cancel path
        // and its cancel listener do not run for that press.
        if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
            dialog.dismiss();
            backCallback.onBack();
            return true;
        }
        return false;
    }

    public Dialog getDialog() {
        return dialog;
    }

    private void configDialog(ProgressOption option, String message) {
        // The content view is set again on every call, which resets the text to the layout's own
        // when the message is empty.
        dialog.setContentView(R.layout.ca_progress_bar_dialog);

        ProgressBar progressBar = dialog.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(message)) {
            TextView msgView = dialog.findViewById(R.id.text);
            msgView.setText(message);
        }

        dialog.setCancelable(option.cancelable);
        dialog.setCanceledOnTouchOutside(option.canceledOnTouchOutside);
        // This replaces any listener given earlier through setCancelListener, even with null when
        // the option has none.
        dialog.setOnCancelListener(option.cancelListener);

        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        // A width above zero sizes the window and stretches the container to fill it. With the
        // default of 0 the window keeps its own size. Height works the same way below.
        if (option.width > 0) {
            wl.width = option.width;
            dialog.findViewById(R.id.cun_progress_bar_container).getLayoutParams().width = LayoutParams.MATCH_PARENT;
        }

        if (option.height > 0) {
            wl.height = option.height;
            dialog.findViewById(R.id.cun_progress_bar_container).getLayoutParams().height = LayoutParams.MATCH_PARENT;
        }

        // Zero means "not set", so the window keeps its default gravity. Dim works the same way: 0
        // leaves the theme's dim unchanged.
        if (option.gravity > 0) {
            wl.gravity = option.gravity;
        }

        dialog.getWindow().setAttributes(wl);
        if (option.dimAmount > 0f) {
            dialog.getWindow().setDimAmount(option.dimAmount);
        }
    }

    /**
     * 关闭dialog
     */
    public void dismiss() {
        if (dialog != null) {
            // When the host is below CREATED, destroyed, or finishing, the dialog is not dismissed
            // and only the reference is dropped. Any exception thrown by dismiss is caught and
            // printed.
            if (dialog.getContext() instanceof Activity) {
                if (dialog.getContext() instanceof LifecycleOwner && !((LifecycleOwner) dialog.getContext()).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    dialog = null;
                    return;
                }
                if (((Activity) dialog.getContext()).isDestroyed() || ((Activity) dialog.getContext()).isFinishing()) {
                    dialog = null;
                    return;
                }
            }
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog = null;
    }

    /**
     * This only affects a dialog that currently exists. The next configDialog call overwrites it
     * with the option's listener.
     */
    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        if (dialog != null) {
            dialog.setOnCancelListener(cancelListener);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setBackCallback(DialogBackCallback callback) {
        this.backCallback = callback;
    }

    public static class ProgressOption {
        interface TimeOutCallback {
            void onTimeOut();
        }

        /**
         * {@link Dialog#setCancelable(boolean)}
         */
        public boolean cancelable = true;

        /**
         * {@link Dialog#setCanceledOnTouchOutside(boolean)}
         */
        public boolean canceledOnTouchOutside = false;

        /**
         * {@link Dialog#setOnCancelListener(DialogInterface.OnCancelListener)}
         */
        public DialogInterface.OnCancelListener cancelListener;

        /**
         * 指定window宽度, 默认0, 设置此值后必须保证 {@link #width} <= 屏幕宽度
         */
        public int width;

        /**
         * 指定window高度, 默认0, 设置此值后必须保证 {@link #height} <= 屏幕高度
         */
        public int height;
        /**
         * 窗口gravity
         */
        public int gravity;
        /**
         * 背景昏暗程度
         */
        public float dimAmount;

        /**
         * 倒计时回调
         */
        public TimeOutCallback timeOutCallback;
        /**
         * 弹窗倒计时
         */
        public int timeOut;

        /**
         * Turns on both flags so that tapping outside the dialog cancels it.
         */
        public ProgressOption enableCancelOnTouchOutside() {
            this.cancelable = true;
            this.canceledOnTouchOutside = true;
            return this;
        }
    }
}
