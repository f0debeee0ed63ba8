/*
 * Base for helpers that open one named key-value storage from the platform StorageService on the
 * first getStorage call and reuse it afterwards. The storage name and mode are fixed at
 * construction. MODE_PRIVATE switches on encryption in the StorageOption, and any other mode value
 * leaves that field as the StorageOption constructor set it.
 */
package com.alibaba.dinggov.bundle.foundation.account.mozi.session;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.storage.ISpStorage;
import com.alibaba.dinggov.foundation.storage.StorageOption;
import com.alibaba.dinggov.foundation.storage.StorageService;

public abstract class StorageHelper {

    public static int MODE_PRIVATE = 1;

    private final String name;
    private final int mode;
    private ISpStorage storage;

    protected StorageHelper(String name, int mode) {
        this.name = name;
        this.mode = mode;
    }

    public ISpStorage getStorage() {
        if (storage == null) {
            initStorage();
        }

        return storage;
    }

    private void initStorage() {
        StorageService storageService = BundlePlatform.getService(StorageService.class);
        StorageOption option = new StorageOption(true, false, name);
        if (mode == MODE_PRIVATE) {
            option.encrypted = true;
        }
        storage = storageService.getSpStorage(option);
    }

}
