package com.obravex.patternlock.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog of the lock screens built around a given content view: click handlers by view id, a
 * dismiss listener, centred or at the bottom (position type 1). The builder keeps the dialog it
 * created, so a handler can reach and close it through the builder.
 */
public class CustomDialog extends Dialog {

    private CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private View contentView;
        private int theme;
        private int positionType;
        private boolean cancelable = true;
        private boolean notifyDismiss;
        private DialogInterface.OnDismissListener dismissListener;
        private final SparseArray<View.OnClickListener> clickListeners = new SparseArray<>();
        private CustomDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        /**
         * 1 puts the dialog at the bottom, full width; anything else centres it.
         */
        public Builder setPositionType(int positionType) {
            this.positionType = positionType;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnClickListener(int viewId, View.OnClickListener listener) {
            clickListeners.put(viewId, listener);
            if (contentView != null) {
                View view = contentView.findViewById(viewId);
                if (view != null) {
                    view.setOnClickListener(listener);
                }
            }
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            if (dialog != null) {
                dialog.setOnDismissListener(listener);
            }
            return this;
        }

        public void setNotifyDismiss(boolean notifyDismiss) {
            this.notifyDismiss = notifyDismiss;
        }

        public boolean shouldNotifyDismiss() {
            return notifyDismiss;
        }

        public CustomDialog getDialog() {
            return dialog;
        }

        public void dismiss() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        public CustomDialog create() {
            dialog = new CustomDialog(context, theme);
            if (contentView != null) {
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                dialog.setContentView(contentView);
                for (int i = 0; i < clickListeners.size(); i++) {
                    View view = contentView.findViewById(clickListeners.keyAt(i));
                    if (view != null) {
                        view.setOnClickListener(clickListeners.valueAt(i));
                    }
                }
            }
            dialog.setCancelable(cancelable);
            dialog.setOnDismissListener(dismissListener);
            Window window = dialog.getWindow();
            if (window != null && positionType == 1) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }
}
