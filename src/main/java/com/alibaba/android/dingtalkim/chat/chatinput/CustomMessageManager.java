/*
 * Routes custom-message, reply and plain-text requests to chat input listeners registered per
 * conversation id, or opens the conversation page when no listener can take them. registerListener
 * and unregisterListener keep three structures in step under the listenerCids lock: the
 * per-listener cid sets, the flat set of cids that still have a listener, and the listener list
 * that dispatch walks. Dispatch reads registeredCids and listeners without that lock, which their
 * copy-on-write types allow, and posts the listener calls to the main looper. Every registered
 * listener gets every dispatched call, whatever cid it registered, and is handed the cid so it can
 * filter.
 */
package com.alibaba.android.dingtalkim.chat.chatinput;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.ReplyMessageObject;
import com.alibaba.android.dingtalkim.chat.event.callback.EventCallbackManager;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.utils.MapUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.selrovel.photokit.utils.MainLooperHandler;
import com.alibaba.wukong.im.message.MessageBuilderParam;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 自定义消息管理
 */
public class CustomMessageManager {
    private final static String TAG = "CustomMessageManager";
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile CustomMessageManager instance = null;

    /**
     * Union of the cid sets in listenerCids; a cid stays here while any listener still holds it,
     * and isRegistered reads it without taking the lock.
     */
    private final Set<String> registeredCids = new CopyOnWriteArraySet<>();
    /**
     * Each listener appears once and leaves only when its last cid is unregistered; copy-on-write
     * lets posted runnables iterate a snapshot while registration changes.
     */
    private final List<OnCustomMessageGetListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The cids each listener has registered, guarded by its own lock.
     */
    private final Map<OnCustomMessageGetListener, Set<String>> listenerCids = new HashMap<>();

    public static CustomMessageManager getInstance() {
        if (instance == null) {
            synchronized (CustomMessageManager.class) {
                if (instance == null) {
                    instance = new CustomMessageManager();
                }
            }
        }
        return instance;
    }

    private CustomMessageManager() {

    }

    /**
     * 注册监听
     */
    public void registerListener(String cid, OnCustomMessageGetListener listener) {
        // An empty cid or a null listener is ignored without any error.
        if (TextUtils.isEmpty(cid) || listener == null) {
            return;
        }
        // All three structures are updated under one lock, so unregisterListener never sees a cid
        // in registeredCids that no listener set holds.
        synchronized (listenerCids) {
            Set<String> cids = listenerCids.get(listener);
            if (cids == null) {
                cids = new HashSet<>();
                listenerCids.put(listener, cids);
            }
            cids.add(cid);
            registeredCids.add(cid);
            // The contains check stops a listener registered for several cids from being called
            // more than once per dispatch; registering A for "c1" and then "c2" gives listeners
            // [A] and listenerCids {A: {c1, c2}}.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * 注销监听
     */
    public void unregisterListener(String cid, OnCustomMessageGetListener listener) {
        if (TextUtils.isEmpty(cid) || listener == null) {
            return;
        }
        synchronized (listenerCids) {
            Set<String> cids = listenerCids.get(listener);
            // An unknown listener, or a cid this listener does not hold, changes nothing, so
            // unregistering twice is harmless.
            if (cids == null || !cids.remove(cid)) {
                return;
            }
            // The listener keeps receiving dispatches until its last cid is gone.
            if (cids.isEmpty()) {
                listenerCids.remove(listener);
                listeners.remove(listener);
            }
            // The cid leaves registeredCids only if no other listener still holds it; with A and B
            // both on "c1", unregistering A leaves "c1" registered through B.
            boolean held = false;
            for (Set<String> others : listenerCids.values()) {
                if (others.contains(cid)) {
                    held = true;
                    break;
                }
            }
            if (!held) {
                registeredCids.remove(cid);
            }
        }
    }

    private boolean isRegistered(String cid) {
        return registeredCids.contains(cid);
    }

    /**
     * 自定义消息数据
     */
    public static class CustomMessage implements Serializable {

        @JSONField(name = "templates")
        public List<Map<String, String>> templates;

        @JSONField(name = "atOpenIds")
        public Map<String, Object> atOpenIds;

        public Map<Long, String> convert() {
            return MapUtils.convertKeysToLong(atOpenIds);
        }
    }

    /**
     * 发送自定义的卡片
     */
    public void sendCustomMessage(final String cid, final MessageBuilderParam param, boolean enableTypeJSCard) {
        // The JS card path skips listeners and navigation and forwards only the text and at-ids to
        // EventCallbackManager; param must be non-null on every path.
        if (enableTypeJSCard) {
            EventCallbackManager.getInstance().sendMarkdownEvent(cid, param.text, param.atOpenIds);
            return;
        }
        // A registered cid hands param to the listeners on the main thread; otherwise the text and
        // mentions travel in a Bundle to the conversation page.
        if (isRegistered(cid)) {
            // 使用主线程发送
            MainLooperHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    for (OnCustomMessageGetListener listener : listeners) {
                        if (listener != null) {
                            listener.onCustomMessage(cid, param);
                        }
                    }
                }
            });
        } else {
            // With no foreground activity the request is dropped, with nothing sent and no
            // navigation.
            Activity top = ((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE")).getForegroundTopActivity();
            if (top == null) {
                return;
            }
            Bundle args = new Bundle();
            // 传入前置文案
            args.putString("intent_key_send_pre_text", param.text);
            // 传入@信息
            if (param.atOpenIds != null) {
                // If serialization fails, the key is still put with a null value, so the page sees
                // the key present but empty.
                String atOpenIdsJson = null;
                try {
                    // Keys become strings before the JSONObject is built, because JSON object keys
                    // are strings; {123L: "name"} becomes {"123":"name"}.
                    atOpenIdsJson = new JSONObject(MapUtils.convertKeysToString(param.atOpenIds)).toJSONString();
                } catch (Exception e) {
                    IMTraceUtils.trace(TAG, "atOpenIdsJson create exception: ", e.getMessage());
                }
                args.putString("intent_key_at_open_ids", atOpenIdsJson);
            }
            // 传入@角色信息
            if (param.atCustomRoleIds != null) {
                String atRoleIdJson = null;
                try {
                    atRoleIdJson = new JSONObject(MapUtils.convertKeysToString(param.atCustomRoleIds)).toJSONString();
                } catch (Exception e) {
                    IMTraceUtils.trace(TAG, "atRoleIdsJson create exception: ", e.getMessage());
                }
                args.putString("choose_role_map", atRoleIdJson);
            }
            // 进入聊天页面
            IMInterface.getInterfaceImpl().navToConversationPage(top, cid, args, true);
        }
    }

    /**
     * 回复某条消息
     */
    public void replyToMessage(final String cid, final long messageId, boolean atSender,
                               String appendText, Map<Long, String> atOpenIds) {
        // sendDirectly false stages the reply in the input instead of sending it.
        ReplyMessageObject messageObject = new ReplyMessageObject();
        messageObject.cid = cid;
        messageObject.msgId = messageId;
        messageObject.appendAtSenderInfo = atSender;
        messageObject.appendText = appendText;
        messageObject.atOpenIds = atOpenIds;
        messageObject.sendDirectly = false;
        dispatchReply(messageObject);
    }

    /**
     * 分发回复消息
     */
    public void dispatchReply(final ReplyMessageObject reply) {
        // Without a foreground activity the reply is dropped.
        Activity top = ((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE")).getForegroundTopActivity();
        if (top == null) {
            return;
        }
        final String cid = reply.cid;
        // Listeners handle the reply only when the chat page is on top and the cid is registered;
        // otherwise the reply travels as a Serializable extra to a freshly opened conversation
        // page.
        if (top instanceof ChatMsgActivity && isRegistered(cid)) {
            // 使用主线程发送
            MainLooperHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    for (OnCustomMessageGetListener listener : listeners) {
                        if (listener != null) {
                            listener.onReply(reply);
                        }
                    }
                }
            });
        } else {
            // 进入聊天页面
            Bundle args = new Bundle();
            args.putSerializable("intent_key_reply_message_object", reply);
            IMInterface.getInterfaceImpl().navToConversationPage(top, cid, args, true);
        }
    }

    /**
     * 通知输入纯文本
     *
     * @param cid  会话id
     * @param text 需要模拟输入的文本
     */
    public void notifyCustomText(final String cid, final String text) {
        // 使用主线程发送
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Unlike the other dispatch paths there is no registered-cid check and no
                // navigation fallback, so with no listeners the text is dropped.
                for (OnCustomMessageGetListener listener : listeners) {
                    if (listener != null) {
                        listener.onCustomText(cid, text);
                    }
                }
            }
        });
    }

    /**
     * 自定义消息监听
     */
    public interface OnCustomMessageGetListener {

        /**
         * 使用自定义消息发送新消息
         *
         * @param cid     会话cid
         * @param builder 消息内容
         */
        void onCustomMessage(String cid, MessageBuilderParam builder);

        /**
         * 回复消息
         */
        void onReply(ReplyMessageObject reply);

        /**
         * 模拟输入纯文本
         *
         * @param cid  会话id
         * @param text 输入内容
         */
        void onCustomText(String cid, String text);
    }
}
