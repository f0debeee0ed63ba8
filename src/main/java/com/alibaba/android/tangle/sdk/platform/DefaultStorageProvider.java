/*
 * Implements StorageProvider by passing each request to the object returned by
 * DataSourceProvider.getInstance() and turning its Callback results into the SDK's storage
 * callbacks. Each method checks its input first. An empty list, empty key or null snapshot gets an
 * immediate success or empty result without touching the data source. A null map, a null external
 * id, or an empty id given to pruneRevisions or removeContainer returns with no callback at all.
 * For forwarded calls, onSuccess and onException are relayed and onProgress is dropped, and a null
 * caller callback is tolerated everywhere.
 */
package com.alibaba.android.tangle.sdk.platform;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.tangle.sdk.platform.monitor.LogPriority;
import com.alibaba.android.tangle.sdk.platform.monitor.TraceUtils;
import com.alibaba.android.tangle.sdk.platform.storage.ContainerContentMeta;
import com.alibaba.android.tangle.sdk.platform.storage.DeltaMeta;
import com.alibaba.android.tangle.sdk.platform.storage.DeltaMetasWrap;
import com.alibaba.android.tangle.sdk.platform.storage.OnContainerContentCallback;
import com.alibaba.android.tangle.sdk.platform.storage.OnContainerDeltaCallback;
import com.alibaba.android.tangle.sdk.platform.storage.OnContainerSnapshotCallback;
import com.alibaba.android.tangle.sdk.platform.storage.OnGetPendingDeltasAndAckDeltasCallback;
import com.alibaba.android.tangle.sdk.platform.storage.OnStorageCallback;
import com.alibaba.android.tangle.sdk.platform.storage.SnapshotMeta;
import com.alibaba.android.tangle.sdk.platform.storage.StorageProvider;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Has no fields, so each call works only from its arguments and the data source result. Save-style
 * methods ignore the Boolean payload, while the map, range and container methods treat a null or
 * false payload as failure.
 */
public class DefaultStorageProvider implements StorageProvider {
    @Override
    public void putContainerContents(ArrayList<ContainerContentMeta> containerContents, final OnStorageCallback callback) {
        if (CollectionUtils.isEmpty(containerContents)) {
            if (null != callback) {
                callback.onSuccess();
            }

            TraceUtils.logInfo("[DefaultStorageProvider] saveContainerContents contents is empty.");
            return;
        }
        TraceUtils.logInfo("[DefaultStorageProvider] saveContainerContents ");
        DataSourceProvider.getInstance().saveContentMetas(containerContents, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean d) {
                TraceUtils.logInfo("[DefaultStorageProvider] saveContainerContents onSuccess.");
                if (null != callback) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onException(String code, String reason) {
                TraceUtils.logInfo("[DefaultStorageProvider] saveContainerContents onException code=", code, ", reason=", reason);
                if (null != callback) {
                    callback.onFailure(code, reason);
                }
            }

            @Override
            public void onProgress(Boolean d, int progress) {
            }
        });
    }

    @Override
    public void getContainerContentByKey(String externalContainerId, String key, final OnContainerContentCallback callback) {
        // A null external id ends the call with only a log line and the callback is never invoked,
        // unlike the empty-key case below, which answers with an empty list. An empty but non-null
        // id passes this check and is forwarded.
        if (null == externalContainerId) {
            TraceUtils.logInfo("[DefaultStorageProvider] queryContainerContentByExternalContainerId appId = null");
            return;
        }

        if (TextUtils.isEmpty(key)) {
            if (null != callback) {
                callback.onSuccess(new ArrayList<ContainerContentMeta>());
            }

            TraceUtils.logInfo("[DefaultStorageProvider] queryContainerContentByExternalContainerId container id is empty.");
            return;
        }
        TraceUtils.logMessage(LogPriority.D, "[DefaultStorageProvider] queryContainerContentByExternalContainerId ");
        DataSourceProvider.getInstance().getContentMetaByIds(externalContainerId, key, new Callback<ContainerContentMeta>() {
            @Override
            public void onSuccess(ContainerContentMeta containerContentMeta) {
                TraceUtils.logMessage(LogPriority.D, "[DefaultStorageProvider] queryContainerContentByExternalContainerId onSuccess");
                // Wrapping the single result in a list gives callers the same callback shape as
                // fetchContainerList. A null meta from the data source yields an empty list, so
                // the caller sees [] rather than [null].
                final ArrayList<ContainerContentMeta> resultList = new ArrayList<>();
                if (null != containerContentMeta) {
                    resultList.add(containerContentMeta);
                }

                if (null != callback) {
                    callback.onSuccess(resultList);
                }
            }

            @Override
            public void onException(String code, String reason) {
                TraceUtils.logInfo("[DefaultStorageProvider] queryContainerContentByExternalContainerId onException code=", code, ", reason=", reason);
                if (null != callback) {
                    callback.onFailure(code, reason);
                }
            }

            @Override
            public void onProgress(ContainerContentMeta containerContentMeta, int progress) {
            }
        });
    }

    @Override
    public void getContainerContent(String key, final OnContainerContentCallback callback) {
        if (TextUtils.isEmpty(key)) {
            if (null != callback) {
                callback.onSuccess(new ArrayList<ContainerContentMeta>());
            }

            TraceUtils.logInfo("[DefaultStorageProvider] queryContainerContentByContainerId container id is empty.");
            return;
        }
        TraceUtils.logInfo("[DefaultStorageProvider] queryContainerContentByContainerId ");
        DataSourceProvider.getInstance().getContentMeta(key, new Callback<ContainerContentMeta>() {
            @Override
            public void onSuccess(ContainerContentMeta containerContentMeta) {
                TraceUtils.logInfo("[DefaultStorageProvider] queryContainerContentByContainerId onSuccess");
                final ArrayList<ContainerContentMeta> resultList = new ArrayList<>();
                if (null != containerContentMeta) {
                    resultList.add(containerContentMeta);
                }

                if (null != callback) {
                    callback.onSuccess(resultList);
                }
            }

            @Override
            public void onException(String code, String reason) {
                TraceUtils.logInfo("[DefaultStorageProvider] queryContainerContentByContainerId onException code=", code, ", reason=", reason);
                if (null != callback) {
                    callback.onFailure(code, reason);
                }
            }

            @Override
            public void onProgress(ContainerContentMeta containerContentMeta, int progress) {
            }
        });
    }

    @Override
    public void fetchContainerList(final OnContainerContentCallback callback) {
        TraceUtils.logInfo("[DefaultStorageProvider] queryContainerContents");
        DataSourceProvider.getInstance().getAllContentMetas(new Callback<ArrayList<ContainerContentMeta>>() {
            @Override
            public void onSuccess(ArrayList<ContainerContentMeta> containerContentMetas) {
                TraceUtils.logInfo("[DefaultStorageProvider] queryContainerContents onSuccess");
                if (null != callback) {
                    callback.onSuccess(containerContentMetas);
                }
            }

            @Override
            public void onException(String code, String reason) {
                TraceUtils.logInfo("[DefaultStorageProvider] queryContainerContents onException code=", code, ", reason=", reason);
                if (null != callback) {
                    callback.onFailure(code, reason);
                }
            }

            @Override
            public void onProgress(ArrayList<ContainerContentMeta> containerContentMetas, int progress) {
            }
        });
    }

    @Override
    public void removeDeltas(ArrayList<DeltaMeta> deltaMetaList, final OnStorageCallback callback) {
        if (CollectionUtils.isEmpty(deltaMetaList)) {
            if (null != callback) {
                callback.onSuccess();
            }

            TraceUtils.logInfo("[DefaultStorageProvider] saveDeltas delta is empty.");
            return;
        }

        TraceUtils.logMessage(LogPriority.D, "[DefaultStorageProvider] saveDeltas ");
        DataSourceProvider.getInstance().saveDeltaMetas(deltaMetaList, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                TraceUtils.logMessage(LogPriority.V, "[DefaultStorageProvider] saveDeltas onSuccess");
                if (null != callback) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onException(String code, String reason) {
                TraceUtils.logInfo("[DefaultStorageProvider] saveDeltas onException code=", code, ", reason=", reason);
                if (null != callback) {
                    callback.onFailure(code, reason);
                }
            }

            @Override
            public void onProgress(Boolean result, int progress) {
            }
        });
    }

    @Override
    public void getContainerDeltas(String containerId, final OnContainerDeltaCallback callback) {
        if (TextUtils.isEmpty(containerId)) {
            if (null != callback) {
                callback.onSuccess(new ArrayList<DeltaMeta>());
            }

            TraceUtils.logInfo("[DefaultStorageProvider] queryDeltas container id is empty.");
            return;
        }

        TraceUtils.logInfo("[DefaultStorageProvider] queryDeltas containerId=", containerId);
        DataSourceProvider.getInstance().getDeltaMetas(containerId, new Callback<ArrayList<DeltaMeta>>() {
            @Override
            public void onSuccess(ArrayList<DeltaMeta> deltaMetas) {
                TraceUtils.logInfo("[DefaultStorageProvider] queryDeltas onSuccess");
                if (null != callback) {
                    callback.onSuccess(deltaMetas);
                }
            }

            @Override
            public void onException(String code, String reason) {
                TraceUtils.logInfo("[DefaultStorageProvider] queryDeltas onException code=", code, ", reason=", reason);
                if (null != callback) {
                    callback.onFailure(code, reason);
                }
            }

            @Override
            public void onProgress(ArrayList<DeltaMeta> deltaMetas, int progress) {
            }
        });
    }

    @Override
    public void saveSnapshot(SnapshotMeta snapshotMeta, final OnStorageCallback callback) {
        if (null == snapshotMeta) {
            if (null != callback) {
                callback.onSuccess();
            }

            TraceUtils.logInfo("[DefaultStorageProvider] saveSnapshot content is empty.");
            return;
        }

        TraceUtils.logMessage(LogPriority.D, "[DefaultStorageProvider] saveSnapshot ");
        DataSourceProvider.getInstance().saveSnapshotMeta(snapshotMeta, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                TraceUtils.logMessage(LogPriority.D, "[DefaultStorageProvider] saveSnapshot onSuccess");
                if (null != callback) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onException(String code, String reason) {
                TraceUtils.logInfo("[DefaultStorageProvider] saveSnapshot onException code=", code, ", reason=", reason);
                if (null != callback) {
                    callback.onFailure(code, reason);
                }
            }

            @Override
            public void onProgress(Boolean result, int progress) {
            }
        });
    }

    @Override
    public void getContainerSnapshot(String containerId, final OnContainerSnapshotCallback callback) {
        if (TextUtils.isEmpty(containerId)) {
            if (null != callback) {
                callback.onSuccess(new SnapshotMeta());
            }

            TraceUtils.logInfo("[DefaultStorageProvider] getSnapshot container id is empty.");
            return;
        }

        TraceUtils.logMessage(LogPriority.D, "[DefaultStorageProvider] getSnapshot ");
        DataSourceProvider.getInstance().getSnapshotMeta(containerId, new Callback<SnapshotMeta>() {
            @Override
            public void onSuccess(SnapshotMeta result) {
                TraceUtils.logMessage(LogPriority.D, "[DefaultStorageProvider] getSnapshot onSuccess");
                if (null != callback) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onException(String code, String reason) {
                TraceUtils.logInfo("[DefaultStorageProvider] getSnapshot onException code=", code, ", reason=", reason);
                if (null != callback) {
                    callback.onFailure(code, reason);
                }
            }

            @Override
            public void onProgress(SnapshotMeta result, int progress) {
            }
        });
    }

    @Override
    public void getPendingDeltasAndAckDeltas(String containerId, final OnGetPendingDeltasAndAckDeltasCallback callback) {
        if (TextUtils.isEmpty(containerId)) {
            if (null != callback) {
                callback.onSuccess(new DeltaMetasWrap());
            }

            TraceUtils.logInfo("[DefaultStorageProvider] getPendingDeltasAndAckDeltas container id is empty.");
            return;
        }

        TraceUtils.logMessage(LogPriority.D, "[DefaultStorageProvider] getPendingDeltasAndAckDeltas");
        DataSourceProvider.getInstance().getDeltaMetasWrap(containerId, new Callback<DeltaMetasWrap>() {
            @Override
            public void onSuccess(DeltaMetasWrap deltaMetasWrap) {
                TraceUtils.logMessage(LogPriority.D, "[DefaultStorageProvider] getPendingDeltasAndAckDeltas onSuccess");
                if (null != callback) {
                    callback.onSuccess(deltaMetasWrap);
                }
            }

            @Override
            public void onException(String code, String reason) {
                TraceUtils.logInfo("[DefaultStorageProvider] getPendingDeltasAndAckDeltas onException code=", code, ", reason=", reason);
                if (null != callback) {
                    callback.onFailure(code, reason);
                }
            }

            @Override
            public void onProgress(DeltaMetasWrap deltaMetasWrap, int progress) {
            }
        });
    }

    @Override
    public void putDeltas(HashMap<String, DeltaMeta> deltaAckedMetas, final OnStorageCallback callback) {
        if (null == deltaAckedMetas) {
            return;
        }

        TraceUtils.logInfo("[DefaultStorageProvider] updateDeltasForRevisionAndInPendingQueueFlag ");
        DataSourceProvider.getInstance().updateDeltaMetaMap(deltaAckedMetas, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                // Collapses the nullable Boolean into a plain flag, checking null before unboxing
                // so a null payload cannot throw. Null and false both count as failure: for
                // example, onSuccess(null) ends in onFailure("0", "update Deltas failed").
                final boolean updateSuccess = null != isSuccess && isSuccess;
                TraceUtils.logInfo("[DefaultStorageProvider] updateDeltasForRevisionAndInPendingQueueFlag onSuccess: ", String.valueOf(updateSuccess));
                if (null != callback) {
                    if (updateSuccess) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure("0", "update Deltas failed");
                    }
                }
            }

            @Override
            public void onException(String code, String reason) {
                TraceUtils.logInfo("[DefaultStorageProvider] updateDeltasForRevisionAndInPendingQueueFlag onException code=", code, ", reason=", reason);
                if (null != callback) {
                    callback.onFailure(code, reason);
                }
            }

            @Override
            public void onProgress(Boolean isSuccess, int progress) {
            }
        });
    }

    @Override
    public void removeDeltaMap(HashMap<String, DeltaMeta> deltaAckMetas, final OnStorageCallback callback) {
        if (null == deltaAckMetas) {
            return;
        }

        TraceUtils.logInfo("[DefaultStorageProvider] updateDeltas ");
        DataSourceProvider.getInstance().saveDeltaMetaMap(deltaAckMetas, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                final boolean updateSuccess = null != isSuccess && isSuccess;
                TraceUtils.logMessage(LogPriority.V, "[DefaultStorageProvider] updateDeltas onSuccess: ", String.valueOf(updateSuccess));
                if (null != callback) {
                    if (updateSuccess) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure("0", "update Deltas failed");
                    }
                }
            }

            @Override
            public void onException(String code, String reason) {
                TraceUtils.logInfo("[DefaultStorageProvider] updateDeltas onException code=", code, ", reason=", reason);
                if (null != callback) {
                    callback.onFailure(code, reason);
                }
            }

            @Override
            public void onProgress(Boolean isSuccess, int progress) {
            }
        });
    }

    @Override
    public void pruneRevisions(String containerId, long firstRevision, long lastRevision, final OnStorageCallback callback) {
        if (TextUtils.isEmpty(containerId)) {
            return;
        }

        DataSourceProvider.getInstance().clearDeltasInRange(containerId, firstRevision, lastRevision, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                // Same null-or-false-means-failure mapping as putDeltas: a true payload reports
                // success, anything else reports onFailure("0", "deleteAckDeltas failed").
                final boolean deleteSuccess = null != isSuccess && isSuccess;
                TraceUtils.logInfo("[DefaultStorageProvider] deleteAckDeltas onSuccess: ", String.valueOf(deleteSuccess));
                if (null != callback) {
                    if (deleteSuccess) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure("0", "deleteAckDeltas failed");
                    }
                }
            }

            @Override
            public void onException(String code, String reason) {
                TraceUtils.logInfo("[DefaultStorageProvider] deleteAckDeltas onException code=", code, ", reason=", reason);
                if (null != callback) {
                    callback.onFailure(code, reason);
                }
            }

            @Override
            public void onProgress(Boolean isSuccess, int progress) {
            }
        });
    }

    @Override
    public void removeContainer(String containerId, final OnStorageCallback callback) {
        if (TextUtils.isEmpty(containerId)) {
            return;
        }

        DataSourceProvider.getInstance().deleteContainer(containerId, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                final boolean clearSuccess = null != isSuccess && isSuccess;
                TraceUtils.logInfo("[DefaultStorageProvider] clearPendingQueue onSuccess: ", String.valueOf(clearSuccess));
                if (null != callback) {
                    if (clearSuccess) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure("0", "clearPendingQueue failed");
                    }
                }
            }

            @Override
            public void onException(String code, String reason) {
                TraceUtils.logInfo("[DefaultStorageProvider] clearPendingQueue onException code=", code, ", reason=", reason);
                if (null != callback) {
                    callback.onFailure(code, reason);
                }
            }

            @Override
            public void onProgress(Boolean isSuccess, int progress) {
            }
        });
    }
}
