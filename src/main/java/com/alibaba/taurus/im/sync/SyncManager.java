/*
 * Routes sync-plus pushes to per-topic handlers and keeps the shared sync state that those
 * handlers and their listeners rely on. The constructor builds the biz event listener, the package
 * data handler and SyncProtocolInfoProxy from one syncConfigs list of (type, code) pairs. It then
 * fills dataHandlers with a handler for each pair, keyed by makeHandlerKey. Decoded messages can
 * be held in cachedMessages so that listeners added later through addMsgListener still receive
 * them, and per-user sync versions live both in memory and in default SharedPreferences.
 * topicListener must be attached with registerTopicListener before getSyncStatus can leave
 * SYNC_UNKNOWN or any listener added with addTopicListener hears start and end events.
 */
package com.alibaba.taurus.im.sync;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import com.alibaba.android.ark.AIMManager;
import com.alibaba.android.ark.AIMSyncPlusBizEventListener;
import com.alibaba.android.ark.AIMSyncPlusPackageDataHandler;
import com.alibaba.android.ark.AIMSyncPlusTopicEventListener;
import com.alibaba.android.dingtalkim.utils.CollectionUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener;
import com.alibaba.taurus.im.sync.handler.BytesMsgDataHandler;
import com.alibaba.taurus.im.sync.handler.CategoryDataHandler;
import com.alibaba.taurus.im.sync.handler.CommonModelDataHandler;
import com.alibaba.taurus.im.sync.handler.ConfDataHandler;
import com.alibaba.taurus.im.sync.handler.ConfigDataHandler;
import com.alibaba.taurus.im.sync.handler.GroupIdentityCreateForUserHandler;
import com.alibaba.taurus.im.sync.handler.GroupIdentityRemoveForUserHandler;
import com.alibaba.taurus.im.sync.handler.GroupIdentityRemoveHandler;
import com.alibaba.taurus.im.sync.handler.GroupIdentityUpdateHandler;
import com.alibaba.taurus.im.sync.handler.InteractiveCardCreateDataHandler;
import com.alibaba.taurus.im.sync.handler.InteractiveCardUpdateDataHandler;
import com.alibaba.taurus.im.sync.handler.MsgReadDataHandler;
import com.alibaba.taurus.im.sync.handler.NotificationDataHandler;
import com.alibaba.taurus.im.sync.handler.OpenSyncHandler;
import com.alibaba.taurus.im.sync.handler.SpecialFocusDataHandler;
import com.alibaba.taurus.im.sync.handler.SyncDataHandler;
import com.alibaba.taurus.im.sync.handler.SyncPlusPackageDataHandler;
import com.alibaba.taurus.im.sync.handler.SysMsgDataHandler;
import com.alibaba.taurus.im.sync.handler.WindowDataHandler;
import com.alibaba.taurus.im.sync.listener.OpenSyncEventListener;
import com.alibaba.taurus.im.sync.listener.SyncPlusBizEventListener;
import com.alibaba.taurus.im.sync.model.SyncConfigModel;
import com.alibaba.wukong.im.adapter.AimServiceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SyncManager {
    public static final String APP_NAME = "DingTalkGov";

    /**
     * Codes pair with the type constants below in syncConfigs and initHandlers; a (type, code)
     * pair, not a code alone, selects a handler, so CONF_CODE appears under both CONF_TYPE and
     * CONF_ALT_TYPE.
     */
    private static final int CONFIG_CODE = 50001;
    private static final int SYS_MSG_CODE = 50002;
    private static final int BYTES_MSG_CODE = 50003;
    private static final int NOTIFICATION_CODE = 51001;
    private static final int WINDOW_CODE = 51002;
    private static final int COMMON_MODEL_CODE = 51003;
    private static final int MSG_READ_CODE = 40103;
    private static final int INTERACTIVE_CARD_CREATE_CODE = 7060;
    private static final int INTERACTIVE_CARD_UPDATE_CODE = 7061;
    private static final int CONF_CODE = 2434;
    private static final int CONF_ALT_CODE = 101000;
    private static final int OPEN_SYNC_CODE = 120000;
    private static final int GENERAL_TYPE = 50;
    private static final int NOTIFY_TYPE = 51;
    private static final int BYTES_TYPE = 59;
    private static final int CARD_TYPE = 7;
    private static final int CONF_TYPE = 1;
    private static final int CONF_ALT_TYPE = 67;
    private static final int CATEGORY_CODE = 50101;
    /**
     * Same value as GENERAL_TYPE, so registering CATEGORY_CODE under GENERAL_TYPE in initHandlers
     * produces the same key as the CATEGORY_TYPE entry in syncConfigs.
     */
    private static final int CATEGORY_TYPE = 50;
    private static final int OPEN_SYNC_TYPE = 120;
    private static final int SPECIAL_FOCUS_CODE = 390000;
    private static final int SPECIAL_FOCUS_TYPE = 390;
    private static final int GROUP_IDENTITY_TYPE = 130;
    private static final int GROUP_IDENTITY_REMOVE_CODE = 40223;
    private static final int GROUP_IDENTITY_UPDATE_CODE = 40224;
    private static final int GROUP_IDENTITY_CREATE_FOR_USER_CODE = 40225;
    private static final int GROUP_IDENTITY_REMOVE_FOR_USER_CODE = 40226;

    /**
     * Values returned by getSyncStatus; the manager starts at SYNC_UNKNOWN and moves between
     * SYNC_ING and SYNC_END only as topicListener receives start and end callbacks.
     */
    public @interface ImSyncStatus {
        /**
         * 未知
         */
        int SYNC_UNKNOWN = -1;
        /**
         * 同步中
         */
        int SYNC_ING = 0;
        /**
         * 同步结束
         */
        int SYNC_END = 1;
    }

    /**
     * The single listener handed to the sync service; it records the status first under
     * statusLock, then fans the callback out to every entry in topicListeners while holding that
     * set's lock, so addTopicListener and removeTopicListener on other threads wait until the
     * fan-out ends.
     */
    private final AIMSyncPlusTopicEventListener topicListener = new AIMSyncPlusTopicEventListener() {
        @Override
        public void OnStartSyncServer() {
            synchronized (statusLock) {
                syncStatus = ImSyncStatus.SYNC_ING;
            }

            synchronized (topicListeners) {
                for (AIMSyncPlusTopicEventListener listener : topicListeners) {
                    listener.OnStartSyncServer();
                }
            }
        }

        @Override
        public void OnEndSyncServer(final boolean hasMore) {
            // Status becomes SYNC_END even when hasMore is true; only listeners in topicListeners
            // see hasMore.
            synchronized (statusLock){
                syncStatus = ImSyncStatus.SYNC_END;
            }
            synchronized (topicListeners) {
                for (AIMSyncPlusTopicEventListener listener : topicListeners) {
                    listener.OnEndSyncServer(hasMore);
                }
            }
        }
    };

    private int syncStatus = ImSyncStatus.SYNC_UNKNOWN;
    private final Object statusLock = new Object();
    /**
     * A set, so adding the same listener twice still gives one callback per event.
     */
    private final Set<AIMSyncPlusTopicEventListener> topicListeners = new HashSet<>(2);

    private AIMSyncPlusBizEventListener bizEventListener;
    private AIMSyncPlusPackageDataHandler packageDataHandler;
    private SyncProtocolInfoProxy protocolInfoProxy;

    /**
     * Set only after every handler is registered; volatile so a thread entering initHandlers sees
     * the flag once another thread has set it.
     */
    private volatile boolean initialized;

    /**
     * Shared by the biz event listener, the package data handler and the proxy, each entry a
     * (type, code) pair; Arrays.asList gives a fixed-size list, so entries cannot be added or
     * removed later.
     */
    private List<SyncConfigModel> syncConfigs = Arrays.asList(
            new SyncConfigModel(GENERAL_TYPE, CONFIG_CODE),
            new SyncConfigModel(NOTIFY_TYPE, NOTIFICATION_CODE),
            new SyncConfigModel(NOTIFY_TYPE, WINDOW_CODE),
            new SyncConfigModel(NOTIFY_TYPE, COMMON_MODEL_CODE),
            new SyncConfigModel(NOTIFY_TYPE, MSG_READ_CODE),
            new SyncConfigModel(GENERAL_TYPE, SYS_MSG_CODE),
            new SyncConfigModel(CARD_TYPE, INTERACTIVE_CARD_CREATE_CODE),
            new SyncConfigModel(CARD_TYPE, INTERACTIVE_CARD_UPDATE_CODE),
            new SyncConfigModel(CATEGORY_TYPE, CATEGORY_CODE),
            new SyncConfigModel(CONF_TYPE, CONF_CODE),
            new SyncConfigModel(CONF_ALT_TYPE, CONF_CODE),
            new SyncConfigModel(CONF_ALT_TYPE, CONF_ALT_CODE),
            new SyncConfigModel(BYTES_TYPE, BYTES_MSG_CODE),
            new SyncConfigModel(OPEN_SYNC_TYPE, OPEN_SYNC_CODE),
            new SyncConfigModel(SPECIAL_FOCUS_TYPE, SPECIAL_FOCUS_CODE),
            new SyncConfigModel(GROUP_IDENTITY_TYPE, GROUP_IDENTITY_REMOVE_CODE),
            new SyncConfigModel(GROUP_IDENTITY_TYPE, GROUP_IDENTITY_UPDATE_CODE),
            new SyncConfigModel(GROUP_IDENTITY_TYPE, GROUP_IDENTITY_CREATE_FOR_USER_CODE),
            new SyncConfigModel(GROUP_IDENTITY_TYPE, GROUP_IDENTITY_REMOVE_FOR_USER_CODE)
    );

    /**
     * Backing store for sync versions, obtained from the app context when the singleton is
     * created.
     */
    private SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(DinggovAppContext.getContext());

    /**
     * Keyed by message class; each list keeps listeners in the order they were added.
     */
    private final Map<Class, List<OnMsgReceivedListener>> bizListeners = new HashMap<>(2);
    /**
     * Raw lists per message class, each a LinkedList that cacheMessages trims to the newest 100
     * entries.
     */
    private final Map<Class, List> cachedMessages = new HashMap<>(4);
    /**
     * Keyed by makeHandlerKey(type, code); every accessor locks on this map itself.
     */
    private final SparseArray<SyncDataHandler> dataHandlers = new SparseArray<>(2);
    /**
     * In-memory copy of versions read from or written to preferences, keyed by buildVersionKey.
     */
    private final Map<String, Long> syncVersions = new HashMap<>(4);

    public static SyncManager getInstance() {
        return SyncManagerHolder.instance;
    }

    /**
     * Holder idiom: the instance, and with it every handler, is created the first time getInstance
     * touches this class.
     */
    public static class SyncManagerHolder {
        private static SyncManager instance = new SyncManager();
    }

    private SyncManager() {
        initHandlers();
    }

    private void initHandlers() {
        // Called from the constructor and again by getProtocolInfoProxy while the proxy is null;
        // once initialized is true, later calls do nothing.
        if (!initialized) {
            synchronized (this) {
                bizEventListener = new SyncPlusBizEventListener(syncConfigs);
                packageDataHandler = new SyncPlusPackageDataHandler(syncConfigs);
                // The proxy receives the same config list and the two objects built just above, so
                // it must be created after them.
                protocolInfoProxy = new SyncProtocolInfoProxy(syncConfigs, packageDataHandler, bizEventListener);

                // register all handlers
                registerHandler(NOTIFY_TYPE, NOTIFICATION_CODE, new NotificationDataHandler());
                registerHandler(NOTIFY_TYPE, WINDOW_CODE, new WindowDataHandler());
                registerHandler(NOTIFY_TYPE, COMMON_MODEL_CODE, new CommonModelDataHandler());
                registerHandler(GENERAL_TYPE, CONFIG_CODE, new ConfigDataHandler());
                registerHandler(GENERAL_TYPE, SYS_MSG_CODE, new SysMsgDataHandler());
                registerHandler(BYTES_TYPE, BYTES_MSG_CODE, new BytesMsgDataHandler());
                registerHandler(NOTIFY_TYPE, MSG_READ_CODE, new MsgReadDataHandler());
                registerHandler(CARD_TYPE, INTERACTIVE_CARD_CREATE_CODE, new InteractiveCardCreateDataHandler());
                registerHandler(CARD_TYPE, INTERACTIVE_CARD_UPDATE_CODE, new InteractiveCardUpdateDataHandler());
                // Three separate ConfDataHandler instances, one per key, so the CONF_CODE and
                // CONF_ALT_CODE routes share no handler state.
                registerHandler(CONF_TYPE, CONF_CODE, new ConfDataHandler());
                registerHandler(CONF_ALT_TYPE, CONF_CODE, new ConfDataHandler());
                registerHandler(CONF_ALT_TYPE, CONF_ALT_CODE, new ConfDataHandler());
                registerHandler(GENERAL_TYPE, CATEGORY_CODE, new CategoryDataHandler());
                registerHandler(OPEN_SYNC_TYPE, OPEN_SYNC_CODE, new OpenSyncHandler());
                registerHandler(SPECIAL_FOCUS_TYPE, SPECIAL_FOCUS_CODE, new SpecialFocusDataHandler());
                registerHandler(GROUP_IDENTITY_TYPE, GROUP_IDENTITY_REMOVE_CODE, new GroupIdentityRemoveHandler());
                registerHandler(GROUP_IDENTITY_TYPE, GROUP_IDENTITY_UPDATE_CODE, new GroupIdentityUpdateHandler());
                registerHandler(GROUP_IDENTITY_TYPE, GROUP_IDENTITY_CREATE_FOR_USER_CODE, new GroupIdentityCreateForUserHandler());
                registerHandler(GROUP_IDENTITY_TYPE, GROUP_IDENTITY_REMOVE_FOR_USER_CODE, new GroupIdentityRemoveForUserHandler());
            }
            initialized = true;
        }
    }

    /**
     * 注册同步消息处理TAG处理器
     *
     * @param type    作用域
     * @param code    类型
     * @param handler 处理器
     */
    public void registerHandler(int type, int code, SyncDataHandler handler) {
        // A null handler is ignored; a second registration for the same pair replaces the first.
        if (handler != null) {
            synchronized (dataHandlers) {
                dataHandlers.put(makeHandlerKey(type, code), handler);
            }
        }
    }

    /**
     * 获取同步消息处理器
     *
     * @param type 作用域
     * @param code 类型
     * @return 处理器
     */
    public SyncDataHandler getHandler(int type, int code) {
        synchronized (dataHandlers) {
            // Returns null when nothing is registered for the pair.
            return dataHandlers.get(makeHandlerKey(type, code));
        }
    }

    /**
     * 取消注册同步消息处理器
     *
     * @param type 作用域
     * @param code 类型
     */
    public void unregisterHandler(int type, int code) {
        synchronized (dataHandlers) {
            dataHandlers.remove(makeHandlerKey(type, code));
        }
    }

    /**
     * 添加消息监听器
     *
     * @param clz      类型
     * @param listener 监听器
     * @param <T>      类型
     */
    public <T> void addMsgListener(Class<T> clz, OnMsgReceivedListener<T> listener) {
        if (listener != null) {
            synchronized (bizListeners) {
                List<OnMsgReceivedListener> listeners = bizListeners.get(clz);
                // Listeners for a class share one list, created on the first add; the same
                // listener added twice sits in it twice.
                if (listeners == null) {
                    listeners = new ArrayList<>();
                    bizListeners.put(clz, listeners);
                }
                listeners.add(listener);
                // 把已经缓存的消息拷贝给监听器中
                synchronized (cachedMessages) {
                    List<T> messages = cachedMessages.get(clz);
                    if (messages != null) {
                        for (T msg : messages) {
                            if (listener.accept(msg)) {
                                listener.onMsgReceived(Collections.singletonList(msg));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 注册OpenSync监听器
     */
    public void addOpenSyncListener(String eventType, OpenSyncEventListener listener) {
        // Returns silently if nothing is registered under the open-sync key; the cast relies on
        // that key holding an OpenSyncHandler.
        SyncDataHandler dataHandler = getHandler(OPEN_SYNC_TYPE, OPEN_SYNC_CODE);
        if (dataHandler != null) {
            ((OpenSyncHandler) dataHandler).registerListener(eventType, listener);
        }
    }

    /**
     * 取消注册OpenSync监听器
     */
    public void removeOpenSyncListener(String eventType, OpenSyncEventListener listener) {
        SyncDataHandler dataHandler = getHandler(OPEN_SYNC_TYPE, OPEN_SYNC_CODE);
        if (dataHandler != null) {
            ((OpenSyncHandler) dataHandler).unregisterListener(eventType, listener);
        }
    }


    /**
     * 获取消息监听器
     *
     * @param clz 类型
     * @param <T> 类型
     */
    public <T> List getMsgListeners(Class<T> clz) {
        synchronized (bizListeners) {
            // Null when no listener was ever added for the class; otherwise it is the list held in
            // the map. The raw list serves callers that type it by their model class.
            return bizListeners.get(clz);
        }
    }

    /**
     * 移除消息监听器
     *
     * @param clz      类型
     * @param listener 监听器
     * @param <T>      类型
     */
    public <T> void removeMsgListener(Class<T> clz, OnMsgReceivedListener<T> listener) {
        if (listener != null) {
            synchronized (bizListeners) {
                List<OnMsgReceivedListener> listeners = bizListeners.get(clz);
                if (listeners != null) {
                    // Removes one occurrence; the list stays in the map even once it is empty.
                    listeners.remove(listener);
                }
            }
        }
    }

    /**
     * 缓存消息
     * 目前只缓存最近的100条消息
     * 用于监听者注册之前数据接收完毕的情况
     *
     * @param clz      类型
     * @param messages 消息列表
     * @param <T>      类型
     */
    public <T> void cacheMessages(Class<T> clz, List<T> messages) {
        if (!CollectionUtils.b(messages)) {
            synchronized (cachedMessages) {
                List<T> consumeMessages = cachedMessages.get(clz);
                if (consumeMessages == null) {
                    consumeMessages = new LinkedList<>();
                    cachedMessages.put(clz, consumeMessages);
                }
                consumeMessages.addAll(messages);
                // 只保留最近的100条
                if (consumeMessages.size() > 100) {
                    consumeMessages.subList(0, consumeMessages.size() - 100).clear();
                }
            }
        }
    }

    /**
     * 重置缓存
     */
    public void resetCache() {
        // Clears only cached messages; listeners, handlers and sync versions are kept.
        clearCachedMessages();
    }

    /**
     * 清理缓存消息
     */
    private void clearCachedMessages() {
        synchronized (cachedMessages) {
            cachedMessages.clear();
        }
    }

    /**
     * 获取同步回调模块
     */
    public SyncProtocolInfoProxy getProtocolInfoProxy() {
        if (protocolInfoProxy == null) {
            initHandlers();
        }
        return protocolInfoProxy;
    }

    /**
     * 获取当前流水号
     */
    public long getLastSyncTime(int type, int code, String key) {
        synchronized (syncVersions) {
            String tag = buildVersionKey(type, code, key);
            Long sync = syncVersions.get(tag);
            // On a miss the value comes from preferences, defaulting to 0, and is kept in memory
            // so later reads skip preferences.
            if (sync == null) {
                sync = preferences.getLong(tag, 0L);
                syncVersions.put(tag, sync);
            }
            return sync;
        }
    }

    /**
     * 设置当前流水号
     * 只有新流水号不小于当前流水号时，才会真的更新
     */
    public void setLastSyncTime(int type, int code, String key, long sync) {
        synchronized (syncVersions) {
            String tag = buildVersionKey(type, code, key);
            Long cachedSync = syncVersions.get(tag);
            // If the tag has not been read or written in this process, the larger of the value and
            // what preferences hold is stored; otherwise it is stored only if not smaller
            // than the cached one, so 7 after 7 is rewritten and 6 after 7 is dropped.
            if (cachedSync == null) {
                sync = Math.max(sync, preferences.getLong(tag, sync));
                syncVersions.put(tag, sync);
                // commit writes synchronously while the syncVersions lock is held.
                preferences.edit().putLong(tag, sync).commit();
            } else {
                if (cachedSync <= sync) {
                    syncVersions.put(tag, sync);
                    preferences.edit().putLong(tag, sync).commit();
                }
            }
        }
    }

    private String buildVersionKey(int type, int code, String key) {
        // Type 51, code 51001 and key "k" give "51_51001_k_" followed by the current user id, so
        // each account keeps its own versions.
        return type + "_" + code + "_" + key  + "_"+ LoginManager.getInstance().getUserId();
    }

    public void registerTopicListener() {
        // Does nothing when the manager or its sync service is not available; there is no retry
        // here.
        AIMManager imManager = AimServiceManager.Companion.getInstance().getImManager();
        if (imManager != null && imManager.GetSyncService() != null) {
            // Removing before adding keeps repeated calls from attaching topicListener to the
            // "sync" topic more than once.
            imManager.GetSyncService().RemoveSyncTopicEventListener("sync", topicListener);
            imManager.GetSyncService().AddSyncTopicEventListener("sync", topicListener);
        }
    }

    public int getSyncStatus() {
        synchronized (statusLock){
            return syncStatus;
        }
    }

    public void addTopicListener(AIMSyncPlusTopicEventListener listener){
        synchronized (topicListeners){
            // A null listener is ignored.
            if(listener != null){
                topicListeners.add(listener);
            }
        }
    }

    public void removeTopicListener(AIMSyncPlusTopicEventListener listener){
        synchronized (topicListeners){
            if(listener != null){
                topicListeners.remove(listener);
            }
        }
    }

    private int makeHandlerKey(int type, int code) {
        // Type goes in the high bits and code in the low 16: type 51 and code 51001 give (51 <<
        // 16) | 51001 = 3342336 + 51001 = 3393337.
        return (type << 16) | code;
    }
}
