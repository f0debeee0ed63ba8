/*
 * Shows the CA credential application screen, optionally with a tip passed in the intent. Before
 * routing to the identity and PIN setup page, the user must accept a certificate agreement dialog.
 * The next button opens the dialog: agreeing navigates and closes this screen, while declining
 * only closes the dialog.
 */
package com.alibaba.taurus.account.kit.verify.ca;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.taurus.account.kit.R;
import com.alibaba.taurus.utils.ScreenUtils;

public class ApplyCaCertificateActivity extends BaseActionBarActivity {

    /**
     * Intent extra key for the tip text; also used as the extra key when routing onward.
     */
    public static final String EXTRA_APPLY_RECORD = "applyRecord";

    private String applyRecord = "";

    private TextView certTipView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ScreenUtils.setupScreen(this);
        super.onCreate(savedInstanceState);
        setTitle(R.string.account_ca_credentials);

        // Views are bound before the intent is read because the tip text is written into
        // certTipView.
        initViews();

        if (getIntent() != null) {
            // getStringExtra can yield null; TextUtils.isEmpty treats null and empty alike, so in
            // both cases the layout's default tip stays.
            applyRecord = getIntent().getStringExtra(EXTRA_APPLY_RECORD);
            if (!TextUtils.isEmpty(applyRecord)) {
                certTipView.setText(applyRecord);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_ca_certificate;
    }

    private void initViews() {
        Button nextBtn = findViewById(R.id.btn_next);
        certTipView = findViewById(R.id.apply_cert_tip);
        nextBtn.setOnClickListener(this::onNextClick);
    }

    private void onNextClick(View v) {
        showAgreementDialog();
    }

    private void showAgreementDialog() {
        CertAgreementDialog.Builder builder = new CertAgreementDialog.Builder(this);
        CertAgreementDialog dialog = builder.setNegativeButton((DialogInterface dialog1, int which) -> dismissDialog(dialog1, which))
                .setPositiveButton(this::onAgreeClick).build();
        // With both flags off, back presses and outside taps do nothing; only the two buttons
        // close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onAgreeClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A non-empty incoming record forwards a fixed set-PIN tip string rather than the record
        // itself.
        if (!TextUtils.isEmpty(applyRecord)) {
            ARouter.getInstance().build("/account/identity_and_set_pin.html").withString(EXTRA_APPLY_RECORD, getString(R.string.account_set_pin_pwd_tip)).navigation();
        } else {
            ARouter.getInstance().build("/account/identity_and_set_pin.html").navigation();
        }
        // Finishing after navigation keeps this screen off the back stack.
        finish();
    }
}
