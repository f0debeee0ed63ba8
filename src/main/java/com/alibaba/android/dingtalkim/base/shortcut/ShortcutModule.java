package com.alibaba.android.dingtalkim.base.shortcut;

import android.content.Context;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.base.shortcut.object.EventChannelObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.MsgFilterContentReqObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.MsgFilterContentResObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarConfigDetailObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarConfigObject;

import java.util.List;
import java.util.Map;

/**
 * The shortcut bar of the session list: the items shown in it, their switches, and the toolbar
 * configurations behind them.
 */
public abstract class ShortcutModule {

    public abstract void addItems(List<BaseShortcutViewItem> items);

    public abstract void removeItems(List<BaseShortcutViewItem> items);

    /** @deprecated an item's check state follows its switch. */
    @Deprecated
    public abstract void setItemChecked(long itemId, boolean checked);

    public abstract void getToolbarConfigs(ApiEventListener<List<ToolbarConfigObject>> listener);

    public abstract void getToolbarConfigDetail(long id, int type, int source, ApiEventListener<ToolbarConfigDetailObject> listener);

    public abstract void fetchMsgFilterContent(MsgFilterContentReqObject reqObject, ApiEventListener<MsgFilterContentResObject> listener);

    public abstract void openMiniApp(Context context, long itemId, String sourceKey);

    public abstract boolean isShortcutOpen();

    public abstract void postItemSwitchById(long itemId, int status);

    public abstract void sendEventChannel(String eventId, EventChannelObject channelObject);

    public abstract void sendEventChannelParams(String eventId, Map<String, String> params);

    public abstract void addChangeListener(ShortcutChangeListener listener, boolean isSticky);

    public abstract boolean isMsgUnreadFilterEnabled(long itemType);
}
