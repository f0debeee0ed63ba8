/*
 * Stores a first-login "set password" flag in the platform's shared-preference storage.
 */
package com.alibaba.taurus.account.kit.utils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.storage.ISpStorage;
import com.alibaba.dinggov.foundation.storage.StorageService;

public class ActivationUtils {

    //首次登录设置密码
    private static final String firstLoginSetPwdKey = "first_login_set_pwd";

    /**
     * Reports pending (true) whenever the storage service or its store is missing, or the key was
     * never written. A fresh install therefore counts as pending until clearFirstLoginPwdFlag
     * runs.
     */
    public static boolean isFirstLoginPwdPending() {
        boolean result = true;
        StorageService service = BundlePlatform.getService(StorageService.class);
        if (service != null) {
            ISpStorage spStorage = service.getSpStorage(null);
            if (spStorage != null) {
                result = spStorage.getBoolean(firstLoginSetPwdKey, true);
            }
        }
        return result;
    }

    /**
     * Writes false, so later calls to isFirstLoginPwdPending return false while the store holds
     * the key.
     */
    public static void clearFirstLoginPwdFlag(){
        StorageService service = BundlePlatform.getService(StorageService.class);
        ISpStorage spStorage = service.getSpStorage(null);
        spStorage.putBoolean(firstLoginSetPwdKey, false);
    }
}
