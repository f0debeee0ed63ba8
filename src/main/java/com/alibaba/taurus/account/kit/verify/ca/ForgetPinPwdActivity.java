/*
 * Hosts a PIN entry fragment for the forgotten-PIN flow and submits the entered PIN to the CA
 * plugin's password check, showing progress while it runs. On success it shows a tip and closes;
 * on error it shows a toast and stays open so the user can retry. Leaving by the close button or
 * the back key goes through a confirmation dialog first.
 */
package com.alibaba.taurus.account.kit.verify.ca;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.dingtalk.extension.plugin.ca.CaBaseCallBack;
import com.alibaba.android.dingtalk.extension.plugin.ca.TaurusCAPlugin;
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.components.MyAlertDialog;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.taurus.account.kit.R;
import com.alibaba.taurus.account.kit.utils.CAProgressHelper;
import com.alibaba.taurus.utils.ScreenUtils;

public class ForgetPinPwdActivity extends BaseActionBarActivity {
    public static final String TAG = "ForgetPinPwdActivity";

    /**
     * Every exit from setPin dismisses this helper, whether by callback or by exception.
     */
    private CAProgressHelper progressHelper = new CAProgressHelper();

    private CAProgressHelper.ProgressOption progressOption = new CAProgressHelper.ProgressOption();

    private ImageView closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ScreenUtils.setupScreen(this);
        super.onCreate(savedInstanceState);
        initCloseButton();
        showSetPinFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pin_pwd;
    }

    private void initCloseButton() {
        // The progress dialog can be dismissed with back but not by tapping outside it.
        progressOption.cancelable = true;
        progressOption.canceledOnTouchOutside = false;

        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View v) {
        showCancelDialog();
    }

    /**
     * The action bar is suppressed; the layout's own close button takes its place.
     */
    @Override
    public boolean needActionBar() {
        return false;
    }

    /**
     * Overridden so back never finishes directly but asks for confirmation.
     */
    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    private void showSetPinFragment() {
        ensureSetPinFragment();
    }

    private void ensureSetPinFragment() {
        // Looks up an existing fragment by tag first; the listener is attached only when a new
        // fragment is created here.
        SetPINPasswordFragment applyCaCert =
                (SetPINPasswordFragment) getSupportFragmentManager().findFragmentByTag("SetPINPasswordFragment");
        if (applyCaCert == null) {
            applyCaCert = new SetPINPasswordFragment();
            applyCaCert.setOnPinSetListener(this::setPin);
        }
        // The replace uses the same tag so later lookups find this fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.root, applyCaCert, "SetPINPasswordFragment").commit();
    }

    private void setPin(String pin) {
        try {
            progressHelper.showWithOptionAndMessage(this, progressOption, getString(R.string.ca_loading));
            // A missing plugin makes the next call throw a NullPointerException, which the catch
            // below handles by dismissing progress and logging.
            TaurusCAPlugin poCaPlugin = (TaurusCAPlugin) PluginManager.getInstance().getPlugin(TaurusCAPlugin.class);
            poCaPlugin.checkCertPwd(this, pin, new CaBaseCallBack<Boolean>() {
                @Override
                public void error(String errorCode, String errorMsg) {
                    progressHelper.dismiss();
                    // The activity stays open on error so the user can enter the PIN again.
                    ToastUtil.showToast(ForgetPinPwdActivity.this, errorMsg);
                }

                @Override
                public void success(Boolean success) {
                    progressHelper.dismiss();
                    ScreenUtils.showSuccessTip(ForgetPinPwdActivity.this, 212, 144, getString(R.string.ca_change_pwd_success));
                    // The activity finishes right after the success tip is requested.
                    finish();
                }
            });
        } catch (Exception e) {
            progressHelper.dismiss();
            AccountLogger.logError(TAG, "setting pin error：" + e.getMessage());
        }
    }

    private void showCancelDialog() {
        new MyAlertDialog.Builder(this)
                .setTitle(getString(R.string.account_cancel_apply_credentials))
                .setMessage(getString(R.string.account_cancel_forget_pin_tip))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton(getString(R.string.account_cancel), ForgetPinPwdActivity::dismissDialog)
                .setPositiveButton(getString(R.string.account_sure), (dialog, which) -> onConfirmCancel(dialog, which))
                .create().show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Confirming closes the activity; the negative button only closes the dialog and keeps the
     * flow open.
     */
    private void onConfirmCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }
}
