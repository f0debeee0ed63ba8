package com.alibaba.taurus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.taurus.account.constant.RouteConst;
import com.alibaba.taurus.account.constant.RouteKey;
import com.alibaba.taurus.account.kit.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 找回密码 ("/account/find_password.html"): lists the ways the server allows for the account
 * ("findPwdWays") and opens the chosen one, an administrator's help for a way that names the admin,
 * else a reset with a code sent to the account's phone. A result of the opened page that reports a
 * security error (the name does not match the account) is handed back to the page before.
 */
public class FindPasswordActivity extends BaseActionBarActivity {
    static final String KEY_SECURITY_ERROR = "KEY_SECURITY_ERROR";
    private static final int REQUEST_FIND_PASSWORD = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_password;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.find_password_title);
        LinearLayout waysContainer = findViewById(R.id.find_password_ways);
        ArrayList<String> ways = getIntent().getStringArrayListExtra("findPwdWays");
        if (ways == null) {
            return;
        }
        for (String way : ways) {
            final boolean byAdmin = way != null && way.toUpperCase(Locale.ROOT).contains("ADMIN");
            Button button = new Button(this);
            button.setText(byAdmin ? R.string.find_password_by_admin : R.string.find_password_by_sms);
            button.setOnClickListener(v -> openWay(byAdmin));
            waysContainer.addView(button);
        }
    }

    private void openWay(boolean byAdmin) {
        ARouter.getInstance().build(byAdmin ? RouteConst.findPasswordByAdminRoute : RouteConst.resetPasswordRoute)
                .withInt(RouteKey.routeType, RouteKey.routeTypeTwo)
                .withString(RouteKey.accountKey, getIntent().getStringExtra(RouteKey.accountKey))
                .withString(RouteKey.nameKey, getIntent().getStringExtra(RouteKey.nameKey))
                .navigation(this, REQUEST_FIND_PASSWORD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FIND_PASSWORD && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
