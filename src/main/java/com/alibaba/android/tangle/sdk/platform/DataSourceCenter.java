package com.alibaba.android.tangle.sdk.platform;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.tangle.sdk.impl.ContextInfo;
import com.alibaba.android.tangle.sdk.impl.R;
import com.alibaba.android.tangle.sdk.platform.network.idl.object.CommitSnapshotParamObject;
import com.alibaba.android.tangle.sdk.platform.network.idl.object.ContainerContentObject;
import com.alibaba.android.tangle.sdk.platform.network.idl.object.ContainerContentQueryObject;
import com.alibaba.android.tangle.sdk.platform.network.idl.object.ContainerMetaObject;
import com.alibaba.android.tangle.sdk.platform.network.idl.object.CreateCollabContainerParamObject;
import com.alibaba.android.tangle.sdk.platform.network.idl.object.LwpInboundMessageObject;
import com.alibaba.android.tangle.sdk.platform.network.idl.object.RangeDeltasQueryObject;
import com.alibaba.android.tangle.sdk.platform.network.idl.object.RangeDeltasResponseObject;
import com.alibaba.android.tangle.sdk.platform.network.service.TangleNetworkRpcRemote;
import com.alibaba.android.tangle.sdk.platform.storage.ContainerContentMeta;
import com.alibaba.android.tangle.sdk.platform.storage.DeltaMeta;
import com.alibaba.android.tangle.sdk.platform.storage.DeltaMetasWrap;
import com.alibaba.android.tangle.sdk.platform.storage.SnapshotMeta;
import com.alibaba.android.tangle.sdk.platform.storage.db.DataSourceContainer;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.Map;

/**
 * Platform DataSource Center
 */

public class DataSourceCenter {

    /**
     * Local database access. Every storage method in this class runs synchronously on the caller's
     * thread. DataSourceProvider moves these calls onto its worker thread.
     */
    private DataSourceContainer storage;
    /**
     * Remote RPC access. Every RPC method below first checks that the network is available.
     */
    private TangleNetworkRpcRemote networkRpc;

    public DataSourceCenter() {
        storage = new DataSourceContainer();
        networkRpc = new TangleNetworkRpcRemote();
    }

    /**
     * Save a batch of container essential meta to DB;
     * 1. should SYNC
     * @param containerMetas   a list of ContainerMeta
     * @return   true on save success, false on others;
     */
    boolean saveContentMetas(final ArrayList<ContainerContentMeta> containerMetas) {
        // Any positive count counts as success, so a batch of 3 where only 1 row is written still
        // returns true. The same holds for saveDeltaMetas and saveSnapshotMeta.
        int ret = storage.saveContainerContents(containerMetas);
        return ret > 0;
    }

    /**
     * Query container essential meta by a container Id;
     * 1. should SYNC
     * @param containerId   a UniqueId of container
     * @return  Container Essential meta
     */
    ContainerContentMeta getContentMeta(final String containerId) {
        return storage.queryContainerContentByContainerId(containerId);
    }

    /**
     * Query container essential meta By containerId and ExternalId;
     * 1. should SYNC
     * @param containerId   a UniqueId of container
     * @param externalId    a externalId of the container content
     * @return  Container Essential meta
     */
    ContainerContentMeta getContentMetaByIds(final String containerId, final String externalId) {
        return storage.queryContainerContentByExternalId(containerId, externalId);
    }

    /**
     * Query all container essential metas;
     * 1. should SYNC
     * @return  Container List.
     */
    ArrayList<ContainerContentMeta> getAllContentMetas() {
        return storage.queryAllContainerContents();
    }

    /**
     * Save a batch of delta to DB;
     * 1. should SYNC
     * @param deltaMetas    a list of DeltaMeta
     * @return  true on save success, false on others;
     */
    boolean saveDeltaMetas(ArrayList<DeltaMeta> deltaMetas) {
        int ret = storage.saveDeltas(deltaMetas);
        return ret > 0;
    }

    /**
     * Query delta metas by container UniqueId
     * 1. should SYNC
     * @param containerId   a UniqueId of container
     * @return  deltaList
     */
    ArrayList<DeltaMeta> getDeltaMetas(String containerId) {
        return storage.queryDeltasByContainerId(containerId);
    }

    /**
     * Save a snapshot to DB
     * 1. should SYNC
     * @param snapshotMeta  snapshot
     * @return  true on save success, false on others;
     */
    boolean saveSnapshotMeta(SnapshotMeta snapshotMeta) {
        int ret = storage.saveSnapshot(snapshotMeta);
        return ret > 0;
    }

    /**
     * Query snapshot by container UniqueId;
     * 1. should SYNC
     * @param containerId   UniqueId of container
     * @return  snapshot
     */
    SnapshotMeta getSnapshotMeta(String containerId) {
        return storage.querySnapshotByContainerId(containerId);
    }

    /**
     * RPC sendLwpMessage
     * @param message LwpInboundMessageObject
     * @param callback callback
     */
    void sendLwpMessage(LwpInboundMessageObject message, Callback<Void> callback) {
        // When offline the RPC is not sent, and the callback gets onException with code "-1" and
        // the localized network error text. With a null callback the offline case is silent. The
        // check runs on every call, so a request made while offline is not queued or retried here.
        if (!AndTools.isNetworkAvailable(ContextInfo.getInstance())) {
            if (callback != null) {
                callback.onException("-1", ContextUtils.getString(R.string.dt_errmsg_network_abnormal));
            }
            return;
        }
        networkRpc.sendMessage(message, callback);
    }

    /**
     * RPC queryRangeDeltas
     * @param request RangeDeltasQueryObject
     * @param callback callback
     */
    void queryRangeDeltas(RangeDeltasQueryObject request, Callback<RangeDeltasResponseObject> callback) {
        // Same offline short-circuit as sendLwpMessage.
        if (!AndTools.isNetworkAvailable(ContextInfo.getInstance())) {
            if (callback != null) {
                callback.onException("-1", ContextUtils.getString(R.string.dt_errmsg_network_abnormal));
            }
            return;
        }
        networkRpc.getRangeDeltas(request, callback);
    }

    /**
     * RPC queryContainerContent
     * @param request ContainerContentQueryObject
     * @param callback callback
     */
    void queryContainerContent(ContainerContentQueryObject request, Callback<ContainerContentObject> callback) {
        // Same offline short-circuit as sendLwpMessage.
        if (!AndTools.isNetworkAvailable(ContextInfo.getInstance())) {
            if (callback != null) {
                callback.onException("-1", ContextUtils.getString(R.string.dt_errmsg_network_abnormal));
            }
            return;
        }
        networkRpc.getContainerContent(request, callback);
    }

    /**
     * RPC createCollabContainer
     * @param request CreateCollabContainerParamObject
     * @param callback callback
     */

    void createCollabContainer(CreateCollabContainerParamObject request, Callback<ContainerMetaObject> callback) {
        // Same offline short-circuit as sendLwpMessage.
        if (!AndTools.isNetworkAvailable(ContextInfo.getInstance())) {
            if (callback != null) {
                callback.onException("-1", ContextUtils.getString(R.string.dt_errmsg_network_abnormal));
            }
            return;
        }
        networkRpc.createContainer(request, callback);
    }

    /**
     * RPC commitSnapshot
     * @param request CommitSnapshotParamObject
     * @param callback callback
     */

    void commitSnapshot(CommitSnapshotParamObject request, Callback<Void> callback) {
        // Same offline short-circuit as sendLwpMessage.
        if (!AndTools.isNetworkAvailable(ContextInfo.getInstance())) {
            if (callback != null) {
                callback.onException("-1", ContextUtils.getString(R.string.dt_errmsg_network_abnormal));
            }
            return;
        }
        networkRpc.commitSnapshot(request, callback);
    }

    /**
     * RPC fetchContainerContent
     * @param containerId UniqueId of container
     * @param containerContentId containerContentId
     * @param callback callback
     */

    void fetchContainerContent(String containerId, String containerContentId, Callback<ContainerContentObject> callback) {
        // Same offline short-circuit as sendLwpMessage.
        if (!AndTools.isNetworkAvailable(ContextInfo.getInstance())) {
            if (callback != null) {
                callback.onException("-1", ContextUtils.getString(R.string.dt_errmsg_network_abnormal));
            }
            return;
        }
        // The content id goes through unchanged as the second argument of
        // getOrCreateContainerContent.
        networkRpc.getOrCreateContainerContent(containerId, containerContentId, callback);
    }

    /**
     * RPC fetchContainerContentByVersion
     * @param containerId UniqueId of container
     * @param version version of the container content
     * @param callback callback
     */

    void fetchContainerContentByVersion(String containerId, int version, Callback<ContainerContentObject> callback) {
        // Same offline short-circuit as sendLwpMessage.
        if (!AndTools.isNetworkAvailable(ContextInfo.getInstance())) {
            if (callback != null) {
                callback.onException("-1", ContextUtils.getString(R.string.dt_errmsg_network_abnormal));
            }
            return;
        }
        // The version is forwarded unchanged to getLatestContainerContent.
        networkRpc.getLatestContainerContent(containerId, version, callback);
    }

    /**
     * Query ack deltas and pending deltas by container UniqueId
     * 1. should SYNC
     * @param containerId   a UniqueId of container
     * @return  deltaList
     */
    DeltaMetasWrap getDeltaMetasWrap(String containerId) {
        // Returns pending and ack deltas together in one wrapper, from a single storage call.
        return storage.queryPendingAndAckDeltas(containerId);
    }

    /**
     * Save a map of delta metas ,for merging pending deltas.
     * @param deltaMap deltaMap
     * @return save result.
     */
    boolean saveDeltaMetaMap(Map<String, DeltaMeta> deltaMap) {
        // Goes through updateDeltas. This differs from updateDeltaMetaMap, which calls the storage
        // method for revision and pending flag.
        return storage.updateDeltas(deltaMap);
    }

    /**
     * Save a map of delta metas, for delta commit revision info.
     * @param deltaMap map of deltaMeta
     * @return save result.
     */
    boolean updateDeltaMetaMap(Map<String, DeltaMeta> deltaMap) {
        // Goes through updateDeltasRevisionAndPendingFlag and does not use the general
        // updateDeltas.
        return storage.updateDeltasRevisionAndPendingFlag(deltaMap);
    }

    /**
     * Clear Pending delta Queue of a container.
     * @param containerId containerId
     * @return clear result
     */
    boolean deleteContainer(String containerId) {
        // Despite the method name, the only storage call made here is clearPendingQueue for this
        // container.
        return storage.clearPendingQueue(containerId);
    }

    /**
     * Clear Ack delta in a specified revision range.
     * @param containerId containerId
     * @param minRevision min revision
     * @param maxRevision max revision
     * @return Clear result.
     */
    boolean clearDeltasInRange(String containerId, long minRevision, long maxRevision) {
        // Both revision bounds are passed to deleteAckDeltas as given. Any checking of their order
        // is left to storage.
        return storage.deleteAckDeltas(containerId, minRevision, maxRevision);
    }
}
