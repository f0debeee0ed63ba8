/*
 * Exposes the SDK's container network calls as asynchronous RPCs. Each method checks its input,
 * fetches the DingTalkTangleNetworkIService from ServiceFactory, wraps the caller's callback in an
 * RPCRequestHandler and calls the matching service method. Input arrives as the object wrappers,
 * which are converted to service params just before the call. Each handler's convertDo turns the
 * raw result into the wrapper type the callback is typed with, or passes it through for calls with
 * a Void callback. No state is kept between calls; the only field is a constant error code.
 */
package com.alibaba.android.tangle.sdk.platform.network.service;

import android.text.TextUtils;

import com.alibaba.android.tangle.sdk.platform.monitor.TraceUtils;
import com.alibaba.android.tangle.sdk.platform.network.idl.model.ContainerContentModel;
import com.alibaba.android.tangle.sdk.platform.network.idl.model.ContainerMetaModel;
import com.alibaba.android.tangle.sdk.platform.network.idl.model.CreateCollabContainerParam;
import com.alibaba.android.tangle.sdk.platform.network.idl.model.LatestContainerContentQuery;
import com.alibaba.android.tangle.sdk.platform.network.idl.model.RangeDeltasResponse;
import com.alibaba.android.tangle.sdk.platform.network.idl.object.CommitSnapshotParamObject;
import com.alibaba.android.tangle.sdk.platform.network.idl.object.ContainerContentObject;
import com.alibaba.android.tangle.sdk.platform.network.idl.object.ContainerContentQueryObject;
import com.alibaba.android.tangle.sdk.platform.network.idl.object.ContainerMetaObject;
import com.alibaba.android.tangle.sdk.platform.network.idl.object.CreateCollabContainerParamObject;
import com.alibaba.android.tangle.sdk.platform.network.idl.object.LwpInboundMessageObject;
import com.alibaba.android.tangle.sdk.platform.network.idl.object.RangeDeltasQueryObject;
import com.alibaba.android.tangle.sdk.platform.network.idl.object.RangeDeltasResponseObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.base.RPCRequestHandler;
import com.selrovel.idl.client.ServiceFactory;

/**
 * 接口实现
 */
public class TangleNetworkRpcRemote {

    /**
     * Code passed to onException for every local input-check failure, before any RPC is made.
     */
    private static final String errorCode = "400";

    /**
     * 上行push操作
     */
    public void sendMessage(LwpInboundMessageObject message, Callback<Void> callback) {
        // A null message ends the call before any service lookup. The callback, if given, receives
        // errorCode, and the failure is logged either way.
        if (message == null) {
            if (callback != null) {
                callback.onException(errorCode, "message is null.");
            }
            TraceUtils.logInfo("sendMessage failed", "-1", "message is null");
            return;
        }
        DingTalkTangleNetworkIService service = ServiceFactory.get(DingTalkTangleNetworkIService.class);
        RPCRequestHandler requestHandler = new RPCRequestHandler(callback) {
            @Override
            public Object convertDo(Object result) {
                // Send results are passed through unchanged, since the callback is typed Void.
                return result;
            }
        };
        // Message conversion happens here, so a request with a null or empty message list still
        // results in an RPC with an empty list.
        service.sendMessage(message.toMessages(), requestHandler);
    }

    /**
     * 拉取增量操作
     */
    public void getRangeDeltas(RangeDeltasQueryObject query, Callback<RangeDeltasResponseObject> callback) {
        // Same null guard as sendMessage: the callback is optional, the failure is always logged
        // and no RPC is sent.
        if (query == null) {
            if (callback != null) {
                callback.onException(errorCode, "getRangeDeltas is null.");
            }
            TraceUtils.logInfo("getRangeDeltas failed", "-1", "query is null");
            return;
        }
        DingTalkTangleNetworkIService service = ServiceFactory.get(DingTalkTangleNetworkIService.class);
        RPCRequestHandler requestHandler = new RPCRequestHandler(callback) {
            @Override
            public Object convertDo(Object rangeDeltasResponse) {
                // The raw result is cast to RangeDeltasResponse; fromResponse maps a null response
                // to null.
                return RangeDeltasResponseObject.fromResponse((RangeDeltasResponse) rangeDeltasResponse);
            }
        };
        // toQuery runs only after the guard and narrows both revisions to int.
        service.getRangeDeltas(query.toQuery(), requestHandler);
    }

    /**
     * 拉取容器的当前版本和增量操作
     */
    public void getContainerContent(ContainerContentQueryObject query, Callback<ContainerContentObject> callback) {
        if (query == null) {
            if (callback != null) {
                callback.onException(errorCode, "getContainerContent is null.");
            }
            TraceUtils.logInfo("getContainerContent failed", "-1", "query is null");
            return;
        }
        DingTalkTangleNetworkIService service = ServiceFactory.get(DingTalkTangleNetworkIService.class);
        RPCRequestHandler requestHandler = new RPCRequestHandler(callback) {
            @Override
            public Object convertDo(Object containerContentModel) {
                // The cast raw result goes through fromModel, which turns a null model into null.
                return ContainerContentObject.fromModel((ContainerContentModel) containerContentModel);
            }
        };
        service.getContainerContent(query.toQuery(), requestHandler);
    }

    /**
     * 创建容器
     */
    public void createContainer(CreateCollabContainerParamObject paramObject, Callback<ContainerMetaObject> callback) {
        if (paramObject == null) {
            if (callback != null) {
                callback.onException(errorCode, "createContainer is null.");
            }
            TraceUtils.logInfo("createContainer failed", "-1", "requestObject is null");
            return;
        }
        DingTalkTangleNetworkIService service = ServiceFactory.get(DingTalkTangleNetworkIService.class);
        RPCRequestHandler requestHandler = new RPCRequestHandler(callback) {
            @Override
            public Object convertDo(Object containerMetaModel) {
                // The created container's metadata model is cast and converted by
                // ContainerMetaObject.fromModel.
                return ContainerMetaObject.fromModel((ContainerMetaModel) containerMetaModel);
            }
        };
        // toParam copies only the external container id and the app id.
        service.createContainer(paramObject.toParam(), requestHandler);
    }

    /**
     * 提交本地snapshot
     */
    public void commitSnapshot(CommitSnapshotParamObject param, Callback<Void> callback) {
        if (param == null) {
            if (callback != null) {
                callback.onException(errorCode, "commitSnapshot is null.");
            }
            TraceUtils.logInfo("commitSnapshot failed", "-1", "param is null");
            return;
        }
        DingTalkTangleNetworkIService service = ServiceFactory.get(DingTalkTangleNetworkIService.class);
        RPCRequestHandler requestHandler = new RPCRequestHandler(callback) {
            @Override
            public Object convertDo(Object o) {
                // Commit results are passed through unchanged, since the callback is typed Void.
                return o;
            }
        };
        // toCommitSnapshotParam defaults a missing storage type to PAYLOAD.
        service.commitSnapshot(param.toCommitSnapshotParam(), requestHandler);
    }

    /**
     * 根据外部业务id，获取或创建协同；如果协同不存在，则创建
     */
    public void getOrCreateContainerContent(String externalContainerId, String appId, Callback<ContainerContentObject> callback) {
        // Rejects a null or empty external id using the same message text as getContainerContent.
        // appId is not checked and may be null.
        if (TextUtils.isEmpty(externalContainerId)) {
            if (callback != null) {
                callback.onException(errorCode, "getContainerContent is null.");
            }
            TraceUtils.logInfo("getOrCreateContainerContent failed", "-1", "externalContainerId is null");
            return;
        }
        DingTalkTangleNetworkIService service = ServiceFactory.get(DingTalkTangleNetworkIService.class);
        RPCRequestHandler requestHandler = new RPCRequestHandler(callback) {
            @Override
            public Object convertDo(Object containerContentModel) {
                return ContainerContentObject.fromModel((ContainerContentModel) containerContentModel);
            }
        };
        // The param is built directly here, not through CreateCollabContainerParamObject, so
        // changes to that wrapper's mapping do not apply to this call.
        CreateCollabContainerParam param = new CreateCollabContainerParam();
        param.externalContainerId = externalContainerId;
        param.appId = appId;
        service.getOrCreateContainerContent(param, requestHandler);
    }

    /**
     * 获取最新的containerContent
     */
    public void getLatestContainerContent(String containerId, int limit, Callback<ContainerContentObject> callback) {
        // Rejects a null or empty container id before any RPC; limit is not checked and is sent as
        // given.
        if (TextUtils.isEmpty(containerId)) {
            if (callback != null) {
                callback.onException(errorCode, "getLatestContainerContent is null.");
            }
            TraceUtils.logInfo("getLatestContainerContent failed", "-1", "externalContainerId is null");
            return;
        }
        DingTalkTangleNetworkIService service = ServiceFactory.get(DingTalkTangleNetworkIService.class);
        RPCRequestHandler requestHandler = new RPCRequestHandler(callback) {
            @Override
            public Object convertDo(Object model) {
                // Converts the response the same way getContainerContent and
                // getOrCreateContainerContent do.
                return ContainerContentObject.fromModel((ContainerContentModel) model);
            }
        };

        LatestContainerContentQuery query = new LatestContainerContentQuery();
        query.containerId = containerId;
        query.limit = limit;
        service.getLatestContainerContent(query, requestHandler);
    }
}
