/*
 * Changes the certificate PIN. Three fields (current, new, confirm) share one TextWatcher, which
 * enables the confirm button only when all three are non-empty. On click, the new and confirm
 * values must match before the CA plugin's bindCert is called with the current PIN and the
 * confirmed new PIN, under a progress dialog that cannot be cancelled. Success shows a toast and
 * closes the screen. A plugin error, or an exception thrown while starting the call, dismisses the
 * dialog and reports the failure.
 */
package com.alibaba.taurus.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.dingtalk.extension.plugin.ca.CaBaseCallBack;
import com.alibaba.android.dingtalk.extension.plugin.ca.TaurusCAPlugin;
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.taurus.account.kit.R;
import com.alibaba.taurus.account.kit.utils.CAProgressHelper;
import com.alibaba.taurus.account.kit.widget.TaurusCustomDialog;
import com.alibaba.taurus.utils.ScreenUtils;

/**
 * 修改PIN密码
 */

public class ChangePINPasswordActivity extends BaseActionBarActivity implements View.OnClickListener {

    private static final String TAG = "ChangePINPasswordActivity";

    private EditText originPinEditText;
    private EditText newPinEditText;
    private EditText confirmPinEditText;
    private Button sureButton;
    private CAProgressHelper progressHelper = new CAProgressHelper();
    /**
     * initViews makes this option non-cancelable and untouchable outside, so the user cannot
     * dismiss the progress dialog while bindCert runs.
     */
    private CAProgressHelper.ProgressOption progressOption = new CAProgressHelper.ProgressOption();

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_pin_password;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ScreenUtils.setupWindow(this);
        super.onCreate(savedInstanceState);
        setTitle(R.string.ca_change_pin_password);
        initViews();
    }

    private void initViews() {
        progressOption.cancelable = false;
        progressOption.canceledOnTouchOutside = false;
        originPinEditText = findViewById(R.id.origin_pin_password);
        originPinEditText.addTextChangedListener(pinTextWatcher);
        newPinEditText = findViewById(R.id.new_pin_password);
        newPinEditText.addTextChangedListener(pinTextWatcher);
        confirmPinEditText = findViewById(R.id.confirm_pin_password);
        confirmPinEditText.addTextChangedListener(pinTextWatcher);
        sureButton = findViewById(R.id.sure);
        sureButton.setOnClickListener(this);
    }

    /**
     * Shared by all three fields. It rechecks every field on each change, so the button state is
     * right whichever field was edited last. Until the first edit, the button keeps the state the
     * layout gives it.
     */
    TextWatcher pinTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (TextUtils.isEmpty(newPinEditText.getText().toString()) || TextUtils.isEmpty(confirmPinEditText.getText().toString()) ||
                    TextUtils.isEmpty(originPinEditText.getText().toString())) {
                sureButton.setEnabled(false);
            } else {
                sureButton.setEnabled(true);
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Only the confirm button is registered with this listener, and it is matched by id.
        if (view.getId() == R.id.sure) {
            submitChange();
        }
    }

    private void submitChange() {
        // Only the new and confirm values are compared here; the current PIN is not checked
        // locally and is left to bindCert.
        if (!newPinEditText.getText().toString().equals(confirmPinEditText.getText().toString())) {
            showErrorDialog("两次输入密码不一致");
            return;
        }

        try {
            progressHelper.showWithOptionAndMessage(ChangePINPasswordActivity.this, progressOption, getString(R.string.ca_loading));
            // An exception thrown at once by the plugin lookup or by bindCert reaches the catch
            // below, while failures reported later come through error().
            PluginManager.getInstance().getPlugin(TaurusCAPlugin.class).bindCert(ChangePINPasswordActivity.this,
                    originPinEditText.getText().toString(), confirmPinEditText.getText().toString(), new CaBaseCallBack<Boolean>() {
                        @Override
                        public void success(Boolean bindCertOrNot) {
                            progressHelper.dismiss();
                            ScreenUtils.showToast(ChangePINPasswordActivity.this,
                                    148,
                                    120,
                                    getString(R.string.ca_change_pwd_success));
                            finish();
                        }

                        @Override
                        public void error(String caErrorCode, String caErrorMsg) {
                            progressHelper.dismiss();
                            // The plugin's own message is only logged; the user sees a fixed error
                            // string.
                            showErrorDialog(getString(R.string.ca_change_pwd_error));
                            AccountLogger.logError(TAG, caErrorMsg);
                        }
                    });

        } catch (Exception e) {
            progressHelper.dismiss();
            e.printStackTrace();
            ScreenUtils.showToast(ChangePINPasswordActivity.this, 148, 120, "PIN 密码修改失败");
        }
    }

    /**
     * The parameter becomes the dialog message. Both cancel paths are turned off, so the dialog
     * closes only through its positive button.
     */
    private void showErrorDialog(String belongOrg) {
        TaurusCustomDialog.Builder builder = new TaurusCustomDialog.Builder(this);
        builder.setMessage(belongOrg).setPositiveButton(R.string.account_sure, (di, i) -> dismissDialog(di, i));
        TaurusCustomDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
