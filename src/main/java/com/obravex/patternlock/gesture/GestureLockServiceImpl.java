/*
 * Keeps a per-account lock switch in shared-preference storage and forwards show requests to the
 * LockManager singleton. The switch key is the current access token joined by "_" to a fixed
 * suffix, so each token has its own flag, e.g. token "abc" uses "abc_key_lock_switch". While no
 * token is present, show and hide do nothing and isLocked reports false. showWithCallback starts a
 * reset flow only when isLocked is true, whereas the other two show methods always call
 * LockManager. Every LockManager callback is relayed to the caller's PatternLockCallback, and null
 * callbacks are ignored.
 */
package com.obravex.patternlock.gesture;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.patternlock.PatternLockCallback;
import com.alibaba.dinggov.bundle.patternlock.PatternLockService;
import com.alibaba.dinggov.foundation.storage.ISpStorage;
import com.alibaba.dinggov.foundation.storage.StorageService;
import com.obravex.patternlock.LockCallback;
import com.obravex.patternlock.LockManager;

public class GestureLockServiceImpl implements PatternLockService {
    /**
     * Resolved from the platform when the instance is constructed, so StorageService must be
     * available before this class is created; all switch reads and writes go through this one
     * store.
     */
    ISpStorage storage = BundlePlatform.getService(StorageService.class).getSpStorage(null);

    @Override
    public void show() {
        // The access token serves as the per-user prefix of the key; an empty or null token skips
        // the write, so nothing is stored before login.
        String userId = LoginManager.getInstance().getAccessToken();
        if (!TextUtils.isEmpty(userId)) {
            // Stores false, so isLocked reports false for this token afterwards.
            storage.putBoolean(userId + "_" + lockSwitchKey, false);
        }
    }

    @Override
    public void hide() {
        String userId = LoginManager.getInstance().getAccessToken();
        if (!TextUtils.isEmpty(userId)) {
            // Stores true, which makes isLocked return true and lets showWithCallback start its
            // reset flow.
            storage.putBoolean(userId + "_" + lockSwitchKey, true);
        }
    }

    @Override
    public boolean isLocked() {
        String userId = LoginManager.getInstance().getAccessToken();
        if (!TextUtils.isEmpty(userId)) {
            // A token with no stored switch reads as false, the same result as having no token at
            // all.
            return storage.getBoolean(userId + "_" + lockSwitchKey, false);
        }
        return false;
    }

    @Override
    public boolean isEnabled() {
        // Reports LockManager's session state, not the stored switch.
        return LockManager.getInstance().isSessionReady();
    }

    @Override
    public void showWithCallback(final PatternLockCallback patternCallback) {
        // When the switch is off or no token exists, the method returns without calling any
        // callback method, so the caller gets neither onCancel nor onError.
        if (isLocked()) {
            LockManager.getInstance().requestReset(DinggovAppContext.getApplication(), new LockCallback() {
                @Override
                public void onCancel() {
                    if (patternCallback != null) {
                        patternCallback.onCancel();
                    }
                }

                @Override
                public void onSuccess(int type, Activity activity) {
                    if (patternCallback != null) {
                        patternCallback.onSuccess(type, activity);
                    }
                }

                @Override
                public void onError(int type) {
                    if (patternCallback != null) {
                        patternCallback.onError(type);
                    }
                }
            });
        }
    }

    @Override
    public void showWithFlagAndCallback(boolean reset, final PatternLockCallback patternCallback) {
        // The reset flag is passed straight through as LockManager's last argument; the anonymous
        // callback only adapts LockCallback to PatternLockCallback.
        LockManager.getInstance().requestSetupOrChange(DinggovAppContext.getApplication(), new LockCallback() {
            @Override
            public void onCancel() {
                if (patternCallback != null) {
                    patternCallback.onCancel();
                }
            }

            @Override
            public void onSuccess(int type, Activity activity) {
                if (patternCallback != null) {
                    patternCallback.onSuccess(type, activity);
                }
            }

            @Override
            public void onError(int type) {
                if (patternCallback != null) {
                    patternCallback.onError(type);
                }
            }
        }, reset);
    }

    @Override
    public void showWithCallbackAndFlag(final PatternLockCallback patternCallback, boolean fingerprint) {
        LockManager.getInstance().requestVerify(DinggovAppContext.getApplication(), new LockCallback() {
            @Override
            public void onCancel() {
                if (patternCallback != null) {
                    patternCallback.onCancel();
                }
            }

            @Override
            public void onSuccess(int type, Activity activity) {
                if (patternCallback != null) {
                    patternCallback.onSuccess(type, activity);
                }
            }

            @Override
            public void onError(int type) {
                if (patternCallback != null) {
                    patternCallback.onError(type);
                }
            }
        });
    }

    /**
     * Shared by all three switch methods so they read and write the same key.
     */
    private static final String lockSwitchKey = "key_lock_switch";
}
