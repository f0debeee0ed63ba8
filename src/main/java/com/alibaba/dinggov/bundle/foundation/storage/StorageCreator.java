/*
 * Builds a SharedPreferences-backed storage from a StorageOption.
 */
package com.alibaba.dinggov.bundle.foundation.storage;

import com.alibaba.dinggov.bundle.foundation.storage.impl.SpStorageImpl;
import com.alibaba.dinggov.foundation.storage.ISpStorage;
import com.alibaba.dinggov.foundation.storage.StorageOption;

public class StorageCreator {

    private final StorageOption option;

    public StorageCreator(final StorageOption option) {
        this.option = option;
    }

    public ISpStorage createSpStorage() {
        // Matching is by position: option.isolation fills SpStorageImpl's encrypted parameter and
        // option.encrypted fills its cached parameter.
        return new SpStorageImpl(option.moduleName, option.isolation, option.encrypted);
    }

}
