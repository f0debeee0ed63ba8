package com.alibaba.android.dingtalkim.rpc;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequestHandler;
import com.alibaba.android.dingtalkbase.utils.ApiListenerMainUtil;
import com.alibaba.android.dingtalkim.models.idl.service.ConversationSettingIService;
import com.alibaba.android.dingtalkim.rpc.idl.ServiceGroupIService;
import com.selrovel.idl.client.ServiceFactory;

/**
 * Checks the input locally, then asks ConversationSettingIService and hands its answer to the
 * listener.
 */
public class ConversationAPIImpl implements ConversationAPI {

    @Override
    public void updateSetting(String cid, String key, String value, ApiEventListener<Void> listener) {
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(key)) {
            ApiListenerMainUtil.notifyException(listener, "101002", "PARAMETER_ERR");
            return;
        }
        ServiceFactory.get(ConversationSettingIService.class).updateSetting(cid, key, value,
                new RPCRequestHandler<Void>(listener) {
                });
    }

    @Override
    public void checkCanBeUpgradeSvcGrp(String cid, ApiEventListener<Boolean> listener) {
        if (TextUtils.isEmpty(cid)) {
            ApiListenerMainUtil.notifyException(listener, "101002", "PARAMETER_ERR");
            return;
        }
        ServiceFactory.get(ServiceGroupIService.class).checkCanBeUpgrade(cid, new RPCRequestHandler<Boolean>(listener) {
        });
    }
}
