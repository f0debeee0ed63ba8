package com.alibaba.android.dingtalkim.rpc;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequestHandler;
import com.alibaba.android.dingtalkim.base.shortcut.object.MsgFilterContentReqObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.MsgFilterContentResObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarConfigDetailObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarConfigObject;
import com.alibaba.android.dingtalkim.models.idl.service.ToolbarIService;
import com.selrovel.idl.client.ServiceFactory;

import java.util.List;
import java.util.Map;

/**
 * Asks ToolbarIService for the shortcut bar's data and hands its answers to the listener.
 */
public class ToolbarRpc {

    private static ToolbarIService service() {
        return ServiceFactory.get(ToolbarIService.class);
    }

    public void getToolbarConfigs(ApiEventListener<List<ToolbarConfigObject>> listener) {
        service().getToolbarConfigs(new RPCRequestHandler<List<ToolbarConfigObject>>(listener) {
        });
    }

    public void getToolbarConfigDetail(long id, int type, int source, ApiEventListener<ToolbarConfigDetailObject> listener) {
        service().getToolbarConfigDetail(id, type, source, new RPCRequestHandler<ToolbarConfigDetailObject>(listener) {
        });
    }

    public void getMsgFilterContent(MsgFilterContentReqObject reqObject, ApiEventListener<MsgFilterContentResObject> listener) {
        service().getMsgFilterContent(reqObject, new RPCRequestHandler<MsgFilterContentResObject>(listener) {
        });
    }

    public void sendEvent(String eventId, Map<String, String> params, ApiEventListener<Void> listener) {
        service().sendEvent(eventId, params, new RPCRequestHandler<Void>(listener) {
        });
    }
}
