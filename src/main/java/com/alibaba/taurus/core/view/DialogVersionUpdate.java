/*
 * Builds the upgrade prompt dialog from texts and listeners collected on a Builder. create()
 * inflates upgrade_check_new_version_dialog, fills title, version and HTML content only when each
 * is non-empty, and sets the app icon. It then wires the right and left buttons to the positive
 * and negative listeners and sizes the window to full width with 48dp side padding. The left
 * button can be hidden for forced upgrades, and the Builder keeps the dialog it created, so its
 * dismiss and cancel helpers need create() first.
 */
package com.alibaba.taurus.core.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.dinggov.util.AppInfoHelper;
import com.alibaba.dinggov.util.TextViewUnderLineInterceptUtils;
import com.alibaba.taurus.core.R;

public class DialogVersionUpdate extends Dialog {

    public DialogVersionUpdate(Context context) {
        super(context);
    }

    public DialogVersionUpdate(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Texts and listeners are applied to the views when create() runs.
     */
    public static class Builder {
        private Context context;
        private String version;
        private String content;
        private String title;
        private String positiveText;
        private String middleText;
        private String negativeText;
        private View customView;
        /**
         * When true, create() sets the left button GONE; when false it sets it VISIBLE.
         */
        private boolean hideNegativeButton = false;

        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener middleListener;

        /**
         * Assigned by create() and null before it.
         */
        private DialogVersionUpdate dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder setVersion(int version) {
            // The resource must be unstyled text, because the CharSequence from getText is cast to
            // String.
            this.version = (String) context.getText(version);
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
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

        public Builder setCustomView(View v) {
            this.customView = v;
            return this;
        }

        /**
         * Set the positive button resource and its listener
         */
        public Builder setPositiveButton(int positiveText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveText);
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setHideNegativeButton(boolean hideNegativeButton) {
            this.hideNegativeButton = hideNegativeButton;
            return this;
        }

        /**
         * Set the negative button resource and its listener
         */
        public Builder setNegativeButton(int negativeText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeText);
            this.negativeListener = listener;
            return this;
        }

        /**
         * Set the 中间 button text and its listener
         */
        public Builder setMiddleButton(String mText,
                                       DialogInterface.OnClickListener listener) {
            this.middleText = mText;
            this.middleListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Valid only after create(), since dialog is null before it.
         */
        public void dismiss() {
            dialog.dismiss();
        }

        public void setCanceledOnTouchOutside(Boolean cancel) {
            dialog.setCanceledOnTouchOutside(cancel);
        }

        public void setCancelable(Boolean cancel) {
            dialog.setCancelable(cancel);
        }


        public DialogVersionUpdate create() {
            // Each call builds a new dialog and replaces the stored one; the button handlers pass
            // that new dialog to the listeners.
            dialog = new DialogVersionUpdate(context, R.style.DGDialogTheme);
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.upgrade_check_new_version_dialog, null);
            WindowManager.LayoutParams wl = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.addContentView(layout, wl);
            // set the dialog title
            boolean isEmpty = TextUtils.isEmpty(title);
            // A null or empty title leaves the title view as inflated.
            if (!isEmpty) {
                layout.findViewById(R.id.upgrade_check_new_version_tv_title).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.upgrade_check_new_version_tv_title)).setText(title);
            }

            isEmpty = TextUtils.isEmpty(version);
            if (!isEmpty) {
                layout.findViewById(R.id.upgrade_check_new_version_tv_version).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.upgrade_check_new_version_tv_version)).setText(version);
            }

            isEmpty = TextUtils.isEmpty(content);
            if (!isEmpty) {
                TextView tv = ((TextView) layout.findViewById(R.id.upgrade_check_new_version_tv_content));
                // Lets long release notes scroll inside the text view.
                tv.setMovementMethod(ScrollingMovementMethod.getInstance());
                // Html.fromHtml folds plain newlines into spaces, so they become <br> first; for
                // example, two lines of notes joined by a newline still render on two lines.
                content = content.replace("\n", "<br>");
                tv.setText(Html.fromHtml(content));
                TextViewUnderLineInterceptUtils.interceptLinks(tv, context.getResources().getColor(R.color.taurusColorBlue), true);
            }
            ImageView iconIv = ((ImageView) layout.findViewById(R.id.iv_launcher_icon));
            // When no icon is found, the image from the layout stays.
            Drawable drawable = AppInfoHelper.getAppIcon(context);
            if (null != drawable) {
                iconIv.setImageDrawable(drawable);
            }

            // set the confirm button
            TextView rightBtn = (TextView) layout
                    .findViewById(R.id.dialog_right);
            // Text is replaced only when non-empty, so otherwise the layout's own label remains.
            if (!TextUtils.isEmpty(positiveText)) {

                rightBtn.setText(positiveText);
            }
            // Without a listener no click handler is set, so the button does nothing, not even
            // dismiss the dialog.
            if (positiveListener != null) {
                rightBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (null == positiveListener) {
                            dialog.dismiss();
                        } else {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                });
            }
            // set the cancel button
            TextView leftBtn = (TextView) layout
                    .findViewById(R.id.dialog_left);
            if (!TextUtils.isEmpty(negativeText)) {
                leftBtn.setText(negativeText);
            }

            if (negativeListener != null) {
                leftBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (null == negativeListener) {
                            dialog.dismiss();
                        } else {
                            negativeListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    }
                });
            }

            // GONE rather than INVISIBLE, so the hidden left button takes no space.
            leftBtn.setVisibility(hideNegativeButton ? View.GONE : View.VISIBLE);

            dialog.setContentView(layout);
            // Outside taps never close it; callers set back-press cancel separately, as
            // CheckUpgradeDialog does.
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                // 48dp side padding on the decor view, with MATCH_PARENT width, makes the dialog
                // span the screen minus 48dp on each side; on a 360dp-wide screen the content is
                // 264dp wide.
                int padding = AndroidUtil.dpToPx(context, 48.0F);
                window.getDecorView().setPadding(padding, 0, padding, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
            return dialog;
        }
    }
}
