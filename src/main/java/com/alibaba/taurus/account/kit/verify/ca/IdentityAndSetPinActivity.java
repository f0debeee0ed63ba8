package com.alibaba.taurus.account.kit.verify.ca;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.dingtalk.extension.plugin.ca.CaBaseCallBack;
import com.alibaba.android.dingtalk.extension.plugin.ca.TaurusCAPlugin;
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.ui.BaseActivity;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.taurus.account.kit.R;
import com.alibaba.taurus.account.kit.utils.CAProgressHelper;

/**
 * Last step of applying for a CA certificate: the signed-in account is the identity (its access
 * token goes to the CA plugin as the authorization), the user sets the certificate's PIN in
 * SetPINPasswordFragment, and the plugin applies for the certificate under that PIN. The tip
 * passed from ApplyCaCertificateActivity ("applyRecord"), when present, shows above the form.
 */
public class IdentityAndSetPinActivity extends BaseActivity {

    private static final String TAG = "IdentityAndSetPinActivity";

    private final CAProgressHelper progressHelper = new CAProgressHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pin_pwd);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        String tip = getIntent().getStringExtra(ApplyCaCertificateActivity.EXTRA_APPLY_RECORD);
        if (!TextUtils.isEmpty(tip)) {
            ToastUtil.show(this, tip);
        }
        SetPINPasswordFragment fragment =
                (SetPINPasswordFragment) getSupportFragmentManager().findFragmentByTag("SetPINPasswordFragment");
        if (fragment == null) {
            fragment = new SetPINPasswordFragment();
        }
        fragment.setOnPinSetListener(this::applyCert);
        getSupportFragmentManager().beginTransaction().replace(R.id.root, fragment, "SetPINPasswordFragment").commit();
    }

    private void applyCert(String pin) {
        TaurusCAPlugin plugin = (TaurusCAPlugin) PluginManager.getInstance().getPlugin(TaurusCAPlugin.class);
        if (plugin == null) {
            ToastUtil.show(this, getString(R.string.ca_apply_ca_certificate_fail));
            return;
        }
        progressHelper.show(this);
        Bundle extra = new Bundle();
        extra.putString("pin", pin);
        try {
            plugin.applyCert(this, "", LoginManager.getInstance().getAccessToken(), extra, new CaBaseCallBack<Boolean>() {
                @Override
                public void error(String errorCode, String errorMsg) {
                    progressHelper.dismiss();
                    ToastUtil.show(IdentityAndSetPinActivity.this, errorMsg);
                }

                @Override
                public void success(Boolean applied) {
                    progressHelper.dismiss();
                    if (Boolean.TRUE.equals(applied)) {
                        finish();
                    } else {
                        ToastUtil.show(IdentityAndSetPinActivity.this, getString(R.string.ca_apply_ca_certificate_fail));
                    }
                }
            });
        } catch (Exception e) {
            progressHelper.dismiss();
            AccountLogger.logError(TAG, "apply cert error: " + e.getMessage());
            ToastUtil.show(this, getString(R.string.ca_apply_ca_certificate_fail));
        }
    }
}
