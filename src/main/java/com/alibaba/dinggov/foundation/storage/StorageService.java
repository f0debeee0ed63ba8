/*
 * Hands out file storage and key-value storage objects configured by a StorageOption.
 */
package com.alibaba.dinggov.foundation.storage;

public interface StorageService {

    IFileStorage getFileStorage(StorageOption option);

    ISpStorage getSpStorage(StorageOption option);
}
