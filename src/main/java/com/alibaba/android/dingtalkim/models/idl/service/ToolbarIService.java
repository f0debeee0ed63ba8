package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.base.shortcut.object.MsgFilterContentReqObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.MsgFilterContentResObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarConfigDetailObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarConfigObject;
import com.selrovel.idl.client.RequestHandler;

import java.util.List;
import java.util.Map;

/** The server side of the session list's shortcut bar: item switches, their messages and events. */
public interface ToolbarIService {

    void getToolbarConfigs(RequestHandler<List<ToolbarConfigObject>> handler);

    void getToolbarConfigDetail(Long id, Integer type, Integer source, RequestHandler<ToolbarConfigDetailObject> handler);

    void getMsgFilterContent(MsgFilterContentReqObject reqObject, RequestHandler<MsgFilterContentResObject> handler);

    void sendEvent(String eventId, Map<String, String> params, RequestHandler<Void> handler);
}
