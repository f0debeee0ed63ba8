/*
 * Hands out storage objects; each getSpStorage call builds a new SharedPreferences storage from
 * the given option.
 */
package com.alibaba.dinggov.bundle.foundation.storage.impl;

import com.alibaba.dinggov.bundle.foundation.storage.StorageCreator;
import com.alibaba.dinggov.foundation.storage.IFileStorage;
import com.alibaba.dinggov.foundation.storage.ISpStorage;
import com.alibaba.dinggov.foundation.storage.StorageOption;
import com.alibaba.dinggov.foundation.storage.StorageService;

public class StorageServiceImpl implements StorageService {
    @Override
    public ISpStorage getSpStorage(final StorageOption option) {
        // A null option is replaced by a freshly built StorageOption, so callers may pass null and
        // get its defaults.
        StorageOption unwrappedOption = null == option ? new StorageOption() : option;
        return new StorageCreator(unwrappedOption).createSpStorage();
    }

    @Override
    public IFileStorage getFileStorage(final StorageOption option) {
        return null;
    }
}
