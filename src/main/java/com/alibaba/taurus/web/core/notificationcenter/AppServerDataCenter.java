/*
 * Caches server-pushed config payloads for web pages. registerListeners subscribes through
 * IMService to ConfigModel messages, which are filtered to the refresh channel and stored by
 * bizChannel, and to SysMsgModel messages. If IMService is not available yet, it registers a local
 * broadcast receiver instead. getPayload reads the cache, and unregisterListeners undoes both
 * kinds of registration. The cache is a ConcurrentHashMap written by the config listener and read
 * through getPayload.
 */
package com.alibaba.taurus.web.core.notificationcenter;

import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.idl.ConfigModel;
import com.alibaba.taurus.im.base.idl.SysMsgModel;
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener;
import com.alibaba.taurus.web.core.sync.MiniAppNotificationReceivedListener;
import com.alibaba.taurus.web.model.WebLogger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppServerDataCenter {
    private static final String TAG = "AppServerDataCenter";
    private static final String REFRESH_CHANNEL = "refresh"; //刷新消息的bizChannel
    private MiniAppNotificationReceivedListener notificationListener = new MiniAppNotificationReceivedListener();
    /**
     * Keyed by bizChannel, and the last payload for a key wins. ConcurrentHashMap rejects null
     * values, so a refresh message with a null payload makes put throw NullPointerException.
     */
    private Map<String, String> payloads = new ConcurrentHashMap<>();

    private OnMsgReceivedListener<ConfigModel> configListener = new OnMsgReceivedListener<ConfigModel>(){

        @Override
        public boolean accept(ConfigModel configModel) {
            return TextUtils.equals(configModel.bizChannel, REFRESH_CHANNEL);
        }

        @Override
        public void onMsgReceived(List<ConfigModel> list) {
            // A null or empty batch is ignored.
            if (!CollectionUtils.isEmpty(list)) {
                for (ConfigModel configModel : list) {
                    cachePayload(configModel);
                }
            }
        }

        @Override
        public void onComplete() {

        }
    };
    private SyncRegisterReceiver syncReceiver;

    /**
     * Package-private, so only code in this package, such as AppServerProxy, can create an
     * instance.
     */
    AppServerDataCenter() {
    }

    void registerListeners() {
        IMService imService = BundlePlatform.getService(IMService.class);
        if (imService != null) {
            // Removing the listener first keeps repeated calls from adding the config listener
            // twice.
            imService.removeMessageListener2(ConfigModel.class, configListener);
            imService.addMessageListener2(ConfigModel.class, configListener);
            imService.addMessageListener2(SysMsgModel.class, notificationListener);
        } else {
            // IM not ready yet: wait for the "ImInitFinish" broadcast
            if (syncReceiver == null) {
                syncReceiver = new SyncRegisterReceiver();
            } else {
                // The existing receiver is unregistered before it is registered again, so a second
                // call without IMService leaves it registered only once.
                LocalBroadcastManager.getInstance(DinggovAppContext.getApplication()).unregisterReceiver(syncReceiver);
            }

            IntentFilter filter = new IntentFilter("ImInitFinish");
            LocalBroadcastManager.getInstance(DinggovAppContext.getApplication()).registerReceiver(syncReceiver, filter);
         }
     }

    public void unregisterListeners() {
        IMService imService = BundlePlatform.getService(IMService.class);
        if (imService != null) {
            imService.removeMessageListener2(ConfigModel.class, configListener);
            imService.removeMessageListener2(SysMsgModel.class, notificationListener);
        } else {
            WebLogger.error(TAG, "init: im service is null!");
        }

        // The receiver is unregistered whether or not IMService was found, so both registration
        // paths are undone.
        if (syncReceiver != null) {
            LocalBroadcastManager.getInstance(DinggovAppContext.getApplication()).unregisterReceiver(syncReceiver);
        }
    }

    public String getPayload(String bizChannel) {

        // A null or empty channel returns an empty string, while a channel with nothing cached
        // returns null.
        if(TextUtils.isEmpty(bizChannel)) {
            return "";
        }

        return payloads.get(bizChannel);
    }

    /**
     * 将配置信息放到map中
     */
    private void cachePayload(ConfigModel model) {
        // Repeats the accept filter, so the map only ever holds the refresh key. For example, a
        // batch with bizChannel values refresh and other stores one entry.
        if (TextUtils.equals(model.bizChannel, REFRESH_CHANNEL)) {
            payloads.put(model.bizChannel, model.payload);
        }
     }
 }
