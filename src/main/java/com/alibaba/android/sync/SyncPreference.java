package com.alibaba.android.sync;

/**
 * Argument of SyncManager.createSyncManager: the settings the native sync engine starts with.
 * Values are stored as given; the engine reads them.
 */
public final class SyncPreference {
    //同步数据存储目录
    public String dataPath;
    //数据加密密钥，null为不加密
    public String encryptKey;
    //v1同步上下文，升级时迁移用，可为null
    public byte[] syncContext;
    public int workerThreadCount;
    public int maxRetryCount;
    public int maxDispatchCount;
    public int maxCacheCount;
    //多租户唯一标识
    public String sdkUuid;
    public boolean debug;
    public int ackBatchCount;
    //单位毫秒
    public long ackInterval;

    public SyncPreference(String dataPath, String encryptKey, byte[] syncContext,
                          int workerThreadCount, int maxRetryCount, int maxDispatchCount,
                          int maxCacheCount, String sdkUuid, boolean debug,
                          int ackBatchCount, long ackInterval) {
        this.dataPath = dataPath;
        this.encryptKey = encryptKey;
        this.syncContext = syncContext;
        this.workerThreadCount = workerThreadCount;
        this.maxRetryCount = maxRetryCount;
        this.maxDispatchCount = maxDispatchCount;
        this.maxCacheCount = maxCacheCount;
        this.sdkUuid = sdkUuid;
        this.debug = debug;
        this.ackBatchCount = ackBatchCount;
        this.ackInterval = ackInterval;
    }

    @Override
    public String toString() {
        return "SyncPreference{dataPath=" + dataPath + ",sdkUuid=" + sdkUuid
                + ",syncContext=" + (syncContext == null ? 0 : syncContext.length) + "}";
    }
}
