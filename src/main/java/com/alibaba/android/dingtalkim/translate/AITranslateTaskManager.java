/*
 * Queues messages for automatic translation and translates them one at a time, newest offer first,
 * through AutoTranslateUtil.translateMessage. offerTask pushes an eligible message onto the front
 * of the deque and starts a run when nothing is active. Each translation callback, on success or
 * on failure, posts the next run to the main looper, so the chain continues until the deque is
 * empty and activeMessage becomes null again. reset bumps a generation counter that every callback
 * and posted runnable checks, so work started before the reset stops the chain; it also empties
 * the queue and the translation cache.
 */
package com.alibaba.android.dingtalkim.translate;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import android.util.LruCache;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayDeque;

public class AITranslateTaskManager {

    private final static String TAG = "AITranslateTaskManager";
    /**
     * Held in a volatile field so the double-checked locking in getInstance publishes a fully
     * constructed object; the constructor is public, so other instances with their own queue and
     * cache can also be created.
     */
    private static volatile AITranslateTaskManager instance;

    /**
     * Message whose translation is in flight; null means idle, which is the condition offerTask
     * checks before starting a new chain.
     */
    private Message activeMessage;
    private Conversation conversation;

    /**
     * 缓存翻译结果
     */
    private final LruCache<Long, String> translationCache;

    /**
     * LruCache counts entries here because sizeOf is not overridden, so at most 100 message ids
     * keep a translation.
     */
    private final int maxCacheSize = 100;

    /**
     * 待处理msg
     */
    private final ArrayDeque<Message> pendingMessages = new ArrayDeque<>();

    /**
     * Incremented by reset() so that callbacks of an earlier task chain stop scheduling.
     */
    private int taskGeneration;

    public static AITranslateTaskManager getInstance() {
        if (instance == null) {
            synchronized (AITranslateTaskManager.class) {
                if (instance == null) {
                    instance = new AITranslateTaskManager();
                }
            }
        }
        return instance;
    }
    public AITranslateTaskManager() {
        translationCache = new LruCache<>(maxCacheSize);
    }

    public void cacheTranslation(long messageId, String translation) {
        translationCache.put(messageId, translation);
    }

    public String getTranslation(long id) {
        return translationCache.get(id);
    }
    public void offerTask(Conversation conversation, Message message ) {
        if (message == null) {
            return;
        }
        // Stored for the whole chain, so messages queued earlier are also translated against the
        // most recently offered conversation when it is non-null.
        this.conversation = conversation;

        // Eligibility is decided from four flags: already queued, local extra "MsgTranslateResult"
        // equal to "loading", non-empty translated text, and whether the message already has the
        // current engine's translate type.
        if (shouldOffer(pendingMessages.contains(message),
                null != message.localExtras() && "loading".equals(message.localExtras().get("MsgTranslateResult")),
                !TextUtils.isEmpty(AutoTranslateUtil.getTranslatedText(message)),
                AutoTranslateUtil.hasTranslateType(message, AutoTranslateUtil.getTranslateEngine()))
        ) {
            //新的任务放到最前面去处理
            pendingMessages.offerFirst(message);
            IMTraceUtils.trace(TAG, String.format("offer: mCommonMsgs.size=[%d].", pendingMessages.size()));
        }
        // Runs even when the message was not queued, so an offer while idle still restarts
        // processing of anything left in the deque.
        if (activeMessage == null) {
            runNextTask();
        }
    }

    /**
     * 判断是否加入消息到队列
     */
    private boolean shouldOffer(boolean isOffer,
            boolean isLoading, boolean hasTranslation, boolean isAIType) {
        // Already queued always rejects. With a translation, it is accepted only when it is not of
        // the current engine's type; without one, only when it is not loading. Example: not
        // queued, no text, not loading gives true; not queued, translated by the current engine
        // gives false.
        return !isOffer && (hasTranslation ? !isAIType : !isLoading);
    }

    private void runNextTask() {
        // pollFirst returns null on an empty deque, which both ends the chain and marks the
        // manager idle.
        activeMessage = pendingMessages.pollFirst();
        if (activeMessage != null) {
            // Captured per task so the callbacks can tell whether reset ran while this translation
            // was in flight.
            final int generation = taskGeneration;
            IMTraceUtils.trace(TAG, StringUtils.concat("mActiveMsg = ", String.valueOf(activeMessage.messageId()), "begin"));
            // Falls back to the message's own conversation when none was offered or reset cleared
            // it.
            AutoTranslateUtil.translateMessage(conversation != null ? conversation : activeMessage.conversation(),
                    activeMessage, new Callback<Void>() {
                        @Override
                        public void onSuccess(Void data) {
                            if (generation == taskGeneration) {
                                scheduleNextTask();
                            }
                        }

                        @Override
                        public void onProgress(Void data, int progress) {

                        }

                        @Override
                        public void onException(String code, String reason) {
                            IMTraceUtils.trace(TAG, String.format("translateReceiveMsg.onException, ErrorCode=[%s], " +
                                    "message=[%s]", code == null ? "" : code,
                                    reason == null ? "" : reason));
                            // Failures also advance the chain, so one failing message does not
                            // block the rest of the queue.
                            if (generation == taskGeneration) {
                                scheduleNextTask();
                            }
                        }
                    });
        }
    }

    // only call by runNextTask()
    private void scheduleNextTask() {
        final int generation = taskGeneration;
        // Posting defers the next task to a later main-thread turn instead of starting it inside
        // the translation callback; the generation is checked again because reset may run between
        // posting and execution.
        MainLooperHandler.getInstance().post(() -> {
            if (generation == taskGeneration) {
                continueTasks();
            }
        });
    }

    private void continueTasks() {
        runNextTask();
    }

    // only call by reset()
    private void clearTasks() {
        pendingMessages.clear();
        // Cached translations are dropped together with the queue, so lookups after reset return
        // null.
        translationCache.evictAll();
    }

    public void reset() {
        // Bumped before clearing, so every callback and posted runnable still pending from the old
        // chain sees a mismatch; nulling activeMessage lets the next offerTask start a fresh chain
        // even if an old translation is still in flight.
        taskGeneration++;
        clearTasks();
        activeMessage = null;
        conversation = null;
    }

}
