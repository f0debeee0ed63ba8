/*
 * Full-screen lock activity that shows the fingerprint dialog without the other-way link and
 * routes its outcome through the LockManager callback manager. Success is reported as
 * VERIFY_SUCCESS, a GO_LOGIN error opens a relogin prompt that forces logout, and the login link
 * sends GO_LOGIN directly. Back presses are ignored, and onKeyDown returns false without calling
 * the default handling.
 */
package com.obravex.patternlock.fingerprint;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.obravex.patternlock.LockManager;
import com.obravex.patternlock.R;
import com.obravex.patternlock.component.VerifyCode;
import com.obravex.patternlock.mvp.BaseActivity;
import com.obravex.patternlock.utils.CustomViewHelper;
import com.obravex.patternlock.utils.VerifyUtils;

public class FingerPrintAuthActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_verify);
        findViewById(R.id.ll_finger_print).setOnClickListener(this);
        findViewById(R.id.tv_go_login).setOnClickListener(this);
        FingerprintDialog retained = (FingerprintDialog) getSupportFragmentManager().findFragmentByTag("fingerPrinter");
        // A dialog retained from before recreation still holds the listener of the destroyed
        // activity; a fresh dialog is shown only when none exists under the tag.
        if (retained == null) {
            showFingerprintDialog();
        } else {
            // The dialog kept across recreation reports to this activity from now on.
            retained.setListener(newFingerprintListener());
        }
    }

    private void showFingerprintDialog(){
        //显示指纹验证窗口
        FingerprintDialog dialog = new FingerprintDialog();
        dialog.setCancelable(false);
        Bundle args = new Bundle();
        // False hides the other-way link, and ARG_SETTING is left unset, so after any error or
        // help message the dialog stops authentication and dismisses itself.
        args.putBoolean(FingerprintDialog.ARG_VERIFY_ENABLE, false);
        dialog.setArguments(args);
        dialog.setListener(newFingerprintListener());
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.add(dialog, "fingerPrinter");
        transaction.commitAllowingStateLoss();
    }

    private FingerPrinterListener newFingerprintListener() {
        return new FingerPrinterListener() {

            @Override
            public void onSuccess() {
                LockManager.getInstance().getCallbackManager().onVerifySuccess(VerifyCode.VERIFY_SUCCESS, FingerPrintAuthActivity.this);
            }

            @Override
            public void onError(int code, String message) {
                // Only GO_LOGIN, which the dialog sends for a hard error, is handled; other codes
                // and cancellation leave the user on this screen to tap the fingerprint area
                // again.
                if(code == VerifyCode.GO_LOGIN){
                    CustomViewHelper.showFailRelogin(FingerPrintAuthActivity.this, this::forceLogout);
                    return;

                }

            }

            @Override
            public void onCancel() {

            }

            private void forceLogout(){
                VerifyUtils.forceLogout(FingerPrintAuthActivity.this,null,"FINGER_PRINT_VERIFY");
            }
        };
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tv_go_login){
            LockManager.getInstance().getCallbackManager().onVerifyEvent(VerifyCode.GO_LOGIN);
        }else if(view.getId() == R.id.ll_finger_print){
            showFingerprintDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // ignore
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
