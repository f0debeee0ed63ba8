package com.dingtalk.deviceStatus.client;

import com.dingtalk.deviceStatus.models.Result;
import com.dingtalk.deviceStatus.models.Subscribe;
import com.dingtalk.deviceStatus.models.UnSubscribe;
import com.selrovel.idl.AppName;
import com.selrovel.idl.client.RequestHandler;
import com.selrovel.idl.service.SClient;

/** The server's device status service: watch and stop watching users' device statuses. */
@AppName("DD")
public interface DeviceStatusService extends SClient {

    void subscribe(Subscribe subscribe, RequestHandler<Result> callback);

    void unSubscribe(UnSubscribe unSubscribe, RequestHandler<Result> callback);
}
