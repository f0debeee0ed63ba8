package com.alibaba.wukong.idl.log.client;

import com.alibaba.wukong.idl.log.models.AlarmModel;
import com.alibaba.wukong.idl.log.models.UploadModel;
import com.selrovel.idl.client.RequestHandler;

/** Tells the server of the client's alarms and of the client log files that were uploaded. */
public interface ClientLogIService {

    void upload(UploadModel model, RequestHandler<Void> handler);

    void alarm(AlarmModel model, RequestHandler<Void> handler);
}
