package com.alibaba.taurus.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.ui.BaseActivity;
import com.alibaba.taurus.account.kit.R;

/**
 * First page of the new-device check: the login answered that this device needs a second check
 * (LoginActivity passes the access token and the MFA ticket in the "EXT_BUNDLE_KEY" bundle). It
 * says so and, on Next, hands the same bundle to the SMS page.
 */
public class ResetDevicePreConfirmActivity extends BaseActivity {

    static final String EXT_BUNDLE_KEY = "EXT_BUNDLE_KEY";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle ticket = getIntent().getBundleExtra(EXT_BUNDLE_KEY);
        LinearLayout root = ResetDeviceSmsConfirmActivity.page(this);
        TextView tip = new TextView(this);
        tip.setText(R.string.reset_device_confirm_tip);
        root.addView(tip);
        Button next = new Button(this);
        next.setText(R.string.account_sure);
        next.setOnClickListener(v -> {
            ARouter.getInstance().build("/account/rest_device_sms_confirm.html")
                    .withBundle(EXT_BUNDLE_KEY, ticket).navigation(this);
            finish();
        });
        root.addView(next);
        setContentView(root);
    }
}
