/*
 * Adapts a bundle-level pattern lock service to the lock component's IVerify contract, so callers
 * can run gesture verification through one interface. startVerify chooses a backend by
 * verifyInfo.bizType: 2 goes to the service's own lock screen and 1 goes to the LockManager
 * singleton. Each backend's callback is rewrapped so the caller's LockCallback receives a
 * VerifyResult or error text built from account string resources. startSettingVerify always uses
 * the service with a false flag. The service is fetched once in the constructor and held for later
 * calls.
 */
package com.alibaba.taurus.account.kit.verify;

import android.app.Activity;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.patternlock.PatternLockCallback;
import com.alibaba.dinggov.bundle.patternlock.PatternLockService;
import com.alibaba.taurus.account.kit.R;
import com.obravex.patternlock.LockCallback;
import com.obravex.patternlock.LockManager;
import com.obravex.patternlock.component.IVerify;
import com.obravex.patternlock.component.VerifyInfo;
import com.obravex.patternlock.component.VerifyResult;

public class PatternLockVerify implements IVerify {

    /**
     * Looked up from BundlePlatform when the object is built; isAvailable, isSupported,
     * startSettingVerify, setEnabled and the bizType 2 path use it without a null check.
     */
    private PatternLockService patternLockService;

    public PatternLockVerify() {
        if (patternLockService == null) {
            patternLockService = BundlePlatform.getService(PatternLockService.class);
        }
    }

    @Override
    public boolean isAvailable() {
        return patternLockService.isLocked();
    }

    @Override
    public boolean isSupported() {
        return patternLockService.isEnabled();
    }

    /**
     * Returns with no callback at all when verifyInfo is null or when bizType is neither 1 nor 2,
     * so a caller waiting on lockCallback gets no answer in those cases. Each forward checks
     * lockCallback for null, so passing null runs the verification and discards the outcome.
     */
    @Override
    public void startVerify(Activity activity, VerifyInfo verifyInfo, LockCallback lockCallback) {
        if (verifyInfo == null) {
            return;
        }
        if (verifyInfo.bizType == 2) {
            patternLockService.showWithCallback(new PatternLockCallback() {
                @Override
                public void onCancel() {
                    if (lockCallback != null) {
                        lockCallback.onCancel();
                    }
                }

                @Override
                public void onSuccess(int requestCode, Activity activity) {
                    if (lockCallback != null) {
                        lockCallback.onSuccess(requestCode, activity, new VerifyResult(
                                activity.getString(R.string.account_gesture_check_success)));
                    }

                }

                @Override
                public void onError(int resultCode) {
                    if (lockCallback != null) {
                        lockCallback.onError(resultCode, activity.getString(R.string.account_gesture_check_fail));
                    }
                }
            });
        } else if (verifyInfo.bizType == 1) {
            // The wrapper turns LockManager's two-argument success into the three-argument
            // onSuccess with a VerifyResult, matching what the service path delivers.
            LockManager.getInstance().requestVerifyWithOptions(activity, 1,
                    false, new LockCallback() {
                        @Override
                        public void onCancel() {
                            if (lockCallback != null) {
                                lockCallback.onCancel();
                            }
                        }

                        @Override
                        public void onSuccess(int requestCode, Activity activity) {
                            if (lockCallback != null) {
                                lockCallback.onSuccess(requestCode, activity,
                                        new VerifyResult(activity.getString(R.string.account_gesture_check_success)));
                            }

                        }

                        @Override
                        public void onError(int resultCode) {
                            if (lockCallback != null) {
                                lockCallback.onError(resultCode, activity.getString(R.string.account_gesture_check_fail));
                            }
                        }
                    });
        }

    }

    /**
     * Unlike startVerify, this path ignores verifyInfo and calls lockCallback without a null
     * check, so the caller must supply a non-null callback.
     */
    @Override
    public void startSettingVerify(Activity activity, VerifyInfo verifyInfo, LockCallback lockCallback) {
        patternLockService.showWithFlagAndCallback(false,
                new PatternLockCallback() {
                    @Override
                    public void onCancel() {
                        lockCallback.onCancel();
                    }

                    @Override
                    public void onSuccess(int requestCode, Activity activity) {
                        lockCallback.onSuccess(requestCode, activity, new VerifyResult(activity.getString(R.string.account_gesture_check_success)));
                    }

                    @Override
                    public void onError(int resultCode) {
                        lockCallback.onError(resultCode, activity.getString(R.string.account_gesture_check_fail));
                    }
                });
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            patternLockService.hide();
        } else {
            patternLockService.show();
        }
    }

    @Override
    public String getVerifyName() {
        return "GESTURE_VERIFY";
    }


    @Override
    public void reset() {

    }

}
