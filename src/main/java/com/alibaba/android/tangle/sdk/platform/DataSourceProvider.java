package com.alibaba.android.tangle.sdk.platform;

import com.alibaba.android.tangle.sdk.platform.network.idl.object.CommitSnapshotParamObject;
import com.alibaba.android.tangle.sdk.platform.network.idl.object.ContainerContentObject;
import com.alibaba.android.tangle.sdk.platform.network.idl.object.ContainerContentQueryObject;
import com.alibaba.android.tangle.sdk.platform.network.idl.object.ContainerMetaObject;
import com.alibaba.android.tangle.sdk.platform.network.idl.object.CreateCollabContainerParamObject;
import com.alibaba.android.tangle.sdk.platform.network.idl.object.LwpInboundMessageObject;
import com.alibaba.android.tangle.sdk.platform.network.idl.object.RangeDeltasQueryObject;
import com.alibaba.android.tangle.sdk.platform.network.idl.object.RangeDeltasResponseObject;
import com.alibaba.android.tangle.sdk.platform.storage.ContainerContentMeta;
import com.alibaba.android.tangle.sdk.platform.storage.DeltaMeta;
import com.alibaba.android.tangle.sdk.platform.storage.DeltaMetasWrap;
import com.alibaba.android.tangle.sdk.platform.storage.SnapshotMeta;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.threadpool.Thread;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * * Provider for Platform DB Center Callback.
 *
 */

public class DataSourceProvider {

    /**
     * All tasks from this provider are started in this one thread group.
     */
    private static final String THREAD_GROUP_NAME = "Tangle-DataSourceDProvider";
    /**
     * Volatile is required for the double-checked locking in getInstance. Without it, another
     * thread could see the reference before the constructor finishes.
     */
    private static volatile DataSourceProvider instance;
    private ProviderExecutor executor;
    private DataSourceCenter center;

    public static DataSourceProvider getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if (instance == null) {
            synchronized (DataSourceProvider.class) {
                if (instance == null) {
                    instance = new DataSourceProvider();
                }
            }
        }
        return instance;
    }

    private DataSourceProvider() {
        executor = new ProviderExecutor();
        center = new DataSourceCenter();
    }

    /**
     * Each execute takes a fresh thread artifact and starts the runnable on it. There is no pool
     * or queue in this class.
     */
    static class ProviderExecutor implements Executor {
        private ProviderExecutor() {}

        @Override
        public void execute(final Runnable lwpRunnable) {
            // Tasks from one execute call are not run on the caller's thread, so every callback
            // from this provider arrives on a worker thread.
            createExecutorThread().start(lwpRunnable);
        }
    }

    private static Thread createExecutorThread() {
        // The "THREAD" artifact must be a Thread, otherwise this cast throws.
        Thread thread = (Thread) Doraemon.getArtifact("THREAD");
        // Group, concurrency and priority are set on every new artifact, before start.
        // setGroupConcurrents(1) caps this group's concurrency at one.
        thread.addThread2Group(THREAD_GROUP_NAME);
        thread.setGroupConcurrents(1);
        thread.setPriority(Priority.NORMAL);
        return thread;
    }

    /**
     * Save a list of container metas to DB;
     * @param containerMetas    a list of ContainerMeta
     * @param callback on save success, true will return; on save fails, false will return
     */
    void saveContentMetas(final ArrayList<ContainerContentMeta> containerMetas, final Callback<Boolean> callback) {
        // The storage call sits inside the null check, so with a null callback nothing is saved.
        // The same applies to every method up to getSnapshotMeta: the work runs only when a
        // callback is given.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // The result is always delivered through onSuccess, including false for a
                    // failed save. These methods never call onException.
                    callback.onSuccess(center.saveContentMetas(containerMetas));
                }
            }
        });
    }

    /**
     * Query container essential meta by a container Id;
     * @param containerId   a UniqueId of container
     * @param callback  container essential meta
     */
    void getContentMeta(final String containerId, final Callback<ContainerContentMeta> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // Whatever storage returns, including null, is passed on as a success.
                    callback.onSuccess(center.getContentMeta(containerId));
                }
            }
        });
    }

    /**
     * Query container essential meta By containerId and ExternalId;
     * @param containerId   a UniqueId of container
     * @param externalId    a externalId of the container content
     * @param callback  container essential meta
     */
    void getContentMetaByIds(final String containerId, final String externalId,
                             final Callback<ContainerContentMeta> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(center.getContentMetaByIds(containerId, externalId));
                }
            }
        });
    }

    /**
     * Query all container essential metas;
     * @param callback  a list of container essential meta;
     */
    void getAllContentMetas(final Callback<ArrayList<ContainerContentMeta>> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(center.getAllContentMetas());
                }
            }
        });
    }

    /**
     * Save a list of delta meta to DB;
     * @param deltaMetas    a list of DeltaMeta
     * @param callback  true on save success, false on others;
     */
    void saveDeltaMetas(final ArrayList<DeltaMeta> deltaMetas, final Callback<Boolean> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(center.saveDeltaMetas(deltaMetas));
                }
            }
        });
    }

    /**
     * Query delta metas by container UniqueId
     * @param containerId   a UniqueId of container
     * @param callback  deltaMeta List in DB.
     */
    void getDeltaMetas(final String containerId, final Callback<ArrayList<DeltaMeta>> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(center.getDeltaMetas(containerId));
                }
            }
        });
    }

    /**
     * Save a snapshot to DB
     * @param snapshotMeta  snapshot
     * @param callback  true on save success, false on others;
     */
    void saveSnapshotMeta(final SnapshotMeta snapshotMeta, final Callback<Boolean> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(center.saveSnapshotMeta(snapshotMeta));
                }
            }
        });
    }

    /**
     * Query snapshot by container UniqueId;
     * @param containerId   UniqueId of container
     * @param callback  snapshotMeta
     */
    void getSnapshotMeta(final String containerId, final Callback<SnapshotMeta> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(center.getSnapshotMeta(containerId));
                }
            }
        });
    }


    /**
     * RPC sendLwpMessage
     * @param lwpInboundMessageObject LwpInboundMessageObject
     * @param callback callback
     */
    public void sendLwpMessage(final LwpInboundMessageObject lwpInboundMessageObject, final Callback<Void> callback) {
        // This is the only public method here. The callback may be null, because the center checks
        // it before reporting the offline case.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Network availability is checked on the worker thread when the task runs, not
                // when it is submitted.
                center.sendLwpMessage(lwpInboundMessageObject, callback);
            }
        });
    }

    /**
     * RPC queryRangeDeltas
     * @param rangeDeltasQueryObject RangeDeltasQueryObject
     * @param callback callback
     */
    void queryRangeDeltas(final RangeDeltasQueryObject rangeDeltasQueryObject, final Callback<RangeDeltasResponseObject> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                center.queryRangeDeltas(rangeDeltasQueryObject, callback);
            }
        });
    }

    /**
     * RPC queryContainerContent
     * @param containerQueryObject ContainerContentQueryObject
     * @param callback callback
     */
    void queryContainerContent(final ContainerContentQueryObject containerQueryObject, final Callback<ContainerContentObject> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                center.queryContainerContent(containerQueryObject, callback);
            }
        });
    }

    /**
     * RPC createCollabContainer
     * @param paramObject CreateCollabContainerParamObject
     * @param callback callback
     */

    void createCollabContainer(final CreateCollabContainerParamObject paramObject, final Callback<ContainerMetaObject> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                center.createCollabContainer(paramObject, callback);
            }
        });
    }

    /**
     * RPC commitSnapshot
     * @param paramObject CommitSnapshotParamObject
     * @param callback callback
     */

    void commitSnapshot(final CommitSnapshotParamObject paramObject, final Callback<Void> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                center.commitSnapshot(paramObject, callback);
            }
        });
    }

    /**
     * RPC fetchContainerContent
     * @param containerId containerId of ContainerContent
     * @param externalId externalId of ContainerContent
     * @param callback callback
     */

    void fetchContainerContent(final String containerId, final String externalId, final Callback<ContainerContentObject> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                center.fetchContainerContent(containerId, externalId, callback);
            }
        });
    }

    /**
     * RPC fetchContainerContent with Version
     * @param containerId    containerId of ContainerContent
     * @param version    ContainerContentVersion
     * @param callback callback
     */

    void fetchContainerContentByVersion(final String containerId, final int version, final Callback<ContainerContentObject> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                center.fetchContainerContentByVersion(containerId, version, callback);
            }
        });
    }

    /**
     * Get Delta metas and Ack metas objects Wrap;
     * @param containerId containerId of delta
     * @param callback objects wrap.
     */
    void getDeltaMetasWrap(final String containerId, final Callback<DeltaMetasWrap> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The callback has no null check here, so it must not be null. The same holds for
                // saveDeltaMetaMap, updateDeltaMetaMap, deleteContainer and clearDeltasInRange.
                callback.onSuccess(center.getDeltaMetasWrap(containerId));
            }
        });
    }

    /**
     * Save a map of delta metas ,for merging pending deltas.
     * @param deltaMap map of deltaMeta
     * @param callback save result.
     */
    void saveDeltaMetaMap(final Map<String, DeltaMeta> deltaMap, final Callback<Boolean> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(center.saveDeltaMetaMap(deltaMap));
            }
        });
    }

    /**
     * Save a map of delta metas, for delta commit revision info.
     * @param deltaMap map of deltaMeta
     * @param callback save result.
     */
    void updateDeltaMetaMap(final Map<String, DeltaMeta> deltaMap, final Callback<Boolean> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(center.updateDeltaMetaMap(deltaMap));
            }
        });
    }

    /**
     * Clear Pending delta Queue of a container.
     * @param containerId containerId
     * @param callback Clear result
     */
    void deleteContainer(final String containerId, final Callback<Boolean> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Reports the result of clearing the pending queue, the only work done by the
                // center's deleteContainer.
                callback.onSuccess(center.deleteContainer(containerId));
            }
        });
    }

    /**
     * Clear Ack delta in a specified revision range.
     * @param containerId containerId
     * @param minRevision min revision
     * @param maxRevision max revision
     * @param callback Clear result
     */
    void clearDeltasInRange(final String containerId, final long minRevision,
                            final long maxRevision, final Callback<Boolean> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(center.clearDeltasInRange(containerId, minRevision, maxRevision));
            }
        });
    }

}
