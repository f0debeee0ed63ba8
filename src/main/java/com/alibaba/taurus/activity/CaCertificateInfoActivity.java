/*
 * Shows CA certificate details fetched from the CA plugin. onCreate adapts the screen, binds the
 * row views and then calls loadCertInfo, which shows a progress dialog and asks the plugin for the
 * certificate info. On success, each of five rows is either filled in or hidden, and the root
 * layout is made visible. On error, the progress dialog is dismissed, the message is shown as a
 * toast and it is logged. The progress helper and its option are shared fields, and bindViews
 * configures the option before loadCertInfo uses it.
 */
package com.alibaba.taurus.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.extension.plugin.ca.CaBaseCallBack;
import com.alibaba.android.dingtalk.extension.plugin.ca.CertInfoMsg;
import com.alibaba.android.dingtalk.extension.plugin.ca.TaurusCAPlugin;
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.taurus.account.kit.R;
import com.alibaba.taurus.account.kit.utils.CAProgressHelper;
import com.alibaba.taurus.utils.ScreenUtils;

public class CaCertificateInfoActivity extends BaseActionBarActivity {

    private final static String logTag = "CaCertificateInfoActivity";
    private LinearLayout rootLayout;
    private LinearLayout serialNumberLayout;
    private TextView serialNumberView;
    private LinearLayout issuingAuthorityLayout;
    private TextView issuingAuthorityView;
    private LinearLayout certificateSubjectLayout;
    private TextView certificateSubjectView;
    private LinearLayout bindingTimeLayout;
    private TextView bindingTimeView;
    private LinearLayout termValidityLayout;
    private TextView termValidityView;


    /**
     * One helper instance is shared, so the show call and every dismiss path act on the same
     * progress dialog.
     */
    private CAProgressHelper progressHelper = new CAProgressHelper();

    private CAProgressHelper.ProgressOption progressOption = new CAProgressHelper.ProgressOption();

    @Override
    public int getLayoutId() {
        return R.layout.activity_ca_certificate_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so it takes effect before the layout is inflated.
        ScreenUtils.adaptScreen(this);
        super.onCreate(savedInstanceState);
        setTitle(R.string.ca_certificate_info);
        bindViews();
        loadCertInfo();
    }

    private void bindViews() {
        // These flags are set before the progress dialog is shown in loadCertInfo.
        progressOption.cancelable = true;
        progressOption.canceledOnTouchOutside = false;
        rootLayout = (LinearLayout) findViewById(R.id.root);
        serialNumberLayout = (LinearLayout) findViewById(R.id.ll_serial_number);
        serialNumberView = (TextView) findViewById(R.id.serial_number);
        issuingAuthorityLayout = (LinearLayout) findViewById(R.id.ll_issuing_authority);
        issuingAuthorityView = (TextView) findViewById(R.id.issuing_authority);
        certificateSubjectLayout = (LinearLayout) findViewById(R.id.ll_certificate_subject);
        certificateSubjectView = (TextView) findViewById(R.id.certificate_subject);
        bindingTimeLayout = (LinearLayout) findViewById(R.id.ll_binding_time);
        bindingTimeView = (TextView) findViewById(R.id.binding_time);
        termValidityLayout = (LinearLayout) findViewById(R.id.ll_term_validity);
        termValidityView = (TextView) findViewById(R.id.term_validity);
    }

    private void loadCertInfo() {
        try {
            // The progress dialog is shown before the plugin call, so the success, error and catch
            // paths can each dismiss it.
            progressHelper.showWithOptionAndMessage(CaCertificateInfoActivity.this, progressOption, getString(R.string.ca_loading));
            PluginManager.getInstance().getPlugin(TaurusCAPlugin.class).getCertInfo(CaCertificateInfoActivity.this, new CaBaseCallBack<CertInfoMsg>() {
                @Override
                public void success(CertInfoMsg certInfoMsg) {
                    progressHelper.dismiss();
                    // TextUtils.isEmpty treats null and "" alike, so a missing value hides its row
                    // instead of showing a blank one; the next four blocks follow the same rule.
                    if(TextUtils.isEmpty(certInfoMsg.getCertificate())){
                        serialNumberLayout.setVisibility(View.GONE);
                    }else{
                        serialNumberView.setText(certInfoMsg.getCertificate());
                        serialNumberLayout.setVisibility(View.VISIBLE);
                    }
                    if(TextUtils.isEmpty(certInfoMsg.getPhone())){
                        issuingAuthorityLayout.setVisibility(View.GONE);
                    }else{
                        issuingAuthorityView.setText(certInfoMsg.getPhone());
                        issuingAuthorityLayout.setVisibility(View.VISIBLE);
                    }
                    if(TextUtils.isEmpty(certInfoMsg.getName())){
                        certificateSubjectLayout.setVisibility(View.GONE);
                    }else{
                        certificateSubjectView.setText(certInfoMsg.getName());
                        certificateSubjectLayout.setVisibility(View.VISIBLE);
                    }
                    if(TextUtils.isEmpty(certInfoMsg.getIdCard())){
                        bindingTimeLayout.setVisibility(View.GONE);
                    }else{
                        bindingTimeView.setText(certInfoMsg.getIdCard());
                        bindingTimeLayout.setVisibility(View.VISIBLE);
                    }
                    if(TextUtils.isEmpty(certInfoMsg.getVerifyType())){
                        termValidityLayout.setVisibility(View.GONE);
                    }else{
                        termValidityView.setText(certInfoMsg.getVerifyType());
                        termValidityLayout.setVisibility(View.VISIBLE);
                    }
                    // The root is made visible only on success; on error it stays as the layout
                    // defines it.
                    rootLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void error(String code, String errorMsg) {
                    progressHelper.dismiss();
                    // The error code is ignored; only the message is shown and logged under
                    // logTag.
                    ToastUtil.show(CaCertificateInfoActivity.this,errorMsg);
                    AccountLogger.logError(logTag,errorMsg);
                }
            });
        } catch (Exception e) {
            // This catch covers exceptions thrown synchronously by the plugin lookup or the call
            // itself, and it dismisses the progress before showing the failure screen with fixed
            // arguments.
            progressHelper.dismiss();
            e.printStackTrace();
            ScreenUtils.showFailure(this, 148, 120, "\u83b7\u53d6\u8bc1\u4e66\u4fe1\u606f\u5931\u8d25");
        }
    }

}
