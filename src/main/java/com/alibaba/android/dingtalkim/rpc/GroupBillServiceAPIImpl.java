package com.alibaba.android.dingtalkim.rpc;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt;
import com.alibaba.android.dingtalkbase.utils.ApiListenerMainUtil;
import com.alibaba.android.dingtalkim.rpc.idl.GroupBillIService;
import com.selrovel.idl.client.ServiceFactory;

/** Group bill calls to the server. */
public class GroupBillServiceAPIImpl {

    private static volatile GroupBillServiceAPIImpl instance;

    public static GroupBillServiceAPIImpl getInstance() {
        if (instance == null) {
            synchronized (GroupBillServiceAPIImpl.class) {
                if (instance == null) {
                    instance = new GroupBillServiceAPIImpl();
                }
            }
        }
        return instance;
    }

    /** Switches receiving group payments in the conversation ("1" off, "0" on). */
    public void updateGroupBillSwitch(String cid, String switchStr, ApiEventListener<Void> listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(switchStr)) {
            ApiListenerMainUtil.notifyException(listener, "101002", "PARAMETER_ERR");
            return;
        }
        GroupBillIService service = ServiceFactory.get(GroupBillIService.class);
        if (service == null) {
            ApiListenerMainUtil.notifyException(listener, "101001", "UNKNOWN_ERR");
            return;
        }
        service.updateGroupBillSwitch(cid, switchStr, new RPCRequsetHandlerExt<Void, Void>(listener) {
            @Override
            public Void convertDo(Void data) {
                return null;
            }
        });
    }
}
