package com.alibaba.taurus.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.bundle.account.LoginService;
import com.alibaba.dinggov.bundle.account.model.BooleanResponse;
import com.alibaba.dinggov.bundle.account.model.MfaTicketInfo;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.ui.BaseActivity;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.account.kit.R;

/**
 * Second page of the new-device check: it asks the server which phone the MFA ticket verifies
 * with, shows it, and on "send" has a code sent there; then the verify page takes over with the
 * same bundle.
 */
public class ResetDeviceSmsConfirmActivity extends BaseActivity {

    private Bundle ticket;
    private TextView phoneView;
    private Button sendButton;

    /** A padded vertical page for the three new-device screens. */
    static LinearLayout page(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        return root;
    }

    /** A request that carries the MFA ticket of the bundle, plus the given name/value pairs. */
    static NetworkRequest ticketRequest(Bundle ticket, String... params) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder()
                .addParam("mfa_ticket", ticket == null ? "" : ticket.getString("mfa_ticket", ""));
        for (int i = 0; i + 1 < params.length; i += 2) {
            builder.addParam(params[i], params[i + 1]);
        }
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ticket = getIntent().getBundleExtra(ResetDevicePreConfirmActivity.EXT_BUNDLE_KEY);
        LinearLayout root = page(this);
        phoneView = new TextView(this);
        root.addView(phoneView);
        sendButton = new Button(this);
        sendButton.setText(R.string.reset_device_send_code);
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(v -> sendCode());
        root.addView(sendButton);
        setContentView(root);
        loadPhone();
    }

    private void loadPhone() {
        BundlePlatform.getService(LoginService.class).getMfaAuthInfo(ticketRequest(ticket), new BaseServiceCallBack<MfaTicketInfo>() {
            @Override
            public void onSuccess(MfaTicketInfo info) {
                if (info != null) {
                    phoneView.setText("+" + info.area_code + " " + info.phone);
                    sendButton.setEnabled(true);
                }
            }

            @Override
            public void onError(BaseErrorMessage error) {
                ToastUtil.show(ResetDeviceSmsConfirmActivity.this, error.errorMsg);
            }
        });
    }

    private void sendCode() {
        sendButton.setEnabled(false);
        BundlePlatform.getService(LoginService.class).sendMfaSmsCode(ticketRequest(ticket), new BaseServiceCallBack<BooleanResponse>() {
            @Override
            public void onSuccess(BooleanResponse response) {
                if (response != null && response.result) {
                    ARouter.getInstance().build("/account/rest_device_sms_verify.html")
                            .withBundle(ResetDevicePreConfirmActivity.EXT_BUNDLE_KEY, ticket)
                            .navigation(ResetDeviceSmsConfirmActivity.this);
                    finish();
                } else {
                    sendButton.setEnabled(true);
                }
            }

            @Override
            public void onError(BaseErrorMessage error) {
                sendButton.setEnabled(true);
                ToastUtil.show(ResetDeviceSmsConfirmActivity.this, error.errorMsg);
            }
        });
    }
}
