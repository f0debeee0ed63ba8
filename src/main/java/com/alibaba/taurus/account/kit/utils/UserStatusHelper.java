/*
 * Keeps a "forgot local password" flag in the platform's shared-preference storage.
 */
package com.alibaba.taurus.account.kit.utils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.storage.ISpStorage;
import com.alibaba.dinggov.foundation.storage.StorageService;

public class UserStatusHelper {
    public static final String KEY_FORGET_LOC_PASSWORD = "isForgetLocPassword";

    /**
     * @return 用户是否已标记忘记密码
     */
    public static boolean isLocPasswordForgotten() {
        // Reads false when the key has never been written.
        StorageService storageService = BundlePlatform.getService(StorageService.class);
        ISpStorage iSpStorage = storageService.getSpStorage(null);
        return iSpStorage.getBoolean(KEY_FORGET_LOC_PASSWORD, false);
    }

    /**
     * 设置用户是否忘记密码
     */
    public static void setLocPasswordForgotten(boolean forgot) {
        // The stored value persists and is returned by isLocPasswordForgotten until it is written
        // again.
        StorageService storageService = BundlePlatform.getService(StorageService.class);
        ISpStorage iSpStorage = storageService.getSpStorage(null);
        iSpStorage.putBoolean(KEY_FORGET_LOC_PASSWORD, forgot);
    }

}
