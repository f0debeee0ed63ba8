package com.alibaba.taurus.uikit.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's message dialog: a title, a message, an optional one-line input and a positive and a
 * negative button, on AppCompat's AlertDialog. The builder keeps the input, so a button's
 * listener reads the typed text through {@link Builder#getInputText()}.
 */
public class TaurusDialog extends AlertDialog {

    protected TaurusDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private boolean cancelable = true;
        private boolean inputEnabled;
        private int inputMaxLength;
        private CharSequence inputHint;
        private EditText input;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            return setTitle(context.getText(titleId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setContent(CharSequence message) {
            return setMessage(message);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositive(CharSequence text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(text, listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegative(CharSequence text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(text, listener);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Shows a one-line input under the message. */
        public Builder setInputEnabled(boolean enabled) {
            this.inputEnabled = enabled;
            return this;
        }

        public Builder setShowInput(boolean show) {
            return setInputEnabled(show);
        }

        /** Limits the input to this many characters, and shows it. */
        public Builder setInputMaxLength(int maxLength) {
            this.inputMaxLength = maxLength;
            return setInputEnabled(true);
        }

        /** The hint of the input, which this shows. */
        public Builder setInputHint(CharSequence hint) {
            this.inputHint = hint;
            return setInputEnabled(true);
        }

        /** The text typed into the input; empty before the dialog is made or without an input. */
        public String getInputText() {
            return input == null ? "" : input.getText().toString();
        }

        public String getInputValue() {
            return getInputText();
        }

        public TaurusDialog create() {
            TaurusDialog dialog = new TaurusDialog(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (inputEnabled) {
                input = new EditText(context);
                input.setSingleLine(true);
                input.setHint(inputHint);
                if (inputMaxLength > 0) {
                    input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputMaxLength)});
                }
                int margin = Math.round(20 * context.getResources().getDisplayMetrics().density);
                dialog.setView(input, margin, 0, margin, 0);
            }
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            dialog.setCancelable(cancelable);
            return dialog;
        }

        public TaurusDialog show() {
            TaurusDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
