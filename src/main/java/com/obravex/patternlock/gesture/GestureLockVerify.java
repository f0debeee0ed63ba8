/*
 * Adapts the pattern-lock service and LockManager to the IVerify interface. Availability and
 * support are read from the service; startVerify chooses a flow by VerifyInfo.bizType, and
 * startSettingVerify runs the service's setup-or-change flow. Each flow turns its outcome into a
 * LockCallback call with a localized message, adding a VerifyResult on success. setEnabled maps
 * onto the service's hide and show.
 */
package com.obravex.patternlock.gesture;

import android.app.Activity;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.patternlock.PatternLockCallback;
import com.alibaba.dinggov.bundle.patternlock.PatternLockService;
import com.obravex.patternlock.LockCallback;
import com.obravex.patternlock.LockManager;
import com.obravex.patternlock.R;
import com.obravex.patternlock.component.IVerify;
import com.obravex.patternlock.component.VerifyInfo;
import com.obravex.patternlock.component.VerifyResult;

public class GestureLockVerify implements IVerify {
    private PatternLockService lockService;

    public GestureLockVerify() {
        // The field is always null in a fresh instance, so the service lookup runs on every
        // construction.
        if (lockService == null) {
            lockService = BundlePlatform.getService(PatternLockService.class);
        }
    }

    @Override
    public boolean isAvailable() {
        return lockService.isLocked();
    }

    @Override
    public boolean isSupported() {
        return lockService.isEnabled();
    }


    @Override
    public void startVerify(final Activity activity, VerifyInfo verifyInfo, final LockCallback lockCallback) {
        // A null VerifyInfo returns without any callback, and a bizType other than 1 or 2 also
        // ends without calling lockCallback.
        if (verifyInfo == null) {
            return;
        }
        if (verifyInfo.bizType == 2) { //bizType 2：经手势锁服务校验
            // In onSuccess the text comes from the activity delivered by the flow, because that
            // parameter shadows the outer one; onError uses the activity passed to startVerify.
            lockService.showWithCallback(new PatternLockCallback() {
                @Override
                public void onCancel() {
                    if (lockCallback != null) {
                        lockCallback.onCancel();
                    }
                }

                @Override
                public void onSuccess(int which, Activity activity) {
                    if (lockCallback != null) {
                        lockCallback.onSuccess(which, activity, new VerifyResult(activity.getString(R.string.verify_gesture_check_success)));
                    }
                }

                @Override
                public void onError(int which) {
                    if (lockCallback != null) {
                        lockCallback.onError(which, activity.getString(R.string.verify_gesture_check_fail));
                    }
                }
            });
        }
        //bizType 1：直接由LockManager校验
        else if (verifyInfo.bizType == 1) {
            // Calls LockManager directly instead of going through lockService, passing the
            // caller's activity.
            LockManager.getInstance().requestVerifyWithOptions(activity, 1, false, new LockCallback() {
                @Override
                public void onCancel() {
                    if (lockCallback != null) {
                        lockCallback.onCancel();
                    }
                }

                @Override
                public void onSuccess(int which, Activity activity) {
                    if (lockCallback != null) {
                        lockCallback.onSuccess(which, activity, new VerifyResult(activity.getString(R.string.verify_gesture_check_success)));
                    }
                }

                @Override
                public void onError(int which) {
                    if (lockCallback != null) {
                        lockCallback.onError(which, activity.getString(R.string.verify_gesture_check_fail));
                    }
                }
            });
        }
    }

    @Override
    public void startSettingVerify(final Activity activity, VerifyInfo verifyInfo, final LockCallback lockCallback) {
        // authType 3 selects the reset variant of the setup-or-change flow; any other authType
        // passes false.
        boolean reSet = (verifyInfo.authType == 3);
        lockService.showWithFlagAndCallback(reSet, new PatternLockCallback() {
            @Override
            public void onCancel() {
                if (lockCallback != null) {
                    lockCallback.onCancel();
                }
            }

            @Override
            public void onSuccess(int which, Activity activity) {

                if (lockCallback != null) {
                    // Uses the change-specific success and error strings rather than the check
                    // strings used by startVerify.
                    lockCallback.onSuccess(which, activity, new VerifyResult(activity.getString(R.string.verify_gesture_change_success)));
                }
            }

            @Override
            public void onError(int which) {

                if (lockCallback != null) {
                    lockCallback.onError(which, activity.getString(R.string.verify_gesture_change_error));
                }
            }
        });
    }

    @Override
    public void reset() {
        // Only LockManager's session is reset; lockService is not called.
        LockManager.getInstance().resetSession();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // With GestureLockServiceImpl as the service, hide() stores the switch as true and show()
        // stores it as false, so isAvailable afterwards matches the enabled argument.
        if (enabled) {
            lockService.hide();
        } else {
            lockService.show();
        }
    }

    @Override
    public String getVerifyName() {
        // Fixed identifier for this verifier; PasswordVerify returns a different one.
        return "GESTURE_VERIFY";
    }
}
