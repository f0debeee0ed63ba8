/*
 * Builds a modal dialog that shows a formatted CA certificate agreement, with a clickable, colored
 * link on its first 《...》 span. Its two buttons hand the dialog and a standard button id to
 * caller-supplied listeners. Listeners are set on the Builder first; build() then inflates the
 * layout, fills the title and body text, and wires the buttons. The Builder keeps the last dialog
 * it built, and its dismiss and flag setters act on that instance.
 */
package com.alibaba.taurus.account.kit.verify.ca;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.alibaba.dinggov.util.AppInfoUtil;
import com.alibaba.dinggov.util.AppUtil;
import com.alibaba.taurus.account.kit.R;
import com.alibaba.taurus.activity.PrivacyAgreementDetailActivity;

public class CertAgreementDialog extends AppCompatDialog {

    /**
     * Private so instances come only from Builder.build, which always applies the DGDialogTheme
     * style.
     */
    private CertAgreementDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;

        private OnClickListener positiveListener;

        private OnClickListener negativeListener;

        /**
         * Null until build() runs. dismiss, setCanceledOnTouchOutside and setCancelable
         * dereference it, so they must be called after build; their Boolean arguments are unboxed,
         * so null also fails.
         */
        private CertAgreementDialog dialog;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(OnClickListener listener) {
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(OnClickListener listener) {
            negativeListener = listener;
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
         * Each call creates a new dialog and replaces the stored one. Listeners are read at this
         * moment, so setting them after build has no effect on the built dialog.
         */
        public CertAgreementDialog build() {
            dialog = new CertAgreementDialog(context, R.style.DGDialogTheme);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.dialog_ca_agreement, null);
            ((TextView) view.findViewById(R.id.dialog_title)).setText(AppUtil.getAppName(context) + context.getString(R.string.account_ca_agreement_title));
            dialog.addContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
            TextView infoTV = view.findViewById(R.id.dialog_info);
            setAgreementText(context, infoTV);
            // A button whose listener is null gets no click handler and does nothing when tapped.
            if (positiveListener != null) {
                view.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            if (negativeListener != null) {
                view.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }

            dialog.setContentView(view);
            // Only outside taps are blocked here; back-press cancel stays on unless the caller
            // also calls setCancelable(false).
            dialog.setCanceledOnTouchOutside(false);

            return dialog;
        }


        private void setAgreementText(Context context, TextView infoTV) {
            // The content string takes four arguments in order: app name, company, information
            // center and website.
            final String formatText = String.format(context.getResources().getString(R.string.account_ca_agreement_content),
                    AppUtil.getAppName(context),
                    context.getResources().getString(R.string.ca_agreement_company),
                    context.getResources().getString(R.string.ca_agreement_info_center),
                    context.getResources().getString(R.string.ca_agreement_website));
            int privacyColor = ContextCompat.getColor(context, R.color.taurusColorBlue);

            // The first 《...》 part of the text links to the privacy agreement
            SpannableStringBuilder text = new SpannableStringBuilder(formatText);
            int secAgreementStart = formatText.indexOf("《");
            int secAgreementEnd = formatText.indexOf("》") + 1;
            // Worked example: for "Read 《Terms》 now", start is 5 and end is 12, so the span covers
            // both brackets and the title. With no "》", indexOf gives -1, end becomes 0 and no
            // span is set.
            boolean isSecurityAgreement = secAgreementEnd > 1;
            if (isSecurityAgreement) {
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // Opens the privacy detail screen only when the configured URL is
                        // non-empty; otherwise the tap is ignored.
                        String agreementUrl = AppInfoUtil.getPrivacyAgreementUrl();
                        if (!TextUtils.isEmpty(agreementUrl)) {
                            context.startActivity(PrivacyAgreementDetailActivity.createIntent(context, agreementUrl));
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, secAgreementStart, secAgreementEnd,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                text.setSpan(
                        new ForegroundColorSpan(privacyColor),
                        secAgreementStart, secAgreementEnd,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }

            // LinkMovementMethod is what lets the TextView route taps to the ClickableSpan.
            infoTV.setMovementMethod(LinkMovementMethod.getInstance());
            infoTV.setText(text);
        }

    }

}
