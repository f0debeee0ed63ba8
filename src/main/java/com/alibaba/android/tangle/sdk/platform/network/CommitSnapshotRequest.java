/*
 * Holds the inputs of a snapshot commit: the target container, the version the snapshot builds on,
 * the snapshot data as payload, and a storage key and storage type. The fields are public and can
 * be set directly or through the full constructor.
 */
package com.alibaba.android.tangle.sdk.platform.network;

public final class CommitSnapshotRequest {

    public String containerId;      // container id
    /**
     * Defaults to 0 when the no-arg constructor is used.
     */
    public long baseVersion = 0l;   // base snapshot version
    public String payload;          // snapshot data
    public String storageKey;       // storage key
    /**
     * PAYLOAD is the default for both constructors.
     */
    public StorageType storageType = StorageType.PAYLOAD;   // storage type

    /**
     * public init
     */
    public CommitSnapshotRequest() {
        super();
    }

    public CommitSnapshotRequest(String containerId,
                                 long baseVersion,
                                 String payload,
                                 String storageKey,
                                 StorageType storageType) {
        this.containerId = containerId;
        this.baseVersion = baseVersion;
        this.payload = payload;
        this.storageKey = storageKey;
        // A null storageType keeps the PAYLOAD default, so this constructor never leaves the field
        // null.
        if (storageType != null) {
            this.storageType = storageType;
        }
    }

    public String getContainerId() {
        return this.containerId;
    }

    public long getBaseVersion() {
        return this.baseVersion;
    }

    public String getPayload() {
        return this.payload;
    }

    public String getStorageKey() {
        return this.storageKey;
    }

    public StorageType getStorageType() {
        return this.storageType;
    }

    @Override
    public String toString() {
        // Prints the full payload, so a large snapshot gives a long string.
        return "CommitSnapshotRequest{" +
                "containerId=" + containerId +
                ",baseVersion=" + baseVersion +
                ",payload=" + payload +
                ",storageKey=" + storageKey +
                ",storageType=" + storageType +
                "}";
    }
}
