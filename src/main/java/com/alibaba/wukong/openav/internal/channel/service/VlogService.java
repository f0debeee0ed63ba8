package com.alibaba.wukong.openav.internal.channel.service;

import com.alibaba.wukong.openav.internal.channel.model.PostDataModel;
import com.alibaba.wukong.openav.internal.channel.model.PostLogModel;
import com.selrovel.idl.AppName;
import com.selrovel.idl.client.RequestHandler;
import com.selrovel.idl.service.SClient;

/** The server's vlog service, which takes the AV engine's logs and data. */
@AppName("DD")
public interface VlogService extends SClient {

    void postLog(PostLogModel model, RequestHandler<String> callback);

    void postData(PostDataModel model, RequestHandler<String> callback);
}
