package com.alibaba.taurus.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.bundle.account.LoginService;
import com.alibaba.dinggov.bundle.account.model.BooleanResponse;
import com.alibaba.dinggov.bundle.account.model.LoginResponse;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.BaseActivity;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.account.kit.R;
import com.alibaba.taurus.account.kit.login.rx.RxEndLogin;
import com.alibaba.taurus.account.kit.login.rx.RxLoginModel;

/**
 * Last page of the new-device check: the code sent by SMS is verified against the MFA ticket;
 * when it holds, the ticket is exchanged for the session tokens, the login ends as an ordinary one
 * (RxEndLogin saves the session and starts the services) and home opens.
 */
public class ResetDeviceSmsVerifyActivity extends BaseActivity {

    private Bundle ticket;
    private EditText codeEdit;
    private Button verifyButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ticket = getIntent().getBundleExtra(ResetDevicePreConfirmActivity.EXT_BUNDLE_KEY);
        LinearLayout root = ResetDeviceSmsConfirmActivity.page(this);
        codeEdit = new EditText(this);
        codeEdit.setHint(R.string.reset_device_code_hint);
        root.addView(codeEdit);
        verifyButton = new Button(this);
        verifyButton.setText(R.string.account_sure);
        verifyButton.setOnClickListener(v -> verify());
        root.addView(verifyButton);
        setContentView(root);
    }

    private void verify() {
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        verifyButton.setEnabled(false);
        LoginService service = BundlePlatform.getService(LoginService.class);
        service.verifyMfaSmsCode(ResetDeviceSmsConfirmActivity.ticketRequest(ticket, "code", code), new BaseServiceCallBack<BooleanResponse>() {
            @Override
            public void onSuccess(BooleanResponse response) {
                if (response != null && response.result) {
                    fetchToken(service);
                } else {
                    verifyButton.setEnabled(true);
                    ToastUtil.show(ResetDeviceSmsVerifyActivity.this, getString(R.string.reset_device_code_wrong));
                }
            }

            @Override
            public void onError(BaseErrorMessage error) {
                verifyButton.setEnabled(true);
                ToastUtil.show(ResetDeviceSmsVerifyActivity.this, error.errorMsg);
            }
        });
    }

    private void fetchToken(LoginService service) {
        service.getMfaAccessToken(ResetDeviceSmsConfirmActivity.ticketRequest(ticket), new BaseServiceCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                new RxEndLogin().resolve(RxLoginModel.Companion.ofSuccess(response)).subscribe(model -> {
                    ARouter.getInstance().build("/common/home.html").withBoolean("isLoginIn", true)
                            .navigation(ResetDeviceSmsVerifyActivity.this);
                    finish();
                });
            }

            @Override
            public void onError(BaseErrorMessage error) {
                verifyButton.setEnabled(true);
                ToastUtil.show(ResetDeviceSmsVerifyActivity.this, error.errorMsg);
            }
        });
    }
}
