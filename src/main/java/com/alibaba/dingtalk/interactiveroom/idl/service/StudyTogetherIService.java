package com.alibaba.dingtalk.interactiveroom.idl.service;

import com.alibaba.dingtalk.interactiveroom.idl.model.AlertReqModel;
import com.alibaba.dingtalk.interactiveroom.idl.model.AlertRspModel;
import com.alibaba.dingtalk.interactiveroom.idl.model.GetPlayUrlReqModel;
import com.alibaba.dingtalk.interactiveroom.idl.model.GetPlayUrlRspModel;
import com.alibaba.dingtalk.interactiveroom.idl.model.KeepAliveReqModel;
import com.alibaba.dingtalk.interactiveroom.idl.model.KeepAliveRspModel;
import com.alibaba.dingtalk.interactiveroom.idl.model.MusicOperationReqModel;
import com.alibaba.dingtalk.interactiveroom.idl.model.MusicStateModel;
import com.alibaba.dingtalk.interactiveroom.idl.model.QuitRoomReqModel;
import com.alibaba.dingtalk.interactiveroom.idl.model.QuitRoomResultModel;
import com.selrovel.idl.AppName;
import com.selrovel.idl.client.RequestHandler;
import com.selrovel.idl.service.SClient;

/**
 * The study room's calls, sent through ServiceFactory.
 */
@AppName("DD")
public interface StudyTogetherIService extends SClient {

    void quit(QuitRoomReqModel request, RequestHandler<QuitRoomResultModel> callback);

    void getMusicPlayUrl(GetPlayUrlReqModel request, RequestHandler<GetPlayUrlRspModel> callback);

    void operateMusic(MusicOperationReqModel request, RequestHandler<MusicStateModel> callback);

    void alert(AlertReqModel request, RequestHandler<AlertRspModel> callback);

    void keepAlive(KeepAliveReqModel request, RequestHandler<KeepAliveRspModel> callback);
}
