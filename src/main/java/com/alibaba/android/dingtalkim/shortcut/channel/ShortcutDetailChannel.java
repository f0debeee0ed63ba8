package com.alibaba.android.dingtalkim.shortcut.channel;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.base.shortcut.object.EventChannelObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.MsgFilterContentReqObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.MsgFilterContentResObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarConfigObject;
import com.alibaba.android.dingtalkim.rpc.RpcCenter;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;

import java.util.List;
import java.util.Map;

/**
 * The shortcut bar's link to the server: the item configurations, the messages behind an item,
 * and the events its items send. Events are sent without waiting for an answer; a failure is only
 * traced.
 */
public class ShortcutDetailChannel {
    private static final String TAG = "ShortcutDetailChannel";
    private static final ShortcutDetailChannel INSTANCE = new ShortcutDetailChannel();

    public static ShortcutDetailChannel getInstance() {
        return INSTANCE;
    }

    public void fetchToolbarConfigs(ApiEventListener<List<ToolbarConfigObject>> listener) {
        RpcCenter.getInstance().getToolbarRpc().getToolbarConfigs(listener);
    }

    public void fetchMsgFilterContent(MsgFilterContentReqObject reqObject, ApiEventListener<MsgFilterContentResObject> listener) {
        RpcCenter.getInstance().getToolbarRpc().getMsgFilterContent(reqObject, listener);
    }

    public void sendEvent(String eventId, EventChannelObject channelObject) {
        sendEventParams(eventId, channelObject == null ? null : channelObject.params);
    }

    public void sendEventParams(final String eventId, Map<String, String> params) {
        RpcCenter.getInstance().getToolbarRpc().sendEvent(eventId, params, new ApiEventListener<Void>() {
            @Override
            public void onDataReceived(Void data) {
            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace(TAG, "send event failed, event:", eventId, ", code:", code, ", reason:", reason);
            }

            @Override
            public void onProgress(Object data, int progress) {
            }
        });
    }
}
