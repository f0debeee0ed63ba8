package com.alibaba.taurus.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.bundle.account.AccountService;
import com.alibaba.dinggov.bundle.account.model.BooleanResponse;
import com.alibaba.dinggov.bundle.account.model.SmsVerify;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.account.constant.RouteConst;
import com.alibaba.taurus.account.constant.RouteKey;
import com.alibaba.taurus.account.kit.R;

/**
 * 更换手机号, first step ("/account/change_phone.html"): opened after the user passed verification,
 * with the change flow's ticket ("flow_ticket"). It sends a verification code to the new number and
 * hands the number on to the page where the code is entered ("/account/new_phone.html").
 */
public class ChangePhoneActivity extends BaseActionBarActivity implements View.OnClickListener {

    private EditText areaCodeEditText;
    private EditText phoneEditText;
    private Button sendCodeButton;
    private String flowTicket;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.change_phone_title);
        flowTicket = getIntent().getStringExtra(RouteKey.flowTicket);
        areaCodeEditText = findViewById(R.id.area_code);
        phoneEditText = findViewById(R.id.phone_number);
        sendCodeButton = findViewById(R.id.send_code);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                sendCodeButton.setEnabled(!TextUtils.isEmpty(areaCodeEditText.getText()) && !TextUtils.isEmpty(phoneEditText.getText()));
            }
        };
        areaCodeEditText.addTextChangedListener(watcher);
        phoneEditText.addTextChangedListener(watcher);
        sendCodeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.send_code) {
            sendCode();
        }
    }

    private void sendCode() {
        final String areaCode = areaCodeEditText.getText().toString();
        final String phone = phoneEditText.getText().toString();
        AccountService accountService = BundlePlatform.getService(AccountService.class);
        if (accountService == null || TextUtils.isEmpty(flowTicket)) {
            ToastUtil.showToast(this, getString(R.string.change_phone_failed));
            return;
        }
        // For a change of mobile the service reads the area code from name, the ticket from
        // verifyCode and the new number from code.
        SmsVerify smsVerify = new SmsVerify.Builder()
                .setType(SmsVerify.Type.CHANGE_MOBILE)
                .setName(areaCode)
                .setVerifyCode(flowTicket)
                .setCode(phone)
                .build();
        sendCodeButton.setEnabled(false);
        accountService.sendPhoneCode(smsVerify, new BaseServiceCallBack<BooleanResponse>() {
            @Override
            public void onSuccess(BooleanResponse response) {
                sendCodeButton.setEnabled(true);
                if (response != null && response.result) {
                    ARouter.getInstance().build(RouteConst.newPhoneRoute)
                            .withString(RouteKey.flowTicket, flowTicket)
                            .withString(RouteKey.phoneArea, areaCode)
                            .withString(RouteKey.phoneStr, phone)
                            .navigation(ChangePhoneActivity.this);
                    finish();
                } else {
                    ToastUtil.showToast(ChangePhoneActivity.this, getString(R.string.change_phone_failed));
                }
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                sendCodeButton.setEnabled(true);
                String message = errorMessage == null ? null : errorMessage.getErrorMsg();
                ToastUtil.showToast(ChangePhoneActivity.this,
                        TextUtils.isEmpty(message) ? getString(R.string.change_phone_failed) : message);
            }
        });
    }
}
