/*
 * Drives the toolbar shown above a chat. It first decides whether the conversation may show one: a
 * registered IM plugin decides, otherwise the conversation's status and the single-chat default
 * are checked. It then builds the red-point plugin numbers and reads the toolbar from the local
 * DB, showing it at once. It asks the server again when there is no cached copy, when the copy has
 * expired, or when the conversation reports a newer version. It also carries out plugin
 * interactions, fed both by callers and by a local broadcast, and reloads when the single-chat
 * global switch changes. The constructor registers with the helper and the broadcast manager, and
 * release undoes both.
 */
package com.alibaba.android.dingtalkim.chat.toolbar.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.plugin.Lego;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.EventButlerUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarObject;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.chat.toolbar.bean.PluginNumberObject;
import com.alibaba.android.dingtalkim.chat.toolbar.bean.ToolbarInteractStatusEnum;
import com.alibaba.android.dingtalkim.chat.toolbar.db.ToolbarDBManager;
import com.alibaba.android.dingtalkim.chat.toolbar.utils.SingleChatToolbarHelper;
import com.alibaba.android.dingtalkim.chat.toolbar.utils.ToolbarUtils;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.plugin.biz.IMBizCode;
import com.alibaba.android.dingtalkim.plugin.extension.IChatToolbarPlugin;
import com.alibaba.android.dingtalkim.rpc.RpcCenter;
import com.alibaba.android.dingtalkim.utils.CollectionUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;
import java.util.Map;

public class ToolbarPresenter implements ToolbarContract.Presenter, SingleChatToolbarHelper.OnToolbarGlobalStatusUpdateListener {

    private static final String TAG = "ToolbarPresenter";
    private final ToolbarContract.View view;
    private Conversation conversation;
    private ToolbarObject toolbar;
    /**
     * Final and only refilled in place, so the same map instance is what every showToolbar call
     * hands to the view.
     */
    private final Map<String, PluginNumberObject> pluginNumbers = new HashMap<>();
    /**
     * The last scheduled reset from Fail to Default, kept so a new interaction can cancel it.
     */
    private Runnable pendingHideRunnable;

    public ToolbarPresenter(ToolbarContract.View view) {
        this.view = view;

        // Listener and receiver registrations made here stay in place until release is called.
        SingleChatToolbarHelper.getInstance().addListener(this);

        /**
         * 注册广播
         */
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.updateToolbarInteractStatus");

        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).registerReceiver(toolbarInteractReceiver, filter);

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public boolean shouldShowToolbar(Conversation conversation) {
        // A plugin registered for the conversation's IM biz code takes over the decision
        // completely; the local rules below are skipped.
        IChatToolbarPlugin service = Lego.getInstance().getManager(com.alibaba.android.dingtalk.plugin.biz.Module.IM).getPlugin(IMBizCode.fromConversation(conversation), IChatToolbarPlugin.class);
        if (service != null) {
            boolean show = service.canShowToolbar(conversation);
            IMTraceUtils.trace(TAG, "loadToolbar by plugin, cid: ", (conversation != null ? conversation.conversationId() : null), ", canShowToolbar: ", show);
            return show;
        } else {
            boolean toolbarStatus = ToolbarUtils.isToolbarStatusOn(conversation);
            boolean isSingleChatToolbarDefaultOpen = SingleChatToolbarHelper.getInstance().canShowToolbar(conversation);
            IMTraceUtils.trace(TAG, "loadToolbar cid: ", (conversation != null ? conversation.conversationId() : null), ", toolbarOpen: ", toolbarStatus, ", isSingleChatToolbarDefaultOpen: ", isSingleChatToolbarDefaultOpen);
            // Shown when either the conversation's toolbar status or the single-chat default
            // allows it, unless ConversationUtils hides it; e.g. status off, default open, not
            // hidden gives true.
            return (toolbarStatus || isSingleChatToolbarDefaultOpen) && !ConversationUtils.shouldHideToolbar(conversation);
        }
    }

    @Override
    public void loadToolbar(Conversation conversation) {
        if (conversation == null) {
            return;
        }
        // Stored before the visibility check, so onGlobalStatusChanged and interactToolbar can use
        // it even when the toolbar ends up hidden.
        this.conversation = conversation;
        if (!shouldShowToolbar(conversation)) {
            IMTraceUtils.trace(TAG, "toolbar disabled, cid: ", conversation.conversationId());
            view.hideToolbar();
            return;
        }
        // Numbers are rebuilt before the toolbar is read, so the first showToolbar already carries
        // them.
        loadPluginNumbers(conversation);
        loadToolbarFromDb(conversation);
    }

    private void loadPluginNumbers(Conversation conversation) {
        // Built in a separate map because findPluginNumber reads the previous values from the
        // field while the loop runs; clearing the field first would lose them.
        Map<String, PluginNumberObject> pluginNumbers = new HashMap<>();
        Map<String, String> numStrMap = ToolbarUtils.getPluginNumberMap(conversation);
        if (numStrMap != null) {
            for (Map.Entry<String, String> entry : numStrMap.entrySet()) {
                String pluginId = entry.getKey();
                String pluginNumber = entry.getValue();
                String oldPluginNumber = findPluginNumber(pluginId);
                // A red point needs a non-empty number that differs from the previous one:
                // previous "3" and new "4" shows it, "3" again does not, and on a first load with
                // no previous value any non-empty number shows it.
                boolean shouldShowRedPoint = !TextUtils.isEmpty(pluginNumber) && !(TextUtils.equals(pluginNumber, oldPluginNumber));
                pluginNumbers.put(pluginId, new PluginNumberObject(pluginId, pluginNumber, shouldShowRedPoint));
            }
        }
        this.pluginNumbers.clear();
        this.pluginNumbers.putAll(pluginNumbers);
    }

    private String findPluginNumber(String pluginId) {
        PluginNumberObject obj = pluginNumbers.get(pluginId);
        return obj != null ? obj.getPluginNumber() : null;
    }

    private void loadToolbarFromDb(final Conversation conversation) {
        if (conversation == null) {
            return;
        }
        // The language is captured once and used as part of the DB key and for every follow-up RPC
        // made from this load.
        final String language = AndTools.getLanguage();
        Callback listener = new Callback() {
            @Override
            public void onProgress(Object o, int i) {
                handleProgress((ToolbarObject) o, i);
            }

            @Override
            public void onSuccess(Object o) {
                handleToolbar((ToolbarObject) o);
            }

            @Override
            public void onException(String code, String errMsg) {
                IMTraceUtils.trace(TAG, StringUtils.concat("getToolbar from db failed, cid: ", conversation.conversationId(), " language: ", language, ", code: ", code, ", reason: ", errMsg));
                // A failed DB read falls back to the server, just like a missing entry.
                loadToolbarFromRpc(conversation, language);
            }

            public void handleProgress(ToolbarObject toolbarObject, int i) {

            }

            public void handleToolbar(ToolbarObject toolbarObject) {
                if (toolbarObject == null) { // NULL
                    IMTraceUtils.trace(TAG, "toolbar not exist in db/cache, cid: ", conversation.conversationId(), ", language: ", language, ", try rpc");
                    loadToolbarFromRpc(conversation, language);
                } else { // NOT_NULL
                    IMTraceUtils.trace(TAG, "toolbar exist in db/cache, cid: ", conversation.conversationId(), ", language: ", language, ", count: ", (toolbarObject.mItems != null ? toolbarObject.mItems.size() : 0));
                    // 显示 toolbar
                    showToolbar(conversation, toolbarObject);

                    // 检测缓存是否有效
                    long currentTime = AndTools.getCurrentTimeMillis();
                    // The cached toolbar has already been shown; expiry only triggers a refresh.
                    // The comparison is >=, so a cache expiring at 1000 is stale when the current
                    // time is exactly 1000.
                    if (currentTime >= toolbarObject.mCacheExpiredMs) {
                        IMTraceUtils.trace(TAG, "toolbar expired, cid: ", conversation.conversationId(), ", language: ", language, ", try rpc");
                        loadToolbarFromRpc(conversation, language);
                        return;
                    }

                    // 检测版本号是否一致
                    long newVersion = ToolbarUtils.getToolbarVersion(conversation);
                    // Only a strictly newer version from the conversation refreshes; with 5 cached
                    // and 5 reported nothing happens, with 3 cached and 5 reported the server is
                    // asked.
                    if (newVersion > toolbarObject.mVersion) { // 远端版本有更新
                        IMTraceUtils.trace(TAG, "toolbar version changed from ", toolbarObject.mVersion, " to ", newVersion, ", cid: ", conversation.conversationId(), ", language: ", language, ", try rpc");
                        loadToolbarFromRpc(conversation, language);
                    }
                }
            }
        };
        // Callbacks are wrapped with EventButlerUtil.wrap together with the view's Activity.
        ToolbarDBManager.getInstance().getToolbar(conversation.conversationId(), language, EventButlerUtil.wrap(listener, Callback.class, view.getActivity()));
    }

    private void showToolbar(Conversation conversation, ToolbarObject toolbarObject) {
        if (view == null) {
            return;
        }
        // Remembering the object here is what hasToolbarItems later reads.
        this.toolbar = toolbarObject;
        view.showToolbar(conversation, toolbarObject, pluginNumbers);
    }

    private void loadToolbarFromRpc(final Conversation conversation, final String language) {
        ApiEventListener listener = new ApiEventListener() {
            @Override
            public void onProgress(Object o, int i) {

            }

            @Override
            public void onDataReceived(Object o) {
                handleToolbar((ToolbarObject) o);
            }

            @Override
            public void onException(String code, String errMsg) {
                IMTraceUtils.trace(TAG, StringUtils.concat("getToolbar by rpc failed, cid: ", conversation.conversationId(), " language: ", language, ", code: ", code, ", reason: ", errMsg));
            }

            // A null result or an RPC error leaves whatever the DB load showed; neither case
            // changes the view.
            public void handleToolbar(final ToolbarObject toolbarObject) {
                if (toolbarObject == null) {
                    IMTraceUtils.trace(TAG, "toolbar by rpc is null, cid: ", conversation.conversationId(), ", language: ", language);
                    return;
                }

                IMTraceUtils.trace(TAG, "toolbar by rpc success, cid: ", conversation.conversationId(), ", language: ", language, ", count: ", (toolbarObject.mItems != null ? toolbarObject.mItems.size() : 0));

                // 判断 language 是否有变化
                String newLanguage = AndTools.getLanguage();
                // If the app language changed during the request, the result is dropped and the
                // request repeated with the new language, so it is not stored under the old
                // language key.
                if (!TextUtils.equals(newLanguage, language)) {
                    IMTraceUtils.trace(TAG, "language changed from ", language, " to: ", newLanguage);
                    loadToolbarFromRpc(conversation, newLanguage);
                    return;
                }

                // 是否是本地兜底的
                if (toolbarObject.isDegrade) {
                    // 更新缓存时间
                    ToolbarDBManager.getInstance().updateCacheInfo(conversation.conversationId(), language, toolbarObject.mCacheExpiredMs, toolbarObject.mVersion);
                    // A degraded result only refreshes the stored expiry time and version for this
                    // cid and language; it is not saved or shown, so the view keeps what it had.
                    return;
                }

                // 覆盖 DB
                ToolbarDBManager.getInstance().saveToolbar(conversation.conversationId(), language, toolbarObject, EventButlerUtil.wrap(new Callback() {
                    @Override
                    public void onProgress(Object o, int i) {
                        handleSavedProgress((ToolbarObject) o, i);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleSaved((ToolbarObject) o);
                    }

                    @Override
                    public void onException(String code, String errMsg) {
                        IMTraceUtils.trace(TAG, StringUtils.concat("saveToolbar failed, cid: ", conversation.conversationId(), " language: ", language, ", code: ", code, ", reason: ", errMsg));
                    }

                    public void handleSavedProgress(ToolbarObject toolbarObject, int i) {

                    }

                    public void handleSaved(ToolbarObject toolbarObject) {
                        // The object reported by the save callback is shown, and only after the
                        // save succeeded, so a failed save leaves the view unchanged.
                        showToolbar(conversation, toolbarObject);
                    }
                }, Callback.class, view.getActivity()));
            }
        };
        // The request carries only the conversation id; language is handled when the reply
        // arrives.
        RpcCenter.getInstance().getToolbarService().getToolbar(conversation.conversationId(), EventButlerUtil.wrap(listener, ApiEventListener.class, view.getActivity()));
    }

    @Override
    public boolean hasToolbarItems() {
        if (toolbar != null) {
            // A null or empty item list counts as no items.
            return !CollectionUtils.isEmpty(toolbar.mItems);
        }
        return false;
    }

    @Override
    public void enableToolbarForMeChat(Conversation conversation) {
        if (conversation == null) {
            return;
        }
        // Only single chats whose toolbar status is still off are switched on; otherwise nothing
        // is sent.
        if (ToolbarUtils.isSingleChatConversation(conversation) && !ToolbarUtils.isToolbarStatusOn(conversation)) {
            IMTraceUtils.trace(TAG, "enableToolbar for me chat");
            updateToolbarStatus(conversation);
        }
    }

    private void updateToolbarStatus(final Conversation conversation) {
        if (conversation == null) {
            return;
        }
        IMTraceUtils.trace(TAG, "updateToolbarStatus");
        ApiEventListener toolbarStatusListener = new ApiEventListener() {
            @Override
            public void onProgress(Object o, int i) {

            }

            @Override
            public void onDataReceived(Object o) {
                onUpdateSuccess((Void) o);
            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace(TAG, String.format("updateToolbarStatus fail:%s,%s ", code, reason));
            }

            public void onUpdateSuccess(Void aVoid) {
                IMTraceUtils.trace(TAG, "updateToolbarStatus success, toolbar enabled");
            }
        };
        // Status is always set to true here. Success is only traced: neither the view nor the
        // toolbar is reloaded.
        RpcCenter.getInstance().getToolbarService().updateToolbarStatus(conversation.conversationId(), true, EventButlerUtil.wrap(toolbarStatusListener, ApiEventListener.class, view.getActivity()));
    }

    @Override
    public void release() {
        // Must be called when the view goes away, since the constructor registered this presenter
        // with the helper singleton and the application-wide broadcast manager.
        SingleChatToolbarHelper.getInstance().removeListener(this);
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).unregisterReceiver(toolbarInteractReceiver);
    }

    @Override
    public void onGlobalStatusChanged(boolean checked) {
        IMTraceUtils.trace(TAG, String.format("onToolbarGlobalStatusUpdate checked; %s", checked));
        // Only the current conversation is reloaded, and only when it is a single chat; before any
        // loadToolbar there is nothing to refresh.
        if (conversation == null) {
            return;
        } else if (!ChatUtil.isSingleChat(conversation)) {
            return;
        }
        // Reloading runs shouldShowToolbar again, so a global switch-off can hide the toolbar and
        // a switch-on can show it.
        loadToolbar(conversation);
    }

    @Override
    public void interactToolbar(final String cid, final long pluginId) {
        IMTraceUtils.trace(TAG, "interactToolbar, cid:", cid, ", pluginId:", pluginId);

        // The cid must be non-empty and match the loaded conversation; interactions meant for
        // other chats, including broadcast ones, are ignored.
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        if (conversation == null) {
            IMTraceUtils.trace(TAG, "conversation is null when interactToolbar");
            return;
        } else if (!TextUtils.equals(cid, conversation.conversationId())) {
            IMTraceUtils.trace(TAG, "cid not match when interactToolbar, cid:", cid, ", current cid:", conversation.conversationId());
            return;
        }

        // 移除因为快速多次点击造成的delay消失
        MainLooperHandler.getInstance().removeCallbacks(pendingHideRunnable);

        // A reset still queued from an earlier failure was removed just above, so it cannot
        // overwrite this Loading state.
        view.updateInteractStatus(pluginId, ToolbarInteractStatusEnum.Loading);
        ApiEventListener toolbarInteractListener = new ApiEventListener() {
            @Override
            public void onProgress(Object o, int i) {

            }

            @Override
            public void onDataReceived(Object o) {
                onInteractSuccess((Void) o);
            }

            @Override
            public void onException(String code, String errMsg) {
                IMTraceUtils.trace(TAG, "interactToolbar exception, code:", code, ", reason:", errMsg);
                view.updateInteractStatus(pluginId, ToolbarInteractStatusEnum.Fail);
                // The reset is stored in the field so the next interaction can cancel it before it
                // fires.
                pendingHideRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // The delayed reset skips the view once it is no longer active.
                        if (!view.isActive()) {
                            return;
                        }
                        view.updateInteractStatus(pluginId, ToolbarInteractStatusEnum.Default);
                    }
                };
                //5秒后，失败状态消失恢复
                MainLooperHandler.getInstance().postDelayed(pendingHideRunnable, 5000);
            }

            public void onInteractSuccess(Void aVoid) {
                IMTraceUtils.trace(TAG, "interactToolbar success");
                // Success is left in place; only the failure state is reset after a delay.
                view.updateInteractStatus(pluginId, ToolbarInteractStatusEnum.Success);
            }
        };
        RpcCenter.getInstance().getToolbarService().interactToolbar(cid, pluginId, EventButlerUtil.wrap(toolbarInteractListener, ApiEventListener.class, view.getActivity()));
    }

    private BroadcastReceiver toolbarInteractReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals(action, "action.updateToolbarInteractStatus")) {
                String cid = intent.getStringExtra("cid");
                // A missing pluginId extra becomes 0, and the cid must still match the current
                // conversation in interactToolbar.
                long pluginId = intent.getLongExtra("pluginId", 0);
                interactToolbar(cid, pluginId);
            }
        }
    };

}
