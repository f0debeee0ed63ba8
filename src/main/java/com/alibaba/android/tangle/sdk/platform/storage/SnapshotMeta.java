/*
 * Data holder for a container snapshot: the container id, the revision the snapshot is based on, a
 * payload string and a local string map. It is passed in to saveSnapshot and handed back through
 * OnContainerSnapshotCallback.onSuccess. Nothing is validated, and toString prints every field.
 */
package com.alibaba.android.tangle.sdk.platform.storage;

import java.util.HashMap;

/**
 * Tangle snapshot reference
 */
public final class SnapshotMeta {

    public String containerId;
    /**
     * 0 when built with the no-arg constructor.
     */
    public long baseRevision = 0;
    public String payload;
    /**
     * Null unless set; the constructor keeps the caller's map reference.
     */
    public HashMap<String, String> localExtension;

    public SnapshotMeta(){}

    public SnapshotMeta(String containerId, long baseRevision, String payload, HashMap<String, String> localExtension) {
        this.containerId = containerId;
        this.baseRevision = baseRevision;
        this.payload = payload;
        this.localExtension = localExtension;
    }

    public String getContainerId() {
        return this.containerId;
    }

    public long getBaseRevision() {
        return this.baseRevision;
    }
    public String getPayload() {
        return this.payload;
    }
    public HashMap<String, String> getLocalExtension() {
        return this.localExtension;
    }

    @Override
    public String toString() {
        return "SnapshotMeta{" +
                "containerId=" + containerId +
                ",baseRevision=" + baseRevision +
                ",payload=" + payload +
                ",localExtension=" + localExtension +
                "}";
    }
}
