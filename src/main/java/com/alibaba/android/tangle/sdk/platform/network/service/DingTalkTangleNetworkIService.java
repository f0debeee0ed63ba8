package com.alibaba.android.tangle.sdk.platform.network.service;

import com.alibaba.android.tangle.sdk.platform.network.idl.model.CommitSnapshotParam;
import com.alibaba.android.tangle.sdk.platform.network.idl.model.ContainerContentModel;
import com.alibaba.android.tangle.sdk.platform.network.idl.model.ContainerContentQuery;
import com.alibaba.android.tangle.sdk.platform.network.idl.model.ContainerMetaModel;
import com.alibaba.android.tangle.sdk.platform.network.idl.model.CreateCollabContainerParam;
import com.alibaba.android.tangle.sdk.platform.network.idl.model.LatestContainerContentQuery;
import com.alibaba.android.tangle.sdk.platform.network.idl.model.LwpInboundMessage;
import com.alibaba.android.tangle.sdk.platform.network.idl.model.RangeDeltasQuery;
import com.alibaba.android.tangle.sdk.platform.network.idl.model.RangeDeltasResponse;
import com.selrovel.idl.AppName;
import com.selrovel.idl.client.RequestHandler;
import com.selrovel.idl.service.SClient;

import java.util.List;

/**
 * The server's collaboration-container API, called over the long link. Each result arrives only
 * through its handler.
 */
@AppName("DD")
public interface DingTalkTangleNetworkIService extends SClient {

    void sendMessage(List<LwpInboundMessage> messages, RequestHandler<Void> handler);

    void getRangeDeltas(RangeDeltasQuery query, RequestHandler<RangeDeltasResponse> handler);

    void getContainerContent(ContainerContentQuery query, RequestHandler<ContainerContentModel> handler);

    void createContainer(CreateCollabContainerParam param, RequestHandler<ContainerMetaModel> handler);

    void commitSnapshot(CommitSnapshotParam param, RequestHandler<Void> handler);

    void getOrCreateContainerContent(CreateCollabContainerParam param, RequestHandler<ContainerContentModel> handler);

    void getLatestContainerContent(LatestContainerContentQuery query, RequestHandler<ContainerContentModel> handler);
}
