package com.alibaba.taurus.account.kit.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.taurus.R;

/**
 * The privacy agreement shown before the app starts its services: the agreement text with an agree
 * and a disagree button, each handing the dialog to the listener that its Builder was given.
 */
public class PrivacyAgreementDialog extends TaurusCustomDialog {

    protected PrivacyAgreementDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private DialogInterface.OnClickListener agreeListener;
        private DialogInterface.OnClickListener disagreeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnAgreeListener(DialogInterface.OnClickListener listener) {
            this.agreeListener = listener;
            return this;
        }

        public Builder setOnDisagreeListener(DialogInterface.OnClickListener listener) {
            this.disagreeListener = listener;
            return this;
        }

        public PrivacyAgreementDialog create() {
            PrivacyAgreementDialog dialog = new PrivacyAgreementDialog(context);
            dialog.setTitle(context.getText(R.string.account_privacy_agreement_tip_title));
            dialog.setMessage(context.getText(R.string.account_login_privacy_agreement));
            dialog.setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), agreeListener);
            dialog.setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), disagreeListener);
            return dialog;
        }
    }
}
