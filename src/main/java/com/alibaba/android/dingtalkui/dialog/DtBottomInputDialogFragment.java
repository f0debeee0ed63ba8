/*
 * Builds a bottom dialog whose content is an inflated layout with a header title, a message, an
 * editable text field and up to two buttons. The Builder keeps the initial text, hint and input
 * type in the shared params slots extraText, extraTitle and selectedItem. createFragment hands the
 * fragment an IBottomDialog callback that fills the content view when its show method runs. That
 * callback also stores the EditText on the Builder, so getInputText returns live text only after
 * the content has been shown. Each button press calls its listener with the fragment's dialog and
 * then dismisses the fragment.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.dialog.interfaces.IBottomDialog;
import com.alibaba.android.dingtalkui.utils.DtUIUtils;
import com.alibaba.android.dingtalkui.widget.button.DtButton;

/**
 * Supplies only the content layout; the rest of the dialog's behaviour is inherited from
 * DtBottomDialogFragment.
 */
public class DtBottomInputDialogFragment extends DtBottomDialogFragment {
    private static final String DIALOG_TAG = "InputBottomDialog";

    @Override
    protected View createContentView(Context context, Dialog dialog) {
        // Inflated with a null parent, so the root's layout params from XML are not applied here;
        // the code that attaches the view supplies them.
        return LayoutInflater.from(context).inflate(R.layout._ui_private_input_bottom_dialog_content, null);
    }

    /**
     * get a new instance of Bottom InputDialogFragment
     */
    public static DtBottomInputDialogFragment newInstance(IBottomDialog callback) {
        DtBottomInputDialogFragment dialogFragment = new DtBottomInputDialogFragment();
        // The callback lives only in this field, not in the fragment's arguments Bundle.
        dialogFragment.contentCallback = callback;
        return dialogFragment;
    }

    public static class Builder extends BaseBottomDialogBuilder<Builder> {
        /**
         * Stays null until the show callback runs and assigns it, which is why getInputText checks
         * it for null.
         */
        private EditText inputView;

        public Builder(Context context, FragmentManager manager) {
            super(context, manager);
        }

        public Builder setText(String text) {
            // Initial text reuses the shared extraText slot of the params, since this builder has
            // no field of its own for it.
            params.extraText = text;
            return this;
        }

        public Builder setText(int resId) {
            // The string is resolved at call time through params.context, so the stored text is a
            // plain String from then on.
            params.extraText = params.context.getString(resId);
            return this;
        }

        final String getText() {
            return params.extraText;
        }

        public Builder setHint(String hint) {
            // The hint is kept in the extraTitle slot and read back by getHint when the content is
            // filled.
            params.extraTitle = hint;
            return this;
        }

        public Builder setHint(int resId) {
            params.extraTitle = params.context.getString(resId);
            return this;
        }

        final String getHint() {
            return params.extraTitle;
        }

        public Builder setInputType(Integer inputType) {
            // The input type is kept in selectedItem; leaving it null keeps whatever input type
            // the layout declares.
            params.selectedItem = inputType;
            return this;
        }

        final Integer getInputType() {
            return params.selectedItem;
        }

        /**
         * 获取 输入框内 输入的文字
         */
        public String getInputText(){
            // Returns an empty string before the dialog has been shown, or if the field's text is
            // null.
            if(inputView != null && inputView.getText() != null){
                return inputView.getText().toString();
            }else{
                return "";
            }

        }


        @Override
        protected DialogFragment createFragment() {
            // Captured so the anonymous IBottomDialog reads this Builder's getters when show runs
            // later.
            final Builder self = this;
            fragment = newInstance(new IBottomDialog() {
                @Override
                public void show(Context context, View contentView) {
                    DtUIUtils.setText((TextView) contentView.findViewById(R.id.dialog_header_title), self.getTitle());
                    DtUIUtils.setText((TextView) contentView.findViewById(R.id.dialog_header_message), self.getMessage());
                    // 初始化输入框
                    inputView = (EditText) contentView.findViewById(R.id.dialog_header_input);
                    inputView.setHint(self.getHint());
                    inputView.setText(self.getText());
                    // 设置光标的位置到末尾
                    inputView.setSelection(self.getText() != null ? self.getText().length() : 0);
                    if (self.getInputType() != null) {
                        inputView.setInputType(self.getInputType());
                    }
                    View buttonPanel = contentView.findViewById(R.id.dialog_button_panel);
                    View spacer = buttonPanel.findViewById(R.id.spacer);
                    // With no button text at all, the whole panel is hidden instead of showing an
                    // empty row.
                    if (hasAnyButton()) {
                        buttonPanel.setVisibility(View.VISIBLE);
                        DtButton negativeButton = (DtButton) contentView.findViewById(R.id.button2);
                        // setButton hides either button whose text is empty, so one configured
                        // button leaves the other gone.
                        setButton(fragment, negativeButton, self.getNegativeText(), self.getNegativeListener(), DialogInterface.BUTTON_NEGATIVE);

                        DtButton positiveButton = (DtButton) contentView.findViewById(R.id.button1);
                        setButton(fragment, positiveButton, self.getPositiveText(), self.getPositiveListener(), DialogInterface.BUTTON_POSITIVE);

                        // The spacer separates two visible buttons and is removed when only one is
                        // shown.
                        if (hasBothButtons()) {
                            spacer.setVisibility(View.VISIBLE);
                        } else {
                            spacer.setVisibility(View.GONE);
                        }
                    } else {
                        buttonPanel.setVisibility(View.GONE);
                    }
                }
            });
            return fragment;
        }

        private void setButton(final DialogFragment fragment, DtButton button, String title, final DialogInterface.OnClickListener listener, final int which) {
            if (fragment == null || button == null) {
                return;
            }
            // An empty or null title hides the button and clears its click listener, so a reused
            // view keeps no earlier handler.
            if (!TextUtils.isEmpty(title)) {
                button.setVisibility(View.VISIBLE);
                button.setText(title);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The listener receives the fragment's current dialog and which,
                            // either DialogInterface.BUTTON_NEGATIVE (-2) or BUTTON_POSITIVE (-1).
                            listener.onClick(fragment.getDialog(), which);
                        }
                        // Dismissal follows every click, so a listener cannot keep the dialog
                        // open.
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
            return DIALOG_TAG;
        }
    }
}
