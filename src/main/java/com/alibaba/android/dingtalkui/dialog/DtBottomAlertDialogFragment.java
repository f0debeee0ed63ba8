/*
 * Shows an alert as a bottom sheet with a title, a message, an optional icon and up to two
 * buttons. The fragment inflates a fixed content layout. The Builder supplies an IBottomDialog
 * callback that fills that layout from the builder's values, and the base onCreateDialog calls it
 * after setting the content view. A button click calls the stored listener with the fragment's
 * dialog and the button constant, then dismisses the fragment.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.dialog.interfaces.IBottomDialog;
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.android.dingtalkui.utils.DtUIUtils;
import com.alibaba.android.dingtalkui.widget.button.DtButton;

/**
 * 底部Alert弹框，通过 {@link Builder} 来构建
 */
public class DtBottomAlertDialogFragment extends DtBottomDialogFragment {

    private static final String TAG = "AlertBottomDialog";


    @Override
    protected View createContentView(Context context, Dialog dialog) {
        // This only inflates the layout; contentCallback fills the texts and buttons afterwards in
        // the base onCreateDialog.
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout._ui_private_alert_bottom_dialog_content, null);
    }

    /**
     * Only the callback is stored. Nothing is copied, so the callback reads the builder's values
     * at the time it runs.
     */
    public static DtBottomAlertDialogFragment newInstance(final IBottomDialog contentCallback) {
        DtBottomAlertDialogFragment fragment = new DtBottomAlertDialogFragment();
        fragment.contentCallback = contentCallback;
        return fragment;
    }

    public static class Builder extends BaseBottomDialogBuilder<Builder> {

        public Builder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager);
        }

        @Override
        protected DialogFragment createFragment() {
            // Lets the anonymous callback call the builder's getters through an explicit
            // reference.
            final Builder self = this;
            // Inside the callback, fragment is the builder's field, read when the callback runs.
            // It therefore refers to this instance, assigned here before any dialog is created.
            fragment = DtBottomAlertDialogFragment.newInstance(new IBottomDialog() {
                @Override
                public void show(Context context, View contentView) {

                    DtUIUtils.setText((TextView) contentView.findViewById(R.id.dialog_header_title), self.getTitle());
                    DtUIUtils.setText((TextView) contentView.findViewById(R.id.dialog_header_message), self.getMessage());

                    DtIconFontTextView dticonText = (DtIconFontTextView) contentView.findViewById(R.id.dialog_header_icon);
                    if (!TextUtils.isEmpty(self.getIconText())) {
                        dticonText.setText(self.getIconText());
                        dticonText.setVisibility(View.VISIBLE);
                    } else {
                        dticonText.setVisibility(View.GONE);
                    }

                    // 设置按钮区域
                    View buttonPanel = contentView.findViewById(R.id.dialog_button_panel);
                    View spaceView = buttonPanel.findViewById(R.id.spacer);
                    // If no button has text, the whole panel is hidden. Otherwise each button is
                    // set up on its own, and the spacer shows only when both exist. For example,
                    // only positive "OK" leaves button2 and the spacer gone.
                    if (hasAnyButton()) {
                        buttonPanel.setVisibility(View.VISIBLE);
                        // Negative goes to button2 and positive to button1, each reporting the
                        // matching DialogInterface constant.
                        setupButton(fragment, (DtButton) contentView.findViewById(R.id.button2), self.getNegativeText(),
                                self.getNegativeListener(), DialogInterface.BUTTON_NEGATIVE);
                        setupButton(fragment, (DtButton) contentView.findViewById(R.id.button1), self.getPositiveText(),
                                self.getPositiveListener(), DialogInterface.BUTTON_POSITIVE);
                        if (hasBothButtons()) {
                            spaceView.setVisibility(View.VISIBLE);
                        } else {
                            spaceView.setVisibility(View.GONE);
                        }
                    } else {
                        buttonPanel.setVisibility(View.GONE);
                    }
                }
            });
            return fragment;
        }

        /**
         * Returns without doing anything if the fragment or button is null. A non-empty text shows
         * the button, and a click calls the listener (if any) with the current dialog and
         * buttonType, then dismisses. An empty text hides the button and clears any earlier click
         * listener.
         */
        private void setupButton(final DialogFragment fragment, DtButton button, String buttonText,
                                 final DialogInterface.OnClickListener listener, final int buttonType) {
            if (fragment == null || button == null) {
                return;
            }
            if (!TextUtils.isEmpty(buttonText)) {
                button.setVisibility(View.VISIBLE);
                button.setText(buttonText);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onClick(fragment.getDialog(), buttonType);
                        }
                        // Dismiss runs after the listener, so the listener receives the dialog
                        // before it is closed.
                        fragment.dismiss();
                    }
                });
            } else {
                button.setVisibility(View.GONE);
                button.setOnClickListener(null);
            }
        }

        @Override
        protected String getFragmentTag() {
            return TAG;
        }
    }
}
