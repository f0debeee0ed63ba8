/*
 * Adapts a CommitSnapshotRequest into the CommitSnapshotParam sent to the service, copying fields
 * one to one except for two conversions.
 */
package com.alibaba.android.tangle.sdk.platform.network.idl.object;

import com.alibaba.android.tangle.sdk.platform.network.CommitSnapshotRequest;
import com.alibaba.android.tangle.sdk.platform.network.StorageType;
import com.alibaba.android.tangle.sdk.platform.network.idl.model.CommitSnapshotParam;

/**
 * 运行端提交snapshot的payload对象
 */
public class CommitSnapshotParamObject {

    private CommitSnapshotRequest request;

    public CommitSnapshotParamObject(CommitSnapshotRequest request) {
        this.request = request;
    }

    public CommitSnapshotParam toCommitSnapshotParam() {
        CommitSnapshotParam param = new CommitSnapshotParam();
        param.containerId = request.containerId;
        // The long base version is narrowed to int by cast, so values outside int range wrap.
        param.baseVersion = (int) request.baseVersion;
        param.payload = request.payload;
        param.storageKey = request.storageKey;
        // A missing storage type defaults to PAYLOAD before its value code is taken.
        StorageType storageType = request.storageType != null ? request.storageType : StorageType.PAYLOAD;
        param.storageType = storageType.getValue();
        return param;
    }
}
