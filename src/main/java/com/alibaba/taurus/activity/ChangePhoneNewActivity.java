package com.alibaba.taurus.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.account.AccountService;
import com.alibaba.dinggov.bundle.account.model.ChangeMobile;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.account.constant.RouteKey;
import com.alibaba.taurus.account.kit.R;

/**
 * 更换手机号, second step ("/account/new_phone.html"): the code sent to the new number is checked
 * against the change flow's ticket, which completes the change.
 */
public class ChangePhoneNewActivity extends BaseActionBarActivity implements View.OnClickListener {

    private EditText codeEditText;
    private Button sureButton;
    private String flowTicket;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone_new;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.change_phone_title);
        flowTicket = getIntent().getStringExtra(RouteKey.flowTicket);
        TextView tipView = findViewById(R.id.code_tip);
        tipView.setText(getString(R.string.change_phone_code_sent,
                getIntent().getStringExtra(RouteKey.phoneArea), getIntent().getStringExtra(RouteKey.phoneStr)));
        codeEditText = findViewById(R.id.sms_code);
        sureButton = findViewById(R.id.sure);
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                sureButton.setEnabled(!TextUtils.isEmpty(s));
            }
        });
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sure) {
            verifyCode();
        }
    }

    private void verifyCode() {
        AccountService accountService = BundlePlatform.getService(AccountService.class);
        if (accountService == null) {
            ToastUtil.showToast(this, getString(R.string.change_phone_failed));
            return;
        }
        sureButton.setEnabled(false);
        accountService.verifyChangeMobile(new ChangeMobile(codeEditText.getText().toString(), flowTicket),
                new BaseServiceCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean changed) {
                        sureButton.setEnabled(true);
                        boolean done = Boolean.TRUE.equals(changed);
                        ToastUtil.showToast(ChangePhoneNewActivity.this,
                                getString(done ? R.string.change_phone_success : R.string.change_phone_failed));
                        if (done) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onError(BaseErrorMessage errorMessage) {
                        sureButton.setEnabled(true);
                        String message = errorMessage == null ? null : errorMessage.getErrorMsg();
                        ToastUtil.showToast(ChangePhoneNewActivity.this,
                                TextUtils.isEmpty(message) ? getString(R.string.change_phone_failed) : message);
                    }
                });
    }
}
