package com.alibaba.android.tangle.sdk.platform.storage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *  Storage operations for containers, snapshots and deltas
 */
public interface StorageProvider {
    /**
     * Fetch the contents of all saved containers
     * @param callback
     */
    void fetchContainerList(OnContainerContentCallback callback);

    /**
     * Get the content of the container
     * @param containerId
     * @param callback
     */
    void getContainerContent(String containerId, OnContainerContentCallback callback);

    /**
     * Get the content of the container by key
     * @param containerId
     * @param key
     * @param callback
     */
    void getContainerContentByKey(String containerId, String key, OnContainerContentCallback callback);


    /**
     * Persist a snapshot for the container
     * @param snapshotMeta
     * @param onStorageCallback
     */
    void saveSnapshot(SnapshotMeta snapshotMeta, OnStorageCallback onStorageCallback);

    /**
     * Get the snapshot of the container
     * @param containerId
     * @param callback
     */
    void getContainerSnapshot(String containerId, OnContainerSnapshotCallback callback);

    /**
     * Get the pending and ack deltas of the container
     * @param containerId
     * @param callback
     */
    void getPendingDeltasAndAckDeltas(String containerId, OnGetPendingDeltasAndAckDeltasCallback callback);

    /**
     * Add delta map to storage
     * @param deltas
     * @param onStorageCallback
     */
    void putDeltas(HashMap<String, DeltaMeta> deltas, OnStorageCallback onStorageCallback);

    /**
     * Get deltas by container id
     * @param containerId
     * @param callback
     */
    void getContainerDeltas(String containerId, OnContainerDeltaCallback callback);

    /**
     * Delete delta map
     * @param deltas
     * @param onStorageCallback
     */
    void removeDeltaMap(HashMap<String, DeltaMeta> deltas, OnStorageCallback onStorageCallback);

    /**
     * Delete deltas
     * @param deltas
     * @param onStorageCallback
     */
    void removeDeltas(ArrayList<DeltaMeta> deltas, OnStorageCallback onStorageCallback);

    /**
     * Delete container
     * @param containerId
     * @param onStorageCallback
     */
    void removeContainer(String containerId, OnStorageCallback onStorageCallback);

    /**
     * Delete the revisions stored for the container in the given range
     * @param containerId
     * @param startRevision
     * @param endRevision
     * @param callback
     */
    void pruneRevisions(String containerId, long startRevision, long endRevision, OnStorageCallback callback);

    /**
     * Add container contents to storage
     * @param contents
     * @param onStorageCallback
     */
    void putContainerContents(ArrayList<ContainerContentMeta> contents, OnStorageCallback onStorageCallback);
}
