package com.alibaba.taurus.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.account.AccountService;
import com.alibaba.dinggov.bundle.account.model.AccountInfo;
import com.alibaba.dinggov.bundle.account.model.Admin;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.account.constant.RouteKey;
import com.alibaba.taurus.account.kit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过管理员找回密码 ("/account/find_password_by_admin.html"): lists the administrators of the
 * account ("account", "name"), each with the organization they manage, who can reset the password.
 */
public class FindPasswordAdminActivity extends BaseActionBarActivity {

    private TextView tipView;
    private ArrayAdapter<String> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_password_admin;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.find_password_title);
        tipView = findViewById(R.id.admin_tip);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ((ListView) findViewById(R.id.admin_list)).setAdapter(adapter);
        loadAdmins();
    }

    private void loadAdmins() {
        AccountService accountService = BundlePlatform.getService(AccountService.class);
        if (accountService == null) {
            tipView.setText(R.string.find_password_no_admin);
            return;
        }
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.account = getIntent().getStringExtra(RouteKey.accountKey);
        accountInfo.name = getIntent().getStringExtra(RouteKey.nameKey);
        accountService.listAccountAdmins(accountInfo, new BaseServiceCallBack<List<Admin>>() {
            @Override
            public void onSuccess(List<Admin> admins) {
                adapter.clear();
                if (admins != null) {
                    for (Admin admin : admins) {
                        adapter.add(TextUtils.isEmpty(admin.org) ? admin.name : admin.name + " (" + admin.org + ")");
                    }
                }
                if (adapter.isEmpty()) {
                    tipView.setText(R.string.find_password_no_admin);
                }
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                tipView.setText(R.string.find_password_no_admin);
                if (errorMessage != null && !TextUtils.isEmpty(errorMessage.getErrorMsg())) {
                    ToastUtil.showToast(FindPasswordAdminActivity.this, errorMessage.getErrorMsg());
                }
            }
        });
    }
}
