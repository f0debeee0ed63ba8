package com.alibaba.taurus.account.kit.verify.ca;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.ui.BaseActivity;
import com.alibaba.taurus.account.kit.R;

/**
 * Management of the CA certificate this device holds for the signed-in account (CheckCertStateViewModel
 * opens it once a certificate is in place): its details, changing its PIN and resetting a
 * forgotten PIN, one row each.
 */
public class ManageCaCertificateActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.account_ca_credentials);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        addRow(root, R.string.ca_certificate_info, "/account/ca_certificate_info.html");
        addRow(root, R.string.ca_change_pin_password, "/account/change_pin_password.html");
        addRow(root, R.string.ca_forget_pin_password, "/account/forget_pin_pwd.html");
        setContentView(root);
    }

    private void addRow(LinearLayout root, int textRes, String route) {
        TextView row = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(textRes);
        row.setOnClickListener(v -> ARouter.getInstance().build(route).navigation(this));
        root.addView(row);
    }
}
