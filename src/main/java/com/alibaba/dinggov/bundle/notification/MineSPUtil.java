/*
 * Builds the storage option for the "module_user" preferences where the notification hint keeps
 * its state.
 */
package com.alibaba.dinggov.bundle.notification;

import com.alibaba.dinggov.foundation.storage.StorageOption;

public class MineSPUtil {

    private static final String SP_NAME = "module_user";

    public static StorageOption getStorageOption() {
        return new StorageOption(true, false, SP_NAME);
    }

}
