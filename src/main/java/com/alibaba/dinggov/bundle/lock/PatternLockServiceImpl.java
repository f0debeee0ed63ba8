/*
 * Implements PatternLockService over two stores. A boolean switch in shared-preference storage is
 * read by isLocked and written by show and hide, while the LockManager singleton runs the reset,
 * setup-or-change and verify flows. Each flow method wraps the caller's PatternLockCallback in a
 * LockCallback that forwards cancel, success and error unchanged and drops them when the callback
 * is null.
 */
package com.alibaba.dinggov.bundle.lock;

import android.app.Activity;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.patternlock.PatternLockCallback;
import com.alibaba.dinggov.bundle.patternlock.PatternLockService;
import com.alibaba.dinggov.foundation.storage.ISpStorage;
import com.alibaba.dinggov.foundation.storage.StorageService;
import com.obravex.patternlock.LockCallback;
import com.obravex.patternlock.LockManager;

public class PatternLockServiceImpl implements PatternLockService {

    private static final String LOCK_SWITCH_KEY = "key_lock_switch";

    /**
     * Obtained once in the constructor from getSpStorage with a null argument, and used for every
     * read and write of the switch.
     */
    ISpStorage storage;

    public PatternLockServiceImpl() {
        // The result is used without a null check, so StorageService must already be registered
        // when this object is built, as happens before PatternLockActivator.start creates it.
        StorageService storageService = BundlePlatform.getService(StorageService.class);
        storage = storageService.getSpStorage(null);
    }

    @Override
    public void show() {
        storage.putBoolean(LOCK_SWITCH_KEY, false);
    }

    @Override
    public void hide() {
        storage.putBoolean(LOCK_SWITCH_KEY, true);
    }

    @Override
    public boolean isLocked() {
        // Defaults to false when the key has never been written.
        return storage.getBoolean(LOCK_SWITCH_KEY, false);
    }

    @Override
    public boolean isEnabled() {
        // Reports LockManager's session state, independent of the stored switch.
        return LockManager.getInstance().isSessionReady();
    }

    @Override
    public void showWithCallback(final PatternLockCallback patternCallback) {
        // Returns without calling the callback at all when the switch reads false, so in that case
        // the caller gets no cancel, success or error.
        if (isLocked() == false) {
            return;
        }
        // Starts LockManager's reset flow with the application context rather than an Activity.
        LockManager.getInstance().requestReset(DinggovAppContext.getApplication(), new LockCallback() {
            @Override
            public void onCancel() {
                if (patternCallback != null) {
                    patternCallback.onCancel();
                }
            }

            @Override
            public void onSuccess(int ret, Activity activity) {
                if (patternCallback != null) {
                    patternCallback.onSuccess(ret, activity);
                }
            }

            @Override
            public void onError(int ret) {
                if (patternCallback != null) {
                    patternCallback.onError(ret);
                }
            }
        });
    }

    @Override
    public void showWithFlagAndCallback(boolean fromNotification, final PatternLockCallback patternCallback) {
        // Starts the setup-or-change flow and passes fromNotification through as the last
        // argument; this path does not consult isLocked.
        LockManager.getInstance().requestSetupOrChange(DinggovAppContext.getApplication(), new LockCallback() {
            @Override
            public void onCancel() {
                if (patternCallback != null) {
                    patternCallback.onCancel();
                }
            }

            @Override
            public void onSuccess(int ret, Activity activity) {
                if (patternCallback != null) {
                    patternCallback.onSuccess(ret, activity);
                }
            }

            @Override
            public void onError(int ret) {
                if (patternCallback != null) {
                    patternCallback.onError(ret);
                }
            }
        }, fromNotification);
    }

    @Override
    public void showWithCallbackAndFlag(final PatternLockCallback patternCallback, boolean fromNotification) {
        // Starts the verify flow, also without checking isLocked.
        LockManager.getInstance().requestVerify(DinggovAppContext.getApplication(), new LockCallback() {
            @Override
            public void onCancel() {
                if (patternCallback != null) {
                    patternCallback.onCancel();
                }
            }

            @Override
            public void onSuccess(int ret, Activity activity) {
                if (patternCallback != null) {
                    patternCallback.onSuccess(ret, activity);
                }
            }

            @Override
            public void onError(int ret) {
                if (patternCallback != null) {
                    patternCallback.onError(ret);
                }
            }
        });

    }

}
