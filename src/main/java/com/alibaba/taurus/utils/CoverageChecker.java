/*
 * Shows a delayed toast when a login-related activity starts a check that nothing stops within 1.5
 * seconds. startCheck sets the checking flag and schedules checkRunnable on the main looper after
 * 1500 ms; stopCheck clears the flag and removes the pending runnable, so a call within that
 * window prevents the toast. One shared instance holds the flag, the handler and the runnable.
 */
package com.alibaba.taurus.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.account.kit.R;
import com.alibaba.taurus.account.kit.login.face.FaceLoginActivity;
import com.alibaba.taurus.account.kit.login.h5.CustomH5LoginActivity;
import com.alibaba.taurus.activity.ChangePINPasswordActivity;
import com.alibaba.taurus.activity.ChangePasswordActivity;
import com.alibaba.taurus.activity.ChangePhoneActivity;
import com.alibaba.taurus.activity.ChangePhoneNewActivity;
import com.alibaba.taurus.activity.ForgetPwdActivity;
import com.alibaba.taurus.activity.LoginActivity;

/**
 * 登录相关页面延时检测，仍在检测中时提示应用已切到后台
 */
public class CoverageChecker {

    private static final String TAG = "CoverageChecker";
    private static CoverageChecker instance = null;
    private Context appContext;
    private Handler handler;
    private Runnable checkRunnable;
    private boolean checking = false;//是否正在检测
    private CoverageChecker(Context context) {
        // Keeps the application context rather than the given one, so the singleton does not hold
        // on to an activity.
        appContext = context.getApplicationContext();
        // Main-looper handler, so the check and its toast run on the main thread whichever thread
        // calls startCheck.
        handler = new Handler(Looper.getMainLooper());
        checkRunnable = new Runnable() {
            @Override
            public void run() {
                if (isChecking()) {
                    showToast();
                }
            }
        };
    }

    /**
     * Double-checked creation: the first caller's context fixes the instance, and later contexts
     * are used only when appContext is null.
     */
    public static CoverageChecker getInstance(Context context) {
        if (instance == null) {
            synchronized (CoverageChecker.class) {
                if (instance == null) {
                    instance = new CoverageChecker(context);
                }
            }
        }
        if (instance.appContext == null) {
            instance.appContext = context.getApplicationContext();
        }
        return instance;
    }

    public boolean isChecking() {
        return checking;
    }

    public void setChecking(boolean checking) {
        this.checking = checking;
    }

    /**
     * Non-login activities are ignored and leave any running check as it is.
     */
    public void startCheck(Activity activity) {
        if (!isLoginActivity(activity)) {
            return;
        }
        setChecking(true);
        // Removing first restarts the 1500 ms timer, so repeated starts give one toast 1.5 seconds
        // after the last call, not one per call.
        handler.removeCallbacks(checkRunnable);
        handler.postDelayed(checkRunnable, 1500);
    }

    /**
     * Does nothing unless a check is running.
     */
    public void stopCheck() {
        if (isChecking()) {
            setChecking(false);
            handler.removeCallbacks(checkRunnable);
        }
    }

    public boolean isLoginActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        String activityName = activity.getClass().getName();
        if (TextUtils.isEmpty(activityName)) {
            return false;
        }
        // Substring match of the full class name against simple names, so any class whose name
        // contains one of them matches, e.g. FaceLoginActivity already contains LoginActivity.
        if (activityName.contains(LoginActivity.class.getSimpleName())
                || activityName.contains(CustomH5LoginActivity.class.getSimpleName())
                || activityName.contains(FaceLoginActivity.class.getSimpleName())
                || activityName.contains(ForgetPwdActivity.class.getSimpleName())
                || activityName.contains(ChangePhoneActivity.class.getSimpleName())
                || activityName.contains(ChangePINPasswordActivity.class.getSimpleName())
                || activityName.contains(ChangePhoneNewActivity.class.getSimpleName())
                || activityName.contains(ChangePasswordActivity.class.getSimpleName())
        ) {
            return true;
        }
        return false;
    }


    /**
     * appContext only gates the toast; the text and the toast use the application from
     * DinggovAppContext.
     */
    public void showToast() {
        if (appContext == null) {
            return;
        }
        String content = DinggovAppContext.getApplication().getString(R.string.app_name) + DinggovAppContext.getApplication().getString(R.string.account_has_been_background);
        Toast.makeText(DinggovAppContext.getApplication(), content, Toast.LENGTH_SHORT).show();
    }
}
