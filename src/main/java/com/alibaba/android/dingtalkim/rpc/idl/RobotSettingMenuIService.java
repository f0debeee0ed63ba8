package com.alibaba.android.dingtalkim.rpc.idl;

import com.alibaba.android.dingtalkim.base.model.BotSettingMenuObject;
import com.selrovel.idl.client.RequestHandler;

import java.util.List;

/** The server's setting menus of robot conversations: the rows, and a row's switch value. */
public interface RobotSettingMenuIService {

    void getRobotSettingMenu(String cid, RequestHandler<List<BotSettingMenuObject>> handler);

    void updateBotSettingMenu(String cid, String bizId, String value, RequestHandler<Void> handler);
}
