package com.alibaba.android.dingtalkim.rpc.idl;

import com.alibaba.android.dingtalkim.rpc.idl.model.BotModel;
import com.selrovel.idl.client.RequestHandler;

import java.util.List;

/** The server's robots: those of a group, and one robot by its user id. */
public interface GroupRobotIService {

    void listGroupRobots(String cid, RequestHandler<List<BotModel>> handler);

    void getBotModel(Long botUid, RequestHandler<BotModel> handler);
}
