package com.alibaba.wukong.idl.sync.client;

import com.alibaba.wukong.idl.sync.models.SyncInfoModel;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;
import com.selrovel.idl.client.RequestHandler;

/**
 * The server's sync: the state of the client's sync position, the data that changed since it, and
 * the client's ack of the data it took.
 */
public interface SyncService {

    void getState(SyncInfoModel model, RequestHandler<SyncInfoModel> handler);

    void getDiff(SyncInfoModel model, RequestHandler<SyncPushPackageModel> handler);

    void ackDiff(SyncInfoModel model, RequestHandler<Void> handler);
}
