/*
 * Singleton entry point of the shortcut bar feature: it keeps items in ShortcutListData and hands
 * remote and channel work to other singletons. init goes on only for a positive uid. initInner
 * starts a background mini widget preload, reads the client switch into shortcutOpen, and only
 * when that switch is open creates the event poster and starts the switch manager, unread manager,
 * message filters and remote data. onLogout clears the list, unread manager, filters, remote data,
 * adapters and gray state, but leaves shortcutOpen and the poster as they are. The poster-based
 * methods read the field into a local once and do nothing until initInner has created it.
 */
package com.alibaba.android.dingtalkim.shortcut;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.base.shortcut.BaseShortcutViewItem;
import com.alibaba.android.dingtalkim.base.shortcut.IShortcutFilter;
import com.alibaba.android.dingtalkim.base.shortcut.ShortcutChangeListener;
import com.alibaba.android.dingtalkim.base.shortcut.ShortcutModule;
import com.alibaba.android.dingtalkim.base.shortcut.object.EventChannelObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.MsgFilterContentReqObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.MsgFilterContentResObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarConfigDetailObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarConfigObject;
import com.alibaba.android.dingtalkim.rpc.RpcCenter;
import com.alibaba.android.dingtalkim.shortcut.channel.ShortcutDetailChannel;
import com.alibaba.android.dingtalkim.shortcut.items.ShortcutItemGrayManager;
import com.alibaba.android.dingtalkim.shortcut.items.ShortcutItemSwitchManager;
import com.alibaba.android.dingtalkim.shortcut.items.remoteitem.ShortcutRemoteData;
import com.alibaba.android.dingtalkim.shortcut.unreadmanager.ShortcutMsgUnreadManager;
import com.alibaba.android.dingtalkim.shortcut.unreadmanager.data.adapter.ShortcutItemAdapterFactory;
import com.alibaba.android.dingtalkim.shortcut.unreadmanager.filter.ShortcutMsgFilter;
import com.alibaba.android.dingtalkim.shortcut.unreadmanager.filter.ShortcutMsgFilterFactory;
import com.alibaba.android.dingtalkim.utils.IMNavigator;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.utils.ImSwitchUtils;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.selrovel.photokit.utils.StringUtils;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Message;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ShortcutModuleImpl extends ShortcutModule {
    private static final String logTag = "ShortcutModuleImpl";

    private static final int timeoutMs = 4 * 1000;

    /**
     * volatile makes double-checked locking work: threads that read outside the lock see a fully
     * built instance.
     */
    private static volatile ShortcutModuleImpl instance = null;

    /**
     * Written only by initInner, and false until it first runs.
     */
    private boolean shortcutOpen;

    public static ShortcutModuleImpl getInstance() {
        if (instance == null) {
            synchronized (ShortcutModuleImpl.class) {
                if (instance == null) {
                    instance = new ShortcutModuleImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Made once with the singleton and reused across logins; onLogout clears it instead of
     * replacing it.
     */
    private ShortcutListData listData = new ShortcutListData();

    /**
     * Stays null until initInner runs with the switch open, so listeners added before that are
     * dropped.
     */
    private ShortcutChangeEventPoster eventPoster;

    private ShortcutModuleImpl() {
    }

    public void init() {
        // check login status
        IMTraceUtils.trace(logTag, logTag + " init");
        long uid = UserEngineInterface.getInterfaceImpl().getCurrentUid();
        // A uid of zero or less means no account, and setup then waits for onLoginSuccess.
        if (uid > 0) {
            initInner();
        } else {
            IMTraceUtils.trace(logTag, logTag + " no account");
        }
    }

    private void initInner() {
        // The preload starts before the switch check, so it runs even when the feature is closed.
        prepareTargetEApp();
        shortcutOpen = isShortcutFeatureOpen();
        if (!shortcutOpen) {
            IMTraceUtils.trace(logTag, logTag + " initInner isShortcutFeatureOpen false");
            return;
        }
        IMTraceUtils.trace(logTag, logTag + " init inner");
        // Each login creates a new poster that replaces any earlier one.
        eventPoster = new ShortcutChangeEventPoster();

        // init some module
        ShortcutItemSwitchManager.getInstance().init();
        ShortcutMsgUnreadManager.getInstance().init();
        // onLogout undoes this with registerMsgFilters(false).
        registerMsgFilters(true);
        ShortcutRemoteData.getInstance().init();
    }

    public void onLoginSuccess() {
        IMTraceUtils.trace(logTag, logTag + " on login success");
        // Unlike init, this skips the uid check.
        initInner();
    }

    public void onLogout() {
        IMTraceUtils.trace(logTag, logTag + " on logout");
        // clear runs updateHasData, so listeners on the existing poster hear the now-empty list
        // and a broadcast is sent if items were present.
        listData.clear();
        ShortcutMsgUnreadManager.getInstance().release();
        registerMsgFilters(false);
        ShortcutRemoteData.getInstance().clear();
        ShortcutItemAdapterFactory.getInstance().clear();
        ShortcutItemGrayManager.reset();
    }

    private void prepareTargetEApp() {
        // 在线程中预加载迷你应用
        AndTools.newThread(logTag, 1).start(new Runnable() {
            @Override
            public void run() {
                // 已登录时才预加载
                if (AuthService.getInstance().isLogin()) {
                    IMTraceUtils.trace(logTag, "prepareTargetEApp for shortcutModuleImpl");
                    // Throwable is caught so that any preload failure is only traced and never
                    // reaches the worker thread.
                    try {
                        LightAppRuntimeReverseInterface.getInterfaceImpl().preloadMiniWidget("YOUR_MINI_APP_ID");
                    } catch (Throwable ex) {
                        IMTraceUtils.trace(logTag, StringUtils.concat(new String[]{"prepareTargetEApp for shortcutModuleImpl exp: ", ex.getMessage()}));
                    }
                }
            }
        });
    }

    private void registerMsgFilters(boolean register) {
        // A new list of filters comes from the factory on every call, for both adding and
        // removing.
        List<IShortcutFilter<Message>> filters = ShortcutMsgFilterFactory.createFilters();
        for (IShortcutFilter<Message> filter : filters) {
            if (filter == null) {
                continue;
            }
            if (register) {
                ShortcutMsgFilter.getInstance().addFilter(filter);
            } else {
                ShortcutMsgFilter.getInstance().removeFilter(filter);
            }
        }
    }

    @Override
    public void addItems(List<BaseShortcutViewItem> items) {
        // The one-argument overloads always recompute hasData and notify listeners.
        addItems(items, true);
    }

    @Override
    public void removeItems(List<BaseShortcutViewItem> items) {
        removeItems(items, true);
    }

    @Override
    @Deprecated
    public void setItemChecked(long itemId, boolean checked) {

    }

    /**
     * Passing false skips the state update and the notification, so several changes can be batched
     * before a later update.
     */
    public void addItems(List<BaseShortcutViewItem> items, boolean notify) {
        listData.registerItems(items, notify);
    }

    public void removeItems(List<BaseShortcutViewItem> items, boolean notify) {
        listData.unregisterItems(items, notify);
    }

    public void registerItemById(long itemId) {
        listData.registerItemById(itemId);
    }

    public void unregisterItemById(long itemId) {
        listData.unregisterItemById(itemId);
    }

    @Override
    public void getToolbarConfigs(final ApiEventListener<List<ToolbarConfigObject>> listener) {
        ShortcutDetailChannel.getInstance().fetchToolbarConfigs(listener);
    }

    @Override
    public void getToolbarConfigDetail(long id, final int type, int source, final ApiEventListener<ToolbarConfigDetailObject> listener) {
        if (listener == null) {
            return;
        }
        // Wraps the caller's listener so that the switch state and gray state are updated before
        // the result is forwarded.
        final ApiEventListener onGetConfigCallBack = new ApiEventListener() {
            @Override
            public void onDataReceived(Object data) {
                handleDetail((ToolbarConfigDetailObject) data);
            }

            public void handleDetail(ToolbarConfigDetailObject configDetailObject) {
                // type is compared with STATUS_ENABLED (1). For id 0, type 1 stores the response's
                // enabled ids, while any other type clears the switched items with null. A
                // non-zero id always stores the enabled ids, whatever the type.
                boolean isEnable = (type == ShortcutUtils.STATUS_ENABLED);
                if (id == 0) {
                    if (isEnable) {
                        List<Long> itemIds = ShortcutUtils.getConfigItemIds(configDetailObject);
                        ShortcutItemSwitchManager.getInstance().updateSwitchedItems(itemIds);
                    } else {
                        ShortcutItemSwitchManager.getInstance().updateSwitchedItems(null);
                    }
                } else {
                    List<Long> enableItemIds = ShortcutUtils.getConfigItemIds(configDetailObject);
                    ShortcutItemSwitchManager.getInstance().updateSwitchedItems(enableItemIds);
                }
                // 根据返回数据更新灰度状态
                ShortcutItemGrayManager.update(configDetailObject);
                // The result is forwarded only after the local state is updated, so the caller
                // already sees the new switch and gray state.
                listener.onDataReceived(configDetailObject);
            }

            @Override
            public void onProgress(Object data, int progress) {
            }

            @Override
            public void onException(String code, String reason) {
                // Errors go straight to the caller without touching the switch or gray state.
                listener.onException(code, reason);
            }
        };
        RpcCenter.getInstance().getToolbarRpc().getToolbarConfigDetail(id, type, source, onGetConfigCallBack);
    }

    @Override
    public void fetchMsgFilterContent(final MsgFilterContentReqObject reqObject, final ApiEventListener<MsgFilterContentResObject> listener) {
        ShortcutDetailChannel.getInstance().fetchMsgFilterContent(reqObject, listener);
    }

    @Override
    public void openMiniApp(Context context, long itemId, String sourceKey) {
        // No target params are passed.
        IMNavigator.navToMiniAppWithTargetParams(context, itemId, null);
    }

    @Override
    public boolean isShortcutOpen() {
        // Shows the switch as read by the last initInner.
        return shortcutOpen;
    }

    @Override
    public void postItemSwitchById(long itemId, int status) {
        List<Long> items = Collections.singletonList(itemId);
        // Wraps the one id in a list and posts through the poster, so nothing happens before
        // initialization.
        getInstance().postItemSwitch(items, status);
    }

    public List<BaseShortcutViewItem> getShortcutItems() {
        // Builds a new list on each call, including the extra item and the locale check.
        return listData.getItems();
    }

    public boolean isItemSwitchedOn(long itemId) {
        return ShortcutItemSwitchManager.getInstance().isSwitchedOn(itemId);
    }

    @Override
    public void sendEventChannel(String eventId, EventChannelObject channelObject) {
        ShortcutDetailChannel.getInstance().sendEvent(eventId, channelObject);
    }

    @Override
    public void addChangeListener(ShortcutChangeListener listener, boolean isSticky) {
        // Copying the field into a local keeps the null check and the call on the same object.
        ShortcutChangeEventPoster poster = this.eventPoster;
        if (poster != null) {
            poster.addListener(listener, isSticky);
        }
    }

    public void notifyItemsChanged(List<BaseShortcutViewItem> items) {
        ShortcutChangeEventPoster poster = this.eventPoster;
        if (poster != null) {
            poster.postItemsChanged(items);
        }
    }

    public void postItemSwitch(List<Long> items, int status) {
        ShortcutChangeEventPoster poster = this.eventPoster;
        if (poster != null) {
            poster.postItemSwitch(items, status);
        }
    }

    public void postItemChange(long itemId, int status) {
        ShortcutChangeEventPoster poster = this.eventPoster;
        if (poster != null) {
            poster.postItemChange(itemId , status);
        }
    }

    public void sendOpenChangeBroadcast() {
        // Sent through LocalBroadcastManager, so only receivers registered in this app process for
        // this action get it.
        String action = "action_shortcut_open_change";
        Intent intent = new Intent(action);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication());
        manager.sendBroadcast(intent);
    }

    /**
     * Reads the client switch with true as the default value.
     */
    private boolean isShortcutFeatureOpen() {
        // 检查客户端开关
        return ImSwitchUtils.isSwitchEnabled("portal_shortcut_default_android", true);
    }

    @Override
    public void sendEventChannelParams(String eventId, Map<String, String> params) {
        ShortcutDetailChannel.getInstance().sendEventParams(eventId, params);
    }

    @Override
    public boolean isMsgUnreadFilterEnabled(long itemType) {
        return ShortcutMsgUnreadManager.getInstance().isFilterEnabled(itemType);
    }
}
