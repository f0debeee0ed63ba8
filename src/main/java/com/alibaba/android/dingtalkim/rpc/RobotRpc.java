package com.alibaba.android.dingtalkim.rpc;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequestHandler;
import com.alibaba.android.dingtalkbase.utils.ApiListenerMainUtil;
import com.alibaba.android.dingtalkim.base.model.BotSettingMenuObject;
import com.alibaba.android.dingtalkim.rpc.idl.RobotSettingMenuIService;
import com.selrovel.idl.client.ServiceFactory;

import java.util.List;

/** Robot conversation requests of the settings screen: its setting menu and a row's switch. */
public class RobotRpc {

    public void getRobotSettingMenu(String cid, ApiEventListener<List<BotSettingMenuObject>> listener) {
        if (TextUtils.isEmpty(cid)) {
            ApiListenerMainUtil.notifyException(listener, "101002", "PARAMETER_ERR");
            return;
        }
        ServiceFactory.get(RobotSettingMenuIService.class).getRobotSettingMenu(cid,
                new RPCRequestHandler<List<BotSettingMenuObject>>(listener) {
                });
    }

    /** value: "1" turns the row's switch on, "0" off. */
    public void updateBotSettingMenu(String cid, String bizId, String value, ApiEventListener<Void> listener) {
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(bizId)) {
            ApiListenerMainUtil.notifyException(listener, "101002", "PARAMETER_ERR");
            return;
        }
        ServiceFactory.get(RobotSettingMenuIService.class).updateBotSettingMenu(cid, bizId, value,
                new RPCRequestHandler<Void>(listener) {
                });
    }
}
