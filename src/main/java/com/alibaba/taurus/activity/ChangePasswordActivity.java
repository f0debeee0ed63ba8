package com.alibaba.taurus.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.dinggov.bundle.account.AccountService;
import com.alibaba.dinggov.bundle.account.model.Account;
import com.alibaba.dinggov.bundle.account.model.ChangePassword;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.security.SecurityService;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.account.constant.RouteKey;
import com.alibaba.taurus.account.kit.R;
import com.alibaba.taurus.utils.encrypt.EncryptUtil;

/**
 * 修改登录密码 ("/account/change_password.html"). Opened from the login page when the server asks
 * for a new password, it carries the account and the old password ("old_psd", AES-encrypted with
 * the security service's "aes_key" when that service exists) and changes it as a first-login
 * change; opened from account security, the user types the old password as well.
 */
public class ChangePasswordActivity extends BaseActionBarActivity implements View.OnClickListener {

    private EditText oldPasswordEditText;
    private EditText newPasswordEditText;
    private EditText confirmPasswordEditText;
    private Button sureButton;
    /** The old password handed over by the login page; null when the user types it. */
    private String givenOldPassword;
    private String account;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.change_password_title);
        account = getIntent().getStringExtra(RouteKey.accountKey);
        givenOldPassword = readGivenOldPassword(getIntent().getStringExtra(RouteKey.oldPassword));
        oldPasswordEditText = findViewById(R.id.old_password);
        newPasswordEditText = findViewById(R.id.new_password);
        confirmPasswordEditText = findViewById(R.id.confirm_password);
        sureButton = findViewById(R.id.sure);
        if (givenOldPassword != null) {
            oldPasswordEditText.setVisibility(View.GONE);
        }
        oldPasswordEditText.addTextChangedListener(textWatcher);
        newPasswordEditText.addTextChangedListener(textWatcher);
        confirmPasswordEditText.addTextChangedListener(textWatcher);
        sureButton.setOnClickListener(this);
    }

    private static String readGivenOldPassword(String oldPsd) {
        if (TextUtils.isEmpty(oldPsd)) {
            return null;
        }
        SecurityService securityService = BundlePlatform.getService(SecurityService.class);
        return securityService == null ? oldPsd : EncryptUtil.aesDecrypt(oldPsd.getBytes(), securityService.digest("aes_key"));
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean oldReady = givenOldPassword != null || !TextUtils.isEmpty(oldPasswordEditText.getText());
            sureButton.setEnabled(oldReady && !TextUtils.isEmpty(newPasswordEditText.getText())
                    && !TextUtils.isEmpty(confirmPasswordEditText.getText()));
        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sure) {
            submitChange();
        }
    }

    private void submitChange() {
        String newPassword = newPasswordEditText.getText().toString();
        if (!newPassword.equals(confirmPasswordEditText.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.change_password_mismatch));
            return;
        }
        AccountService accountService = BundlePlatform.getService(AccountService.class);
        if (accountService == null) {
            ToastUtil.showToast(this, getString(R.string.change_password_failed));
            return;
        }
        Account current = accountService.getAccount();
        String changeAccount = account != null ? account : current == null ? null : current.account;
        ChangePassword changePassword = new ChangePassword.Builder()
                .setType(givenOldPassword != null ? ChangePassword.Type.FIRST_LOGIN_FORCE_CHANGE : ChangePassword.Type.CHANGE_BY_OLD_PASSWORD)
                .setAccount(changeAccount)
                .setOldPwd(givenOldPassword != null ? givenOldPassword : oldPasswordEditText.getText().toString())
                .setNewPwd(newPassword)
                .build();
        sureButton.setEnabled(false);
        accountService.changePassword(changePassword, new BaseServiceCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean changed) {
                sureButton.setEnabled(true);
                if (Boolean.TRUE.equals(changed)) {
                    ToastUtil.showToast(ChangePasswordActivity.this, getString(R.string.change_password_success));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.showToast(ChangePasswordActivity.this, getString(R.string.change_password_failed));
                }
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                sureButton.setEnabled(true);
                String message = errorMessage == null ? null : errorMessage.getErrorMsg();
                ToastUtil.showToast(ChangePasswordActivity.this,
                        TextUtils.isEmpty(message) ? getString(R.string.change_password_failed) : message);
            }
        });
    }
}
