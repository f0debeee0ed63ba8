/*
 * Lazily creates one module's Storage and runs a version check on first use. The first getStorage
 * call builds SecurityStorage or SharedPreferenceStorage according to storageType. It then reads
 * the version saved under a per-module key. If that differs from the constructor's version, it
 * calls exactly one subclass hook (onFirstInit, onDowngrade or onUpgrade) and then saves the new
 * version. Later calls return the same instance without checking again.
 */
package com.obravex.patternlock.storage;

import android.content.Context;

/**
 * 一个存储助手。基于SharePreference和安全密码箱。并且封装了版本管理（用于升级）。
 */
public abstract class StorageHelper {

    public static int TYPE_SHARED_PREFERENCE = 1;

    public static int TYPE_SECURITY = 2;

    private final static String VERSION_KEY_PREFIX = "storage_helper_key_value_for_version_of_module_";

    protected final Context context;

    private final String moduleName;

    private final int version;

    private final int storageType;

    private Storage storage;

    private boolean initialized = false;

    /**
     * @param context     context
     * @param moduleName  模块名称，不同的模块应取不同的名字，不要 重复。否则信息会混乱的，此参数不可空
     * @param version     版本号
     * @param storageType TYPE_SECURITY 安全密码箱，其他 SharePreference
     */
    public StorageHelper(final Context context, String moduleName, int version,
                         int storageType) {
        this.context = context;
        this.moduleName = moduleName;
        this.version = version;
        this.storageType = storageType;
    }

    public Storage getStorage() {
        ensureInitialized();
        return storage;
    }

    /**
     * Synchronized, so the storage is created and the hooks run at most once. A concurrent caller
     * blocks until the first one has finished, then sees initialized and returns.
     */
    private synchronized void ensureInitialized() {

        if (this.initialized) {
            return;
        }
        this.initialized = true;
        createStorage();
        // version management
        final int persListVersion = readVersion();
        // Example: stored "3" with version 5 calls onUpgrade(storage, 3, 5) and then saves "5".
        // Stored "7" with version 5 calls onDowngrade. Equal values call no hook.
        if (persListVersion != version
        ) {
            // A missing or non-numeric stored value reads as 0 and counts as a first init. With a
            // constructor version of 0 and nothing stored, no hook runs and nothing is saved.
            if (persListVersion == 0) {
                // first init
                onFirstInit(storage);
            } else if (persListVersion > version) {
                /*
                 * The stored version is newer than the current one.
                 */
                onDowngrade(storage, persListVersion, version);
            } else {
                onUpgrade(storage, persListVersion, version);
            }
            saveVersion(version);
        }
    }

    private void createStorage() {
        // Any storageType other than TYPE_SECURITY, including unknown values, falls back to
        // SharedPreferences.
        if (storageType == TYPE_SECURITY) {
            this.storage = new SecurityStorage(this.context, moduleName);
        } else {
            this.storage = new SharedPreferenceStorage(this.context, moduleName);
        }
    }

    private void saveVersion(int version) {
        storage.put(VERSION_KEY_PREFIX + moduleName, String.valueOf(version));
    }

    /**
     * SharedPreferenceStorage returns the "" default when the key is missing, and SecurityStorage
     * returns it when the entry is empty or the read fails. parseInt then throws, which maps the
     * result to 0.
     */
    private int readVersion() {
        String versionStr;
        versionStr = storage.get(VERSION_KEY_PREFIX + moduleName, "");
        try {
            return Integer.parseInt(versionStr);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 初始化
     *
     * @param storage storage
     */
    protected abstract void onFirstInit(Storage storage);

    /**
     * 更新
     *
     * @param storage    storage
     * @param oldVersion oldVersion
     * @param newVersion version
     */
    protected abstract void onUpgrade(Storage storage, int oldVersion, int newVersion);

    /**
     * downgrade
     *
     * @param storage    s
     * @param oldVersion o
     * @param newVersion n
     */
    protected abstract void onDowngrade(Storage storage, int oldVersion, int newVersion);
}
