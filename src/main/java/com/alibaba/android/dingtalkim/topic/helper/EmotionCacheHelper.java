/*
 * Keeps a per-message cache of emotion replies the user sent but the server may not yet reflect.
 * It also tracks the conversations where such a reply failed. Each cached entry stores the emotion
 * version the message had when the reply went out. A later private-extension change or recall
 * clears entries at or below the new version, and getCachedEmotionNames exposes the entries at or
 * above it to GroupTopicUtils.getAllEmotionNames. A reply failure that clears a matching entry
 * marks the conversation as failed and sends a local broadcast. Every public entry point except
 * getInstance and onUserLogout does nothing while the emotion-reply-fail-notice gray switch is
 * off.
 */
package com.alibaba.android.dingtalkim.topic.helper;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.rpc.ApiEventListenerWrapper;
import com.alibaba.android.dingtalkim.topic.object.EmotionCacheObject;
import com.alibaba.android.dingtalkim.topic.object.GroupTopicEmotionRecallObject;
import com.alibaba.android.dingtalkim.topic.object.GroupTopicEmotionReplyObject;
import com.alibaba.android.dingtalkim.topic.object.LocalEmotion;
import com.alibaba.android.dingtalkim.topic.object.TopicPrivateInteractionObject;
import com.alibaba.android.dingtalkim.utils.IMBroadcastUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageChangeListener;
import com.alibaba.wukong.im.MessageService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class EmotionCacheHelper {
    public static final String ACTION_EMOTION_REPLY_FAIL = "action_emotion_reply_fail";

    /**
     * Keyed by message id. Each value holds the pending reply entries (name plus version) for that
     * message.
     */
    private final ConcurrentHashMap<Long, EmotionCacheObject> emotionCacheMap;
    // 表情回复失败的会话 id
    private final Set<String> failedConversationIds;

    /**
     * The holder class creates the singleton lazily and thread-safely through class initialization
     * on the first getInstance call.
     */
    static final class InstanceHolder {
        private static final EmotionCacheHelper INSTANCE = new EmotionCacheHelper();

        private InstanceHolder() {}
    }

    /**
     * Because the instance is a singleton, the message-change listener is registered once. Without
     * it, cached entries would only be cleared by recall or failure events.
     */
    private EmotionCacheHelper() {
        emotionCacheMap = new ConcurrentHashMap<>();
        failedConversationIds = Collections.synchronizedSet(new HashSet<String>());
        // 消息私有扩展变化时按最新版本清理缓存
        IMEngine.getIMService(MessageService.class).addMessageChangeListener(new MessageChangeListener() {
            @Override
            public void onPrivateExtensionChanged(List<Message> messages) {
                if (Lists.isEmpty(messages)) {
                    return;
                }
                for (Message message : messages) {
                    if (message == null) {
                        continue;
                    }
                    // Each changed message recomputes its version, so entries whose version is
                    // less than or equal to it are cleared by onEmotionVersionUpdate.
                    onEmotionVersionUpdate(message.messageId(), getEmotionVersion(message));
                }
            }
        });
    }

    public static EmotionCacheHelper getInstance() {
        return EmotionCacheHelper.InstanceHolder.INSTANCE;
    }

    /**
     * Resolves the source message by cid and id, then appends an entry for the emotion stamped
     * with the message's current version. It then sends a refresh broadcast so lists re-read
     * getAllEmotionNames. A null message is only traced.
     */
    public void onEmotionReply(final GroupTopicEmotionReplyObject emotionReplyObject) {
        if (!IMGrayUtil.isEmotionReplyFailNoticeEnabled()) {
            return;
        }

        if (emotionReplyObject == null) {
            return;
        }

        IMInterface.getInterfaceImpl().getMessageById(emotionReplyObject.mCid, emotionReplyObject.mSourceMessageId, new ApiEventListenerWrapper() {
            @Override
            public void onDataReceived(Object data) {
                handleMessage((Message) data);
            }

            public void handleMessage(Message message) {
                super.onDataReceived(message);
                if (message == null) {
                    IMTraceUtils.trace("EmotionReply", "EmotionCacheHelper.onEmotionReply.onDataReceived:null");
                    return;
                }

                long version = getEmotionVersion(message);
                EmotionCacheObject cache = emotionCacheMap.get(message.messageId());
                // The first reply for a message creates its cache object; later replies append to
                // the same list.
                if (cache == null) {
                    cache = new EmotionCacheObject();
                    emotionCacheMap.put(message.messageId(), cache);
                }

                if (cache.infoList == null) {
                    cache.infoList = new ArrayList<>();
                }
                // The version is stamped at reply time. A later server update whose version is at
                // least this value removes the entry, while getCachedEmotionNames keeps showing it
                // until then.
                cache.infoList.add(new EmotionCacheObject.EmotionCacheInfo(emotionReplyObject.mEmotionName, version));
                IMTraceUtils.trace("EmotionReply", "EmotionCacheHelper.onEmotionReply.onDataReceived:mid=", message.messageId(), ", version=", version);
                IMBroadcastUtils.sendRefreshBroadcast(Doraemon.getContext());
            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace("EmotionReply", "EmotionCacheHelper.onEmotionReply.onException:code=" + code, ",reason=", reason);
                super.onException(code, reason);
            }
        });
    }

    /**
     * Handles a recall by fetching the message and removing cached entries with the same name at
     * or below the current version. This stops a recalled emotion from reappearing through the
     * cache, and a refresh broadcast follows.
     */
    public void onRecallEmotionReply(final GroupTopicEmotionRecallObject recallEmotionReplyObject) {
        if (!IMGrayUtil.isEmotionReplyFailNoticeEnabled()) {
            return;
        }

        if (recallEmotionReplyObject == null) {
            return;
        }
        IMTraceUtils.trace("EmotionReply", "EmotionCacheHelper.onRecallEmotionReply:cid=", recallEmotionReplyObject.mCid, ",mid=", recallEmotionReplyObject.mSourceMessageId);
        IMInterface.getInterfaceImpl().getMessageById(recallEmotionReplyObject.mCid, recallEmotionReplyObject.mSourceMessageId, new ApiEventListenerWrapper() {
            @Override
            public void onDataReceived(Object data) {
                handleMessage((Message) data);
            }

            public void handleMessage(Message message) {
                super.onDataReceived(message);
                if (message == null) {
                    IMTraceUtils.trace("EmotionReply", "EmotionCacheHelper.onRecallEmotionReply.onDataReceived:null");
                    return;
                }

                long version = getEmotionVersion(message);
                int clearCount = clearMatchedEmotions(version, message, recallEmotionReplyObject.mEmotionName);
                IMTraceUtils.trace("EmotionReply", "EmotionCacheHelper.onRecallEmotionReply.onDataReceived:mid=", message.messageId(), ", version=", version, ", clearCount=", clearCount);
                IMBroadcastUtils.sendRefreshBroadcast(Doraemon.getContext());
            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace("EmotionReply", "EmotionCacheHelper.onRecallEmotionReply.onException:code=" + code, ",reason=", reason);
                super.onException(code, reason);
            }
        });
    }

    /**
     * Returns the larger of the server version parsed from the private "interaction" extension and
     * the LocalEmotionHelper version. Either side counts as 0 when missing or unparseable.
     */
    private long getEmotionVersion(Message message) {
        long remoteVersion = 0;
        String interactionExt = message.privateExtension("interaction");
        if (!TextUtils.isEmpty(interactionExt)) {
            TopicPrivateInteractionObject interaction = null;
            try {
                interaction = FastJsonProxy.parseClassPlain(interactionExt, TopicPrivateInteractionObject.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (interaction != null) {
                remoteVersion = interaction.version;
            }
        }

        long localVersion = 0;
        LocalEmotion localEmotion = LocalEmotionHelper.INSTANCE.getLocalEmotion(message);
        if (localEmotion != null) {
            localVersion = localEmotion.getVersion();
        }

        // For example, a remote version of 3 and a local version of 5 give 5, so local edits push
        // the threshold past the server's.
        long version = Math.max(remoteVersion, localVersion);
        IMTraceUtils.trace("EmotionReply", "EmotionCacheHelper.getEmotionVersion:remoteVersion=", remoteVersion, ",localVersion=", localVersion);
        return version;
    }

    /**
     * On a failed reply, it fetches the message and clears matching cached entries. Only when
     * something was cleared and the message has a conversation is that conversation marked failed
     * and the fail broadcast sent.
     */
    public void onEmotionReplyFail(final GroupTopicEmotionReplyObject emotionReplyObject) {
        if (!IMGrayUtil.isEmotionReplyFailNoticeEnabled()) {
            return;
        }
        if (emotionReplyObject == null) {
            return;
        }
        IMTraceUtils.trace("EmotionReply", "EmotionCacheHelper.onEmotionReplyFail:cid=", emotionReplyObject.mCid, ",mid=", emotionReplyObject.mSourceMessageId);
        IMInterface.getInterfaceImpl().getMessageById(emotionReplyObject.mCid, emotionReplyObject.mSourceMessageId, new ApiEventListenerWrapper() {
            @Override
            public void onDataReceived(Object data) {
                handleMessage((Message) data);
            }

            public void handleMessage(Message message) {
                if (message == null) {
                    return;
                }

                long version = getEmotionVersion(message);
                int clearCount = clearMatchedEmotions(version, message, emotionReplyObject.mEmotionName);
                IMTraceUtils.trace("EmotionReply", "EmotionCacheHelper.onEmotionReplyFail.onDataReceived:cid=", emotionReplyObject.mCid, ",mid=", emotionReplyObject.mSourceMessageId, ",version=", version, ",clearCount=", clearCount);
                // 有缓存被清理时标记会话失败并通知
                if (message.conversation() != null && clearCount > 0) {
                    // Marking happens before broadcasting, so receivers that call isEmotionFail
                    // for the cid already see true.
                    markEmotionFail(message.conversation().conversationId());
                    sendEmotionFailBroadcast(message.conversation().conversationId());
                }
            }
        });
    }

    /**
     * Removes entries that have this name and a version at or below the given one, and returns how
     * many matched. For example, entries (A,2), (A,4) and (B,1) with version 3 and name A leave
     * (A,4) and (B,1) and return 1. Null entries are dropped without being counted.
     */
    private int clearMatchedEmotions(long version, Message message, String emotionName) {
        EmotionCacheObject cache = emotionCacheMap.get(message.messageId());
        if (cache == null) {
            return 0;
        }
        int clearCount = 0;
        if (!Lists.isEmpty(cache.infoList)) {
            Iterator<EmotionCacheObject.EmotionCacheInfo> iterator = cache.infoList.iterator();

            while (iterator.hasNext()) {
                EmotionCacheObject.EmotionCacheInfo info = iterator.next();
                if (info == null) {
                    iterator.remove();
                    continue;
                }
                if (info.version <= version && TextUtils.equals(info.emotionName, emotionName)) {
                    clearCount++;
                    iterator.remove();
                }
            }
        }
        return clearCount;
    }

    /**
     * Drops every entry, of any name, whose version is at or below the new version, plus null
     * entries, which are counted here. For example, entries (A,2), (A,4) and (B,1) with version 3
     * leave only (A,4), with a count of 2.
     */
    public void onEmotionVersionUpdate(long messageId, long version) {
        if (!IMGrayUtil.isEmotionReplyFailNoticeEnabled()) {
            return;
        }

        EmotionCacheObject cache = emotionCacheMap.get(messageId);
        if (cache == null) {
            return;
        }
        int clearCount = 0;
        if (!Lists.isEmpty(cache.infoList)) {
            Iterator<EmotionCacheObject.EmotionCacheInfo> iterator = cache.infoList.iterator();

            while (iterator.hasNext()) {
                EmotionCacheObject.EmotionCacheInfo info = iterator.next();
                if (info == null || info.version <= version) {
                    iterator.remove();
                    clearCount++;
                }
            }
        }
        IMTraceUtils.trace("EmotionReply", "EmotionCacheHelper.onEmotionVersionUpdate:,version=", version, ",clearCount=", clearCount);
    }

    /**
     * Returns null when the switch is off, the message is null, there is no cache or the list is
     * empty. Otherwise it returns a new set, possibly empty, of names whose entry version is at
     * least the message's current version.
     */
    public Set<String> getCachedEmotionNames(Message message) {
        if (!IMGrayUtil.isEmotionReplyFailNoticeEnabled()) {
            return null;
        }

        if (message == null) {
            return null;
        }
        EmotionCacheObject cache = emotionCacheMap.get(message.messageId());
        if (cache == null) {
            return null;
        }
        if (!Lists.isEmpty(cache.infoList)) {
            long version = getEmotionVersion(message);
            Set<String> emotionNames = new HashSet<>();
            for (EmotionCacheObject.EmotionCacheInfo info : cache.infoList) {
                // The test uses >=, so an entry stamped with exactly the current version still
                // counts as pending. For example, with entries (A,3) and (B,2) at version 3, only
                // A is returned.
                if (info != null && info.version >= version) {
                    emotionNames.add(info.emotionName);
                }
            }
            return emotionNames;
        }
        return null;
    }

    /**
     * False when the switch is off or the cid is empty. Otherwise it reports whether
     * markEmotionFail has recorded the cid and resetEmotionFail has not since removed it.
     */
    public boolean isEmotionFail(String cid) {
        if (!IMGrayUtil.isEmotionReplyFailNoticeEnabled()) {
            return false;
        }

        if (TextUtils.isEmpty(cid)) {
            return false;
        }
        return failedConversationIds.contains(cid);
    }

    /**
     * Empty cids are ignored. The set is synchronized, and repeated marks of one cid keep a single
     * entry.
     */
    public void markEmotionFail(String cid) {
        if (!IMGrayUtil.isEmotionReplyFailNoticeEnabled()) {
            return;
        }

        IMTraceUtils.trace("EmotionReply", "EmotionCacheHelper.markEmotionFail:cid=", cid);
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        failedConversationIds.add(cid);
    }

    /**
     * Clears the failed flag for one cid so isEmotionFail returns false until the next marked
     * failure.
     */
    public void resetEmotionFail(String cid) {
        if (!IMGrayUtil.isEmotionReplyFailNoticeEnabled()) {
            return;
        }
        IMTraceUtils.trace("EmotionReply", "EmotionCacheHelper.resetEmotionFail:cid=", cid);
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        failedConversationIds.remove(cid);
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this process for
     * ACTION_EMOTION_REPLY_FAIL receive the "cid" extra.
     */
    private void sendEmotionFailBroadcast(String cid) {
        Intent intent = new Intent(ACTION_EMOTION_REPLY_FAIL);
        intent.putExtra("cid", cid);
        LocalBroadcastManager.getInstance(Doraemon.getContext()).sendBroadcast(intent);
    }

    /**
     * Empties both the reply cache and the failed set whatever the gray switch state. The
     * message-change listener stays registered.
     */
    public void onUserLogout() {
        IMTraceUtils.trace("EmotionReply", "EmotionCacheHelper.onUserLogout:");
        emotionCacheMap.clear();
        failedConversationIds.clear();
    }
}
