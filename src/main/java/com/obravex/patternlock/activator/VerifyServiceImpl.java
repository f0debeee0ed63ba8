/*
 * Chooses and launches a lock-screen verification (fingerprint, gesture or password) through the
 * LockManager verifiers. It turns their LockCallback events into IVerifyCallback success or
 * failure calls, each tagged with a verify type. startVerify runs the first available method in
 * the order fingerprint, gesture, password. changeVerify moves the user off password onto gesture
 * and/or fingerprint. showGuide queues a dialog offering gesture setup, gated by
 * GestureHintCondition and a stored "need_guide_verify" flag that either button clears; intents
 * passed to handleIntent are only collected for callers to read.
 */
package com.obravex.patternlock.activator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.storage.ISpStorage;
import com.alibaba.dinggov.foundation.storage.StorageService;
import com.alibaba.dinggov.ui.task.IPopPreCondition;
import com.alibaba.dinggov.ui.task.PopTask;
import com.alibaba.dinggov.ui.task.TaurusPopTaskManager;
import com.alibaba.dinggov.util.ToastUtil;
import com.obravex.patternlock.LockCallback;
import com.obravex.patternlock.LockManager;
import com.obravex.patternlock.R;
import com.obravex.patternlock.component.VerifyInfo;
import com.obravex.patternlock.component.VerifyResult;
import com.obravex.patternlock.interf.IVerifyCallback;
import com.obravex.patternlock.interf.VerifyService;
import com.obravex.patternlock.password.PasswordVerifyUtils;
import com.obravex.patternlock.utils.VerifyUtils;

import java.util.ArrayList;
import java.util.List;

public class VerifyServiceImpl implements VerifyService {
    private static final String TAG = "VerifyServiceImpl";

    /**
     * Intents added by handleIntent, kept in arrival order; nothing in this class ever removes
     * them.
     */
    private List<Intent> pendingIntents = new ArrayList<>();

    /**
     * Returns the live list itself, not a snapshot, so callers see later additions and can change
     * its contents.
     */
    public List<Intent> getPendingIntents() {
        return pendingIntents;
    }

    @Override
    public void startVerify(Activity activity, IVerifyCallback callback) {
        boolean passwordEnable = LockManager.getInstance().getVerifier("PASSWORD_VERIFY").isAvailable();
        boolean gestureEnable = LockManager.getInstance().getVerifier("GESTURE_VERIFY").isAvailable();
        boolean afterSaveFingerEnable = LockManager.getInstance().getVerifier("FINGER_PRINT_VERIFY").isAvailable();
        // The order of checks sets the priority: with fingerprint and gesture both available, only
        // fingerprint runs. If no verifier is available, the method returns without ever calling
        // the callback.
        if (afterSaveFingerEnable) {
            startFingerprintVerify(activity, callback);
        } else if (gestureEnable) {//手势验证
            startGestureWrapVerify(activity, callback);
        } else if (passwordEnable) {//密码验证
            startPasswordVerify(activity, callback);
        }
    }

    @Override
    public void changeVerify(final Activity activity, final IVerifyCallback verifyCallback) {
        // Gesture counts here only when it is both supported and available, whereas startVerify
        // checks availability alone.
        boolean isNeedGusture = LockManager.getInstance().getVerifier("GESTURE_VERIFY").isSupported() && LockManager.getInstance().getVerifier("GESTURE_VERIFY").isAvailable();
        final boolean hasGesture = isNeedGusture;
        final boolean enableFingerPrintVerify = LockManager.getInstance().getVerifier("FINGER_PRINT_VERIFY").isAvailable();
        if (hasGesture || enableFingerPrintVerify) {
            // The password verifier is disabled only on this branch, that is, only when gesture or
            // fingerprint can take its place, and before either flow starts.
            LockManager.getInstance().getVerifier("PASSWORD_VERIFY").setEnabled(false);
            // Three cases: fingerprint only opens the fingerprint screen that allows other ways;
            // gesture only opens the gesture screen; both run the combined fingerprint request,
            // whose outcomes are reported as MULTIPLE_VERIFY.
            if (enableFingerPrintVerify && !hasGesture) {
                startFingerprintWithGesture(activity, verifyCallback);
            } else if (!enableFingerPrintVerify) {
                startGestureVerify(activity, verifyCallback);
            } else {
                LockManager.getInstance().requestVerifyWithFingerprint(activity,
                        new LockCallback() {
                            @Override
                            public void onSuccess() {
                                if (verifyCallback != null) {
                                    verifyCallback.onSuccess("MULTIPLE_VERIFY");
                                }
                            }

                            @Override
                            public void onFinish(int code, Activity activity) {
                                if (verifyCallback != null) {
                                    verifyCallback.onFailure(code, "MULTIPLE_VERIFY");
                                }
                                if (activity != null) {
                                    activity.finish();
                                }
                            }

                            @Override
                            public void onError(int code) {
                                if (verifyCallback != null) {
                                    verifyCallback.onFailure(code, "", "MULTIPLE_VERIFY");
                                    // onError receives no activity, so the forced logout for code
                                    // 2 uses the activity captured from changeVerify, and it
                                    // happens only when a callback was given.
                                    if (code == 2) {
                                        VerifyUtils.forceLogout(activity, "pattern_lock_error", "GESTURE_VERIFY");
                                    }
                                }
                            }
                        });
            }
            return;
        }
        // Reached only when neither gesture nor fingerprint can be used, and reported with code -2
        // and a localized message.
        if (verifyCallback != null) {
            verifyCallback.onFailure(-2, activity.getString(R.string.patternlock_no_verify_way), "MULTIPLE_VERIFY");
        }

    }


    /**
     * Uses bizType 2, the same as startFingerprintWithGesture, while the startVerify paths use 1.
     */
    private void startGestureVerify(final Activity activity, final IVerifyCallback verifyCallback) {
        VerifyInfo verifyInfo = new VerifyInfo();
        verifyInfo.bizType = 2;
        LockManager.getInstance().getVerifier("GESTURE_VERIFY").startVerify(activity, verifyInfo, new LockCallback() {
            @Override
            public void onSuccess() {
                if (verifyCallback != null) {
                    verifyCallback.onSuccess("GESTURE_VERIFY");
                }
            }

            @Override
            public void onResult(int code, Activity activity, VerifyResult verifyResult) {
                // The gesture screen is finished before the failure is reported.
                if (activity != null) {
                    activity.finish();
                }
                if (verifyCallback != null) {
                    verifyCallback.onFailure(code, "GESTURE_VERIFY");
                }
            }

            @Override
            public void onError(int code, String message) {
                // The session is cleared on every error, even with a null callback, but the logout
                // for code 2 needs a non-null callback.
                LockManager.getInstance().clearSession();
                if (verifyCallback != null) {
                    verifyCallback.onFailure(code, message, "GESTURE_VERIFY");
                    if (2 == code) {
                        VerifyUtils.forceLogout(activity, "pattern_lock_error", "GESTURE_VERIFY");
                    }
                }
            }
        });
    }

    private void startFingerprintWithGesture(Activity activity, IVerifyCallback verifyCallback) {
        VerifyInfo verifyInfo = new VerifyInfo();
        // With multiple ways on, the FingerprintCallback is also built with multipleVerify true,
        // so it finishes the screen in onFinish and forces logout on error 1000003.
        verifyInfo.enableMutipleVerifyWays = true;
        verifyInfo.bizType = 2;
        LockManager.getInstance().getVerifier("FINGER_PRINT_VERIFY").startVerify(activity, verifyInfo, new FingerprintCallback(verifyCallback, activity, true));
    }


    private void startFingerprintVerify(final Activity activity, IVerifyCallback verifyCallback) {
        VerifyInfo verifyInfo = new VerifyInfo();
        // Single-method mode: FingerprintCallback neither finishes the screen nor forces logout.
        verifyInfo.enableMutipleVerifyWays = false;
        verifyInfo.bizType = 1;
        LockManager.getInstance().getVerifier("FINGER_PRINT_VERIFY").startVerify(activity, verifyInfo, new FingerprintCallback(verifyCallback, activity, false));
    }

    private void startGestureWrapVerify(final Activity activity, final IVerifyCallback verifyCallback) {
        VerifyInfo verifyInfo = new VerifyInfo();
        verifyInfo.bizType = 1;
        LockManager.getInstance().getVerifier("GESTURE_VERIFY").startVerify(activity, verifyInfo, new WrapCallback(verifyCallback, "GESTURE_VERIFY", activity));
    }

    /**
     * Runs gesture setup and then verification. A success from the setting flow is reported
     * directly as GESTURE_VERIFY. A result closes the setting screen, enables the gesture verifier
     * and chains into startGestureWrapVerify on the original activity, so the caller gets the
     * verification outcome.
     */
    private void startGestureSetupVerify(final Activity activity, final IVerifyCallback verifyCallback) {
        VerifyInfo verifyInfo = new VerifyInfo();
        verifyInfo.bizType = 1;
        LockManager.getInstance().getVerifier("GESTURE_VERIFY").startSettingVerify(activity, verifyInfo, new LockCallback() {
            @Override
            public void onSuccess() {
                if (verifyCallback != null) {
                    verifyCallback.onSuccess("GESTURE_VERIFY");
                }
            }

            @Override
            public void onResult(int code, Activity resultActivity, VerifyResult verifyResult) {
                if (resultActivity != null) {
                    resultActivity.finish();
                }
                LockManager.getInstance().getVerifier("GESTURE_VERIFY").setEnabled(true);
                startGestureWrapVerify(activity, verifyCallback);
            }
        });
    }

    /**
     * Setup started from the guide dialog, with no caller callback: onSuccess does nothing, and
     * onResult closes the screen, enables the gesture verifier and shows a success toast using the
     * application context.
     */
    private void startGestureSetup(final Activity activity) {
        VerifyInfo verifyInfo = new VerifyInfo();
        verifyInfo.bizType = 1;
        LockManager.getInstance().getVerifier("GESTURE_VERIFY").startSettingVerify(activity, verifyInfo, new LockCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onResult(int code, Activity activity, VerifyResult verifyResult) {
                if (activity != null) {
                    activity.finish();
                }
                LockManager.getInstance().getVerifier("GESTURE_VERIFY").setEnabled(true);
                ToastUtil.show(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.verify_gesture_set_success));
            }
        });
    }


    /**
     * A WrapCallback tagged PASSWORD_VERIFY reopens the password prompt on any error other than
     * 1000007.
     */
    private void startPasswordVerify(final Activity activity, IVerifyCallback verifyCallback) {
        PasswordVerifyUtils.verify(activity, new WrapCallback(verifyCallback, "PASSWORD_VERIFY", activity));
    }

    @Override
    public void showGuide(final Activity activity) {
        // Both dialog text and buttons come from the application context, not the activity; the
        // dialog is only built here and is handed to the pop task manager below.
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setMessage(DinggovAppContext.getApplication().getString(R.string.verify_if_open_gesture))
                .setPositiveButton(DinggovAppContext.getApplication().getString(R.string.verify_continue_set), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startGestureSetup(activity);
                        // The flag is cleared as soon as setup is launched, whether or not setup
                        // completes, so GestureHintCondition reports false from then on.
                        ISpStorage spStorage = BundlePlatform.getService(StorageService.class).getSpStorage(null);
                        if (spStorage != null) {
                            spStorage.putBoolean("need_guide_verify", false);
                        }
                    }
                })
                .setNegativeButton(DinggovAppContext.getApplication().getString(R.string.verify_no_set), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ISpStorage spStorage = BundlePlatform.getService(StorageService.class).getSpStorage(null);
                        if (spStorage != null) {
                            spStorage.putBoolean("need_guide_verify", false);
                        }
                    }
                })
                .create();
        // The dialog is queued with priority 2, not shown at once, and GestureHintCondition is
        // attached as its precondition.
        PopTask popTask = new PopTask.Builder().setDialog(alertDialog).setPriority(2).setPreCondition(new GestureHintCondition()).build();
        TaurusPopTaskManager.getInstance().enqueue(popTask);
    }

    @Override
    public void handleIntent(Intent intent) {
        // Only stored; this class does nothing else with the intent.
        pendingIntents.add(intent);
    }

    /**
     * The private constructor limits creation to VerifyServiceImpl, which builds one in showGuide.
     */
    static class GestureHintCondition implements IPopPreCondition {
        private GestureHintCondition() {
        }

        @Override
        public void check(BaseServiceCallBack<Boolean> callBack) {
            // need becomes true only if the user is logged in, gesture is not both supported and
            // available, and the stored flag is true or absent (default true). If the storage
            // service or store is null, it stays false.
            boolean need = false;
            if (LoginManager.getInstance().isLoggedIn()) {
                boolean isNeedGusture = LockManager.getInstance().getVerifier("GESTURE_VERIFY").isSupported() && LockManager.getInstance().getVerifier("GESTURE_VERIFY").isAvailable();
                if (!isNeedGusture) {
                    StorageService storageService = BundlePlatform.getService(StorageService.class);
                    if (storageService != null) {
                        ISpStorage spStorage = storageService.getSpStorage(null);
                        if (spStorage != null) {
                            need = spStorage.getBoolean("need_guide_verify", true);
                        }
                    }
                }
            }
            // The answer always goes through onSuccess; no failure path exists here.
            if (callBack != null) {
                callBack.onSuccess(need);
            }
        }
    }

    /**
     * A non-static inner class. multipleVerify separates the standalone fingerprint check used by
     * startVerify (false) from the one used by changeVerify (true).
     */
    public class FingerprintCallback implements LockCallback {
        private IVerifyCallback callback;
        private boolean multipleVerify;
        private Activity activity;

        public FingerprintCallback(IVerifyCallback callback, Activity activity, boolean multipleVerify) {
            this.callback = callback;
            this.multipleVerify = multipleVerify;
            this.activity = activity;
        }

        @Override
        public void onSuccess() {
            if (callback != null) {
                callback.onSuccess("FINGER_PRINT_VERIFY");
            }
        }

        @Override
        public void onFinish(int code, Activity activity) {
            if (callback != null) {
                callback.onFailure(code, "FINGER_PRINT_VERIFY");
            }
            if (multipleVerify && activity != null) {
                activity.finish();
            }
        }

        @Override
        public void onError(int code) {
            if (callback != null) {
                // Only codes 1000005 and 1000003 are reported; any other error code reaches no
                // callback at all.
                if (code == 1000005 ||
                        code == 1000003) {
                    callback.onFailure(code, "", "FINGER_PRINT_VERIFY");
                }
                // The logout only runs inside the non-null callback check, so with no callback it
                // is skipped too.
                if (multipleVerify &&
                        code == 1000003) {
                    VerifyUtils.forceLogout(activity, null, "FINGER_PRINT_VERIFY");
                }
            }
        }
    }

    /**
     * Static and shared by the gesture and password flows; verifyType both tags the outcomes and
     * picks the onError branch.
     */
    public static class WrapCallback implements LockCallback {
        private IVerifyCallback callback;
        private String verifyType;
        private Activity activity;

        @Override
        public void onSuccess() {
            if (callback != null) {
                callback.onSuccess(verifyType);
            }
        }

        @Override
        public void onResult(int code, Activity activity, VerifyResult verifyResult) {
            // Only the gesture screen is finished here; on the password path the activity is left
            // open.
            if (TextUtils.equals(verifyType, "GESTURE_VERIFY") && activity != null) {
                activity.finish();
            }
            if (callback != null) {
                callback.onFailure(code, verifyType);
            }
        }

        public WrapCallback(IVerifyCallback callback, String verifyType, Activity activity) {
            this.callback = callback;
            this.verifyType = verifyType;
            this.activity = activity;
        }

        @Override
        public void onError(int code, String message) {
            if (TextUtils.equals(verifyType, "PASSWORD_VERIFY")) {
                // 1000007 ends the password flow with a failure. Any other code reopens the
                // password prompt with the error message and this same WrapCallback, so prompts
                // repeat until success, a result, or 1000007.
                if (code == 1000007) {
                    if (callback != null) {
                        callback.onFailure(code, message, "PASSWORD_VERIFY");
                    }
                } else {
                    PasswordVerifyUtils.verify(activity, message, this);
                }
            } else if (TextUtils.equals(verifyType, "GESTURE_VERIFY")) {
                // As in startGestureVerify, the session is cleared before the failure is reported,
                // even when callback is null.
                LockManager.getInstance().clearSession();
                if (callback != null) {
                    callback.onFailure(code, message, verifyType);
                }
            } else {
                // Fallback for any other verifyType; this class only builds WrapCallback with
                // GESTURE_VERIFY or PASSWORD_VERIFY.
                if (callback != null) {
                    callback.onFailure(code, message, verifyType);
                }
            }
        }
    }

}
