package com.alibaba.dinggov.foundation.storage;

/** A store of files, chosen by a StorageOption; the storage service may offer none. */
public interface IFileStorage {
}
