/*
 * Builds a text-input alert dialog. The builder stores initial text, a hint, an optional input
 * type and a String result callback in its params. createHeaderView inflates the header, applies
 * those values to the EditText and keeps that EditText in the inputView field. The positive
 * button's listener reads the text from that field when it is clicked. The header must therefore
 * be built before a click, or the callback receives an empty string.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.dialog.interfaces.IDtDialogResult;
import com.alibaba.android.dingtalkui.utils.DtUIUtils;

/**
 * 可输入文本的警告框
 */
public class DtInputDialogFragment extends DtCommonDialogFragment {

    /**
     * Returned by getFragmentTag() as the tag of this dialog's fragment.
     */
    private static final String TAG = "InputDialog";

    public static class Builder extends BaseDialogBuilder<Builder> {

        public Builder(Context context, FragmentManager parentFragmentManager) {
            super(context, parentFragmentManager);
        }

        @Override
        protected String getFragmentTag() {
            return TAG;
        }

        /**
         * This is state shared between createHeaderView, which assigns it, and the positive click
         * listener, which reads it; it is null until the header exists.
         */
        private EditText inputView;

        public Builder setInitialText(String initialText) {
            this.params.initialText = initialText;
            return this;
        }

        public Builder setInitialTextRes(int textRes) {
            // The resource is resolved right away with the builder's context, so the stored value
            // is already a String.
            this.params.initialText = this.params.context.getString(textRes);
            return this;
        }

        final String getInitialText() {
            return this.params.initialText;
        }

        public Builder setHint(String textHint) {
            this.params.hint = textHint;
            return this;
        }

        public Builder setHintRes(int textHintRes) {
            // Resolved at call time, like setInitialTextRes.
            this.params.hint = this.params.context.getString(textHintRes);
            return this;
        }

        final String getHint() {
            return this.params.hint;
        }

        /**
         * Boxed so that null means the EditText keeps the input type from its layout.
         */
        public Builder setInputType(Integer inputType) {
            this.params.inputType = inputType;
            return this;
        }

        final Integer getInputType() {
            return this.params.inputType;
        }


        public Builder setResultCallback(IDtDialogResult<String> callback) {
            // Captured once in configureButtons, so it must be set before the buttons are
            // configured.
            this.params.resultCallback = callback;
            return this;
        }

        final IDtDialogResult<String> getResultCallback() {
            return this.params.resultCallback;
        }

        /**
         * 输入弹窗的头部布局
         *
         * @param context 上下文
         * @return 视图
         */
        @Override
        protected View createHeaderView(Context context) {
            final LayoutInflater lif = LayoutInflater.from(context);
            final View headerView = lif.inflate(R.layout._ui_private_dialog_input_header, null);
            final TextView title = headerView.findViewById(R.id.dialog_header_title);
            final TextView message = headerView.findViewById(R.id.dialog_header_message);
            DtUIUtils.setText(title, getTitle());
            DtUIUtils.setText(message, getMessage());
            // TextUtils.isEmpty is true for null or "". Without a title the message takes the
            // level1 colour, and with a title it takes the level2 colour.
            if (TextUtils.isEmpty(getTitle())) {
                message.setTextColor(ContextCompat.getColor(context, R.color.ui_common_level1_base_color));
            } else {
                message.setTextColor(ContextCompat.getColor(context, R.color.ui_common_level2_base_color));
            }
            inputView = headerView.findViewById(R.id.dialog_header_input);
            inputView.setHint(getHint());
            inputView.setText(getInitialText());
            // Puts the cursor after the initial text, so "abc" gives position 3, while null gives
            // 0.
            inputView.setSelection(getInitialText() != null ? getInitialText().length() : 0);
            // The input type is applied only when it was set explicitly.
            if (getInputType() != null) {
                inputView.setInputType(getInputType());
            }

            return headerView;
        }

        /**
         * 输入弹框的确认、取消按钮都是必须的, 确认操作需回传调用方输入的文本信息, 不使用{@link #getPositiveListener()}回调
         *
         * @param context 上下文
         * @param builder 构造器
         */
        @Override
        protected void configureButtons(final Context context, final AlertDialog.Builder builder) {
            // Read into a local once, so changing the callback afterwards has no effect on this
            // dialog.
            final IDtDialogResult<String> resultCallback = getResultCallback();
            builder
                    .setPositiveButton(getPositiveText(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            if (resultCallback != null) {
                                // The text is read when the button is clicked, not when the dialog
                                // is built; if inputView was never assigned, the callback gets "",
                                // and with no callback nothing happens.
                                resultCallback.onResult(inputView != null ? inputView.getText().toString() : "");
                            }
                        }
                    })
                    .setNegativeButton(getNegativeText(), getNegativeListener());
        }

    }
}
