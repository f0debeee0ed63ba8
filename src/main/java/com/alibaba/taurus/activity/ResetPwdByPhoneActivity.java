package com.alibaba.taurus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.account.AccountService;
import com.alibaba.dinggov.bundle.account.model.BooleanResponse;
import com.alibaba.dinggov.bundle.account.model.ChangePassword;
import com.alibaba.dinggov.bundle.account.model.SmsVerify;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.account.constant.RouteKey;
import com.alibaba.taurus.account.kit.R;

/**
 * 短信重置密码 ("/account/reset_password.html"): a code is sent to the phone of the account
 * ("account", "name"; "show_telephone" shows the number when the caller knows it), and the code
 * sets the new password. Opened while finding a password (route type 2), a refused code request
 * means the account and name do not match: the page closes and reports a security error.
 */
public class ResetPwdByPhoneActivity extends BaseActionBarActivity implements View.OnClickListener {

    private EditText codeEditText;
    private EditText newPasswordEditText;
    private EditText confirmPasswordEditText;
    private Button sendCodeButton;
    private Button sureButton;
    private String account;
    private String name;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_pwd_by_phone;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.reset_password_title);
        account = getIntent().getStringExtra(RouteKey.accountKey);
        name = getIntent().getStringExtra(RouteKey.nameKey);
        String telephone = getIntent().getStringExtra(RouteKey.showTelephone);
        ((TextView) findViewById(R.id.phone_tip)).setText(TextUtils.isEmpty(telephone)
                ? getString(R.string.reset_password_code_to_account) : getString(R.string.reset_password_code_to, telephone));
        codeEditText = findViewById(R.id.sms_code);
        newPasswordEditText = findViewById(R.id.new_password);
        confirmPasswordEditText = findViewById(R.id.confirm_password);
        sendCodeButton = findViewById(R.id.send_code);
        sureButton = findViewById(R.id.sure);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                sureButton.setEnabled(!TextUtils.isEmpty(codeEditText.getText()) && !TextUtils.isEmpty(newPasswordEditText.getText())
                        && !TextUtils.isEmpty(confirmPasswordEditText.getText()));
            }
        };
        codeEditText.addTextChangedListener(watcher);
        newPasswordEditText.addTextChangedListener(watcher);
        confirmPasswordEditText.addTextChangedListener(watcher);
        sendCodeButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.send_code) {
            sendCode();
        } else if (view.getId() == R.id.sure) {
            resetPassword();
        }
    }

    private void sendCode() {
        AccountService accountService = BundlePlatform.getService(AccountService.class);
        if (accountService == null) {
            return;
        }
        // For finding a password the service sends the name under "name" from mobile.
        SmsVerify smsVerify = new SmsVerify.Builder()
                .setType(SmsVerify.Type.FORGET_PASSWORD)
                .setAccount(account)
                .setMobile(name)
                .build();
        sendCodeButton.setEnabled(false);
        accountService.sendPhoneCode(smsVerify, new BaseServiceCallBack<BooleanResponse>() {
            @Override
            public void onSuccess(BooleanResponse response) {
                sendCodeButton.setEnabled(true);
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                sendCodeButton.setEnabled(true);
                showError(errorMessage, R.string.change_password_failed);
                if (getIntent().getIntExtra(RouteKey.routeType, 0) == RouteKey.routeTypeTwo) {
                    setResult(RESULT_OK, new Intent().putExtra(FindPasswordActivity.KEY_SECURITY_ERROR, true));
                    finish();
                }
            }
        });
    }

    private void resetPassword() {
        String newPassword = newPasswordEditText.getText().toString();
        if (!newPassword.equals(confirmPasswordEditText.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.change_password_mismatch));
            return;
        }
        AccountService accountService = BundlePlatform.getService(AccountService.class);
        if (accountService == null) {
            return;
        }
        ChangePassword changePassword = new ChangePassword.Builder()
                .setType(ChangePassword.Type.RESET_BY_SMS)
                .setAccount(account)
                .setName(name)
                .setCode(codeEditText.getText().toString())
                .setNewPwd(newPassword)
                .build();
        sureButton.setEnabled(false);
        accountService.changePassword(changePassword, new BaseServiceCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean changed) {
                sureButton.setEnabled(true);
                if (Boolean.TRUE.equals(changed)) {
                    ToastUtil.showToast(ResetPwdByPhoneActivity.this, getString(R.string.change_password_success));
                    finish();
                } else {
                    ToastUtil.showToast(ResetPwdByPhoneActivity.this, getString(R.string.change_password_failed));
                }
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                sureButton.setEnabled(true);
                showError(errorMessage, R.string.change_password_failed);
            }
        });
    }

    private void showError(BaseErrorMessage errorMessage, int fallbackResId) {
        String message = errorMessage == null ? null : errorMessage.getErrorMsg();
        ToastUtil.showToast(this, TextUtils.isEmpty(message) ? getString(fallbackResId) : message);
    }
}
