/*
 * Builds a two-choice dialog from the dialog_update_permission layout, whose grant and ban views
 * report BUTTON_POSITIVE and BUTTON_NEGATIVE to listeners set on a Builder. Callers fill the
 * Builder, then call create(), which inflates the layout, binds each view that has a listener, and
 * returns the dialog that is also handed back to those listeners. The Builder keeps the dialog it
 * created, so its dismiss and cancel helpers work only after create() has run.
 */
package com.alibaba.taurus.core.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.taurus.core.R;

/**
 * The Builder below creates it through the themed constructor with R.style.DGDialogTheme.
 */
public class DialogUpdatePermission extends Dialog {
    public DialogUpdatePermission(Context context) {
        super(context);
    }

    public DialogUpdatePermission(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the listeners that create() binds and the dialog that create() returns.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String tipText;
        private String subtitle;
        private String hintText;
        private String message;
        private View contentView;

        private OnClickListener banListener;
        private OnClickListener grantListener;
        private OnClickListener neutralListener;

        /**
         * Assigned by create() and null before it, so dismiss, setCanceledOnTouchOutside and
         * setCancelable must follow create().
         */
        private DialogUpdatePermission dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // The resource must be unstyled text, because the CharSequence from getText is cast to
            // String.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Runs when the grant view is tapped, receiving the dialog and BUTTON_POSITIVE; the click
         * handler does not close the dialog, so the listener has to dismiss or cancel it.
         */
        public Builder setGrantPermissionListener(
                DialogInterface.OnClickListener listener) {
            this.grantListener = listener;
            return this;
        }
        /**
         * Runs when the ban view is tapped, receiving the dialog and BUTTON_NEGATIVE; as with
         * grant, closing the dialog is left to the listener.
         */
        public Builder setBanPermissionListener(
                DialogInterface.OnClickListener listener) {
            this.banListener = listener;
            return this;
        }
        public void dismiss() {
            dialog.dismiss();
        }

        public void setCanceledOnTouchOutside(Boolean cancel) {
            dialog.setCanceledOnTouchOutside(cancel);
        }

        public void setCancelable(Boolean cancel) {
            dialog.setCancelable(cancel);
        }

        /**
         * Each call builds a new dialog and replaces the stored one, so the helpers and the
         * listeners then act on the newest dialog.
         */
        public DialogUpdatePermission create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new DialogUpdatePermission(context,
                    R.style.DGDialogTheme);
            View layout = inflater.inflate(R.layout.dialog_update_permission, null);
            DisplayMetrics outMetrics = new DisplayMetrics();
            WindowManager.LayoutParams wl = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.addContentView(layout, wl);
            // A view whose listener is null at this point gets no click handler, so tapping it
            // does nothing.
            if (grantListener != null) {
                layout.findViewById(R.id.tv_grant_permission).setOnClickListener(new
                                                                                       View.OnClickListener() {

                                                                               @Override
                                                                               public void onClick(View arg0) {
                                                                                   grantListener
                                                                                           .onClick(
                                                                                                   dialog, DialogInterface.BUTTON_POSITIVE);
                                                                               }
                                                                           });
            }
            if (banListener != null) {
                layout.findViewById(R.id.tv_ban_permission).setOnClickListener(new
                                                                                       View.OnClickListener() {

                                                                               @Override
                                                                               public void onClick(View arg0) {
                                                                                   banListener
                                                                                           .onClick(
                                                                                                   dialog, DialogInterface.BUTTON_NEGATIVE);
                                                                               }
                                                                           });
            }
            dialog.setContentView(layout);
            // Outside taps never close the dialog, while back-press cancel keeps Dialog's default
            // unless setCancelable is called later.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
