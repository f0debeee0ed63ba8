/*
 * Fingerprint IVerify that keeps its lock state in the LockManager singleton: isAvailable needs
 * isLockAvailable and a pending session, while isSupported needs only isLockAvailable. startVerify
 * picks by bizType: 1 shows a FingerprintDialog in setting mode over a FragmentActivity, 2 asks
 * LockManager to request fingerprint, and any other value does nothing and never calls the
 * callback.
 */
package com.obravex.patternlock.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.obravex.patternlock.LockCallback;
import com.obravex.patternlock.LockManager;
import com.obravex.patternlock.component.IVerify;
import com.obravex.patternlock.component.VerifyCode;
import com.obravex.patternlock.component.VerifyInfo;

public class FingerprintImpl implements IVerify {
    private Context context;
    public FingerprintImpl(Context context){
        this.context = context;
    }
    @Override
    public boolean isAvailable(){
        return LockManager.getInstance().isLockAvailable(context) && LockManager.getInstance().isSessionPending();
    }
    @Override
    public boolean isSupported(){
        return LockManager.getInstance().isLockAvailable(context);
    }

    @Override
    public void startVerify(Activity activity, VerifyInfo verifyInfo, LockCallback callback) {
        if(verifyInfo.bizType == 1){
            showDialog(activity, callback, verifyInfo.enableMutipleVerifyWays);
        }else if(verifyInfo.bizType == 2){
            openLockScreen(activity, callback);
        }
    }

    private void openLockScreen(Activity context, LockCallback callback) {
        LockManager.getInstance().requestFingerprint(context, callback);
    }

    private void showDialog(Activity activity, LockCallback callback, boolean enableMutipleVerifyWays) {
        FingerprintDialog dialog = new FingerprintDialog();
        // The other-way link is enabled only when the caller allows several ways and either
        // gesture is both supported and available or password is available; for example, gesture
        // supported but unavailable with password available gives true.
        boolean gestureEnable = LockManager.getInstance().getVerifier("GESTURE_VERIFY").isSupported()
                && LockManager.getInstance().getVerifier("GESTURE_VERIFY").isAvailable();
        boolean passwordEnable = LockManager.getInstance().getVerifier("PASSWORD_VERIFY").isAvailable();
        Bundle args = new Bundle();
        if(enableMutipleVerifyWays){
            args.putBoolean(FingerprintDialog.ARG_VERIFY_ENABLE, gestureEnable || passwordEnable);
        }else{
            args.putBoolean(FingerprintDialog.ARG_VERIFY_ENABLE, false);
        }
        // Setting mode makes an error or help message leave the dialog open with a
        // choose-other-way prompt when the link is enabled, and dismiss it otherwise.
        args.putBoolean(FingerprintDialog.ARG_SETTING, true);
        dialog.setArguments(args);
        dialog.setCancelable(false);
        dialog.setListener(new FingerPrinterListener() {

            @Override
            public void onSuccess() {
                callback.onVerifySuccess(VerifyCode.VERIFY_SUCCESS, activity);
            }

            @Override
            public void onError(int code, String message) {
                // Every listener code, including OTHER_VERIFY_WAY and GO_LOGIN, is passed through
                // unchanged as a verify event.
                callback.onVerifyEvent(code);
            }

            @Override
            public void onCancel() {
                callback.onVerifyCancel();
            }

        });

        // A plain Activity that is not a FragmentActivity gets no dialog and no callback.
        if (activity instanceof FragmentActivity) {
            FragmentActivity baseActivity = (FragmentActivity) activity;
            if (baseActivity != null) {
                FragmentTransaction transaction = baseActivity.getSupportFragmentManager()
                        .beginTransaction();
                transaction.add(dialog, "fingerPrinter");
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void reset() {
        LockManager.getInstance().clearCallback();
    }

    @Override
    public void setEnabled(boolean enable) {
        LockManager.getInstance().setSessionLock(enable);
    }

    @Override
    public String getVerifyName() {
        return "FINGER_PRINT_VERIFY";
    }

    @Override
    public void startSettingVerify(Activity activity, VerifyInfo verifyInfo, LockCallback callback) {
    }

}
