package com.alibaba.android.dingtalkim.rpc;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt;
import com.alibaba.android.dingtalkbase.utils.ApiListenerMainUtil;
import com.alibaba.android.dingtalkim.models.AddMemberParamObject;
import com.alibaba.android.dingtalkim.models.ProcessUnclaimedAccountReqObject;
import com.alibaba.android.dingtalkim.models.ProcessUnclaimedAccountRspObject;
import com.alibaba.android.dingtalkim.models.idl.ProcessUnclaimedAccountRspModel;
import com.alibaba.android.dingtalkim.rpc.idl.IMIService;
import com.selrovel.idl.client.ServiceFactory;

/**
 * IM member requests of the chat screens: claiming the unclaimed accounts of picked staff, and
 * adding members to a group.
 */
public class IMServiceAPI {

    public void processUnclaimedAccount(ProcessUnclaimedAccountReqObject request, ApiEventListener<ProcessUnclaimedAccountRspObject> listener) {
        if (request == null) {
            ApiListenerMainUtil.notifyException(listener, "101002", "PARAMETER_ERR");
            return;
        }
        ServiceFactory.get(IMIService.class).processUnclaimedAccount(request.toIdl(),
                new RPCRequsetHandlerExt<ProcessUnclaimedAccountRspModel, ProcessUnclaimedAccountRspObject>(listener) {
                    @Override
                    public ProcessUnclaimedAccountRspObject convertDo(ProcessUnclaimedAccountRspModel result) {
                        return ProcessUnclaimedAccountRspObject.Companion.fromIdl(result);
                    }
                });
    }

    public void addMember(AddMemberParamObject param, ApiEventListener<Void> listener) {
        if (param == null) {
            ApiListenerMainUtil.notifyException(listener, "101002", "PARAMETER_ERR");
            return;
        }
        ServiceFactory.get(IMIService.class).addMember(AddMemberParamObject.toIdl(param),
                new RPCRequsetHandlerExt<Void, Void>(listener) {
                    @Override
                    public Void convertDo(Void result) {
                        return null;
                    }
                });
    }
}
