package com.alibaba.android.tangle.sdk.platform.network;

/**
 * A container's snapshot at one revision: the data inline in payload, or behind storageKey.
 */
public final class SnapshotModel {

    public String payload;
    public long revision = 0L;
    public String storageKey;
    public StorageType storageType = StorageType.PAYLOAD;

    public SnapshotModel() {
        super();
    }

    public SnapshotModel(String payload, long revision, String storageKey, StorageType storageType) {
        this.payload = payload;
        this.revision = revision;
        this.storageKey = storageKey;
        // Null keeps the PAYLOAD default instead of storing null.
        if (storageType != null) {
            this.storageType = storageType;
        }
    }

    @Override
    public String toString() {
        return "SnapshotModel{revision=" + revision + ",storageKey=" + storageKey + ",storageType=" + storageType + "}";
    }
}
