/*
 * Receives mail send events keyed by a local UUID and forwards them to OnChangeListeners
 * registered for that UUID. Events cover progress, success and failure, and one overload does
 * nothing. Success and failure remove every listener for the UUID, so a registration lasts for one
 * send. On success with no listener notified, it looks up the related offline IM message from the
 * event data. It writes the mail message id into that message's extension and asks IM to resend
 * it. One instance is shared; its map of listener lists is edited and iterated under a single
 * lock.
 */
package com.alibaba.android.dingtalkim.impls;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.dos.DoUtils;
import com.alibaba.android.dingtalkbase.models.dos.mail.MailDo;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dingtalk.cmailbase.mail.MailSendListener;
import com.alibaba.dingtalk.cmailbase.mail.model.CMailExtData;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * cmail发送状态变化管理工具
 */
public class CMailSendChangeManager implements MailSendListener {
    private static final String TAG = "CMailSendChangeManager";

    /**
     * Volatile for double-checked locking in getInstance. The second check under the class lock
     * stops two racing first calls from creating two instances.
     */
    private static volatile CMailSendChangeManager instance;
    /**
     * The inner lists are plain ArrayLists, so adding to, removing from and iterating them all
     * take `lock`.
     */
    private final Map<String, List<OnChangeListener>> listenersByUuid = new ConcurrentHashMap<>();
    private final Object lock = new Object();

    public static CMailSendChangeManager getInstance() {
        if (instance == null) {
            synchronized (CMailSendChangeManager.class) {
                if (instance == null) {
                    instance = new CMailSendChangeManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void a(long id, String localUUID, CMailExtData data, long current, long total) {
        if (TextUtils.isEmpty(localUUID)) {
            return;
        }

        List<OnChangeListener> listeners = listenersByUuid.get(localUUID);
        if (listeners != null) {
            synchronized (lock) {
                for (OnChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onSendProgress(id, current, total);
                    }
                }
            }
        }
    }

    @Override
    public void a(final long id, final String localUUID, final CMailExtData data, final String mailMessageID) {
        TraceUtils.trace("CMail", TAG, StringUtils.concat("mail send complete localUUID=", localUUID, " id=", String.valueOf(id)));

        // Set only when at least one non-null listener is called. A UUID with no list, or only
        // null entries, counts as not found.
        boolean found = false;
        if (!TextUtils.isEmpty(localUUID)) {
            List<OnChangeListener> listeners = listenersByUuid.get(localUUID);
            if (listeners != null) {
                synchronized (lock) {
                    for (OnChangeListener listener : listeners) {
                        if (listener != null) {
                            listener.onSendSuccess(id, mailMessageID);
                            found = true;
                        }
                    }
                }
            }

            // 发送成功，需要把对应的监听器都删除
            listenersByUuid.remove(localUUID);
        }

        // if not exist, try update offline Message
        if (!found && data != null) {
            TraceUtils.trace("CMail", TAG, "not found sending message, try find offline message");
            // Only a non-empty conversationId with a negative imMessageId is looked up; otherwise
            // the event ends here.
            if (!TextUtils.isEmpty(data.conversationId) && data.imMessageId < 0) {
                final IMInterface im = IMInterface.getInterfaceImpl();
                im.getMessageById(data.conversationId, data.imMessageId, new ApiEventListener() {
                    @Override
                    public void onDataReceived(Object data) {
                        // The result is cast to Message, so any other type throws
                        // ClassCastException.
                        resendOfflineMessage((Message) data);
                    }

                    public void resendOfflineMessage(Message message) {
                        TraceUtils.trace("CMail", TAG, "find offline message, resend ...");
                        attachMailMessageId(message, mailMessageID);
                        im.resendCMailMessage(message);
                    }

                    @Override
                    public void onException(String errorCode, String userMsg) {
                        TraceUtils.trace("CMail", TAG, StringUtils.concat("offline message not found, code=", errorCode, userMsg));
                    }

                    @Override
                    public void onProgress(Object data, int progress) {
                    }
                });
            }
        }

    }

    @Override
    public void a(long id, String localUUID) {

    }

    @Override
    public void a(long id, String localUUID, CMailExtData data, String code, String message) {
        TraceUtils.trace("CMail", TAG, StringUtils.concat("mail send failure localUUID=", localUUID, " id=", String.valueOf(id)));

        if (TextUtils.isEmpty(localUUID)) {
            return;
        }
        List<OnChangeListener> listeners = listenersByUuid.get(localUUID);
        if (listeners != null) {
            synchronized (lock) {
                for (OnChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onSendFailure(id, code, message);
                    }
                }
            }
        }
        // 发送失败，需要把对应的监听器都删除
        listenersByUuid.remove(localUUID);
    }

    /**
     * 添加发送监听
     */
    public void addListener(String localUUID, OnChangeListener listener) {
        // The list is created under the lock, so two concurrent adds for a new UUID share one
        // list. Adding the same listener twice makes it notified twice.
        synchronized (lock) {
            List<OnChangeListener> listeners = listenersByUuid.get(localUUID);
            if (listeners == null) {
                listeners = new ArrayList<>();
                listenersByUuid.put(localUUID, listeners);
            }
            listeners.add(listener);
        }
    }

    /**
     * 移除发送监听
     */
    public void removeListener(String localUUID, OnChangeListener listener) {
        // Compares by identity and removes only the first match. An emptied list stays in the map
        // until success or failure removes the UUID.
        List<OnChangeListener> listeners = listenersByUuid.get(localUUID);
        if (listeners != null) {
            synchronized (lock) {
                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    if (listeners.get(i) == listener) {
                        listeners.remove(i);
                        break;
                    }
                }
            }
        }
    }

    private void attachMailMessageId(Message offlineMsg, String mailMessageID) {
        if (offlineMsg == null) {
            return;
        }
        // Handled only when the message is multi-content and its first part is custom content. Any
        // other shape is resent unchanged.
        MessageContent content = offlineMsg.messageContent();
        if (content instanceof MessageContent.MultiMessageContent) {
            MessageContent.MultiMessageContent multi = (MessageContent.MultiMessageContent) content;
            if (multi.contents() != null && multi.contents().size() > 0) {
                MessageContent sub = (MessageContent) multi.contents().get(0);
                if (sub instanceof MessageContent.CustomMessageContent) {
                    MessageContent.CustomMessageContent custom = (MessageContent.CustomMessageContent) sub;
                    // The extension is converted to a MailDo, given the mail message id, and
                    // written back as a string map.
                    MailDo mailDo = DoUtils.StringMap2Do(custom.extension(), MailDo.class);
                    mailDo.mailMessageID = mailMessageID;
                    custom.setExtension(DoUtils.Do2StringMap(mailDo));
                }
            }
        }

    }

    /**
     * 发送状态改变监听
     */
    public interface OnChangeListener {

        /**
         * 邮件发送中
         */
        void onSendProgress(long localId, long current, long total);

        /**
         * 邮件发送成功
         */
        void onSendSuccess(long localId, String mailMessageID);

        /**
         * 邮件发送失败
         */
        void onSendFailure(long localId, String code, String message);

    }
}
