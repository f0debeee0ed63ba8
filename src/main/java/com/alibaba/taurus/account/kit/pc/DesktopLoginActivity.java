/*
 * Screen that confirms a desktop QR-code login from the phone. The view model reads the login code
 * from the launching Intent, then fetchQrCode is called. Its state and loading LiveData drive the
 * error text, the button label and a blocking progress dialog. The button's label doubles as its
 * mode: when it reads the scan-again text, a tap opens the scanner and closes this screen;
 * otherwise it calls confirmQrLogin. A state with code 4 broadcasts a pc online status and
 * finishes.
 */
package com.alibaba.taurus.account.kit.pc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.dinggov.bundle.account.LoginStatusMessage;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.account.kit.R;
import com.alibaba.taurus.account.kit.pc.vm.QrLoginViewModel;
import com.alibaba.taurus.scan.TaurusScan;
import com.alibaba.taurus.utils.ProgressHelper;

/**
 * pc二维码登录界面
 */
public class DesktopLoginActivity extends BaseActionBarActivity {

    private QrLoginViewModel viewModel;

    private ProgressHelper progressHelper = new ProgressHelper();

    private ProgressHelper.ProgressOption progressOption = new ProgressHelper.ProgressOption();

    private Button loginButton;

    private TextView errorText;

    private TextView cancelText;
    private TextView closeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The progress dialog can't be dismissed by back or an outside touch, so it stays until
        // the loading flag turns false.
        progressOption.cancelable = false;
        progressOption.canceledOnTouchOutside = false;

        viewModel = ViewModelProviders.of(this).get(QrLoginViewModel.class);

        loginButton = (Button) findViewById(R.id.btn_login);

        errorText = (TextView) findViewById(R.id.tv_error);

        cancelText = (TextView) findViewById(R.id.tv_cancel);
        closeText = (TextView) findViewById(R.id.tv_close);

        // The login code is read from the Intent before fetchQrCode is called, and both observers
        // are registered before the fetch starts.
        viewModel.readLoginCode(getIntent());

        viewModel.getState().observe(this, state -> handleState(state));
        viewModel.getLoading().observe(this, loading -> handleLoading(loading));

        loginButton.setOnClickListener(v -> onLoginButtonClick(v));

        cancelText.setOnClickListener(v -> onCancelClick(v));
        closeText.setOnClickListener(v -> onCloseClick(v));

        viewModel.fetchQrCode();
    }

    private void handleState(QrLoginViewModel.State state) {
        if(state==null){
            return;
        }
        // Code 2 changes nothing. Codes 1 and 3 show errors: the three listed error codes put the
        // message, or a scan-again fallback, into the inline error text, while any other error
        // hides that text and shows a toast. A null error only toasts the unknown-error string.
        // Any unlisted code hides the error text and restores the login label.
        switch (state.getCode()) {
            case 2:
                break;
            case 3:
                if(state.getError()==null){
                    ToastUtil.show(this,getString(R.string.error_unknown));
                    loginButton.setText(getString(R.string.login));
                } else if("240252".equals(state.getError().errorCode)||
                        "240253".equals(state.getError().errorCode)||
                        "240254".equals(state.getError().errorCode)){

                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(!TextUtils.isEmpty(state.getError().errorMsg)?state.getError().errorMsg: getString(R.string.account_plz_scan_to_login_again));
                    loginButton.setText(getString(R.string.account_scan_login_again));
                }else{
                    // INVISIBLE hides the error line but keeps its space in the layout.
                    errorText.setVisibility(View.INVISIBLE);
                    ToastUtil.show(this,!TextUtils.isEmpty(state.getError().errorMsg)?state.getError().errorMsg: getString(R.string.error_unknown));
                    loginButton.setText(getString(R.string.login));
                }
                break;
            case 1:
                if(state.getError()==null){
                    ToastUtil.show(this,getString(R.string.error_unknown));
                } else if("240252".equals(state.getError().errorCode)||
                        "240253".equals(state.getError().errorCode)||
                        "240254".equals(state.getError().errorCode)){
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(!TextUtils.isEmpty(state.getError().errorMsg)?state.getError().errorMsg: getString(R.string.account_plz_scan_to_login_again));
                }else{
                    errorText.setVisibility(View.INVISIBLE);
                    ToastUtil.show(this,!TextUtils.isEmpty(state.getError().errorMsg)?state.getError().errorMsg: getString(R.string.error_unknown));
                }
                // Set after every code-1 branch, so the next tap rescans instead of confirming.
                // Code 3 instead restores the login label except for the listed error codes.
                loginButton.setText(getString(R.string.account_scan_login_again));
                break;
            case 4:
                BundlePlatform.sendMessage(LoginStatusMessage.create("online", "pc"));
                finish();
                break;
            default:
                errorText.setVisibility(View.INVISIBLE);
                loginButton.setText(getString(R.string.login));
        }
    }

    private void handleLoading(Boolean loading) {
        if(loading==null){
            return;
        }
        if(loading){
            progressHelper.show(this,progressOption);
        }else{
            progressHelper.dismiss();
        }
    }

    private void onLoginButtonClick(View v) {
        // Taps are ignored until the view model has published a state.
        if(viewModel.getState().getValue()==null){
            return;
        }
        // Compares against the localized string, so the label set in handleState decides which
        // action a tap takes.
        if(loginButton.getText().equals(getString(R.string.account_scan_login_again))){
            TaurusScan.instance.startScan(this,true);
            finish();
        }else{
            viewModel.confirmQrLogin();
        }
    }

    private void onCancelClick(View v) {
        finish();
    }
    private void onCloseClick(View v) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_desktop_login;
    }

    @Override
    public boolean needActionBar() {
        return false;
    }
}
