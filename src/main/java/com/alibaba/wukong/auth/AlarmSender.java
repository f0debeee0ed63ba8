package com.alibaba.wukong.auth;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.base.RPCRequestHandler;
import com.alibaba.wukong.idl.log.client.ClientLogIService;
import com.alibaba.wukong.idl.log.models.AlarmModel;
import com.selrovel.idl.client.ServiceFactory;

/** Sends an alarm to the server; the callback hears whether it arrived. */
public class AlarmSender {

    public void send(AlarmModel alarmModel, Callback<Void> callback) {
        ServiceFactory.get(ClientLogIService.class).alarm(alarmModel, new RPCRequestHandler<Void, Void>(callback) {
            @Override
            public Void convertDo(Void result) {
                return result;
            }
        });
    }
}
