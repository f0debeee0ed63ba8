/*
 * Runs voice translations one at a time from two queues, serving the urgent queue before the
 * pending one. enqueue and enqueueUrgent add a message and start work when nothing is active.
 * scheduleNext polls the next message, skips recalled or already-translating ones and asks the
 * AudioTranslateManager to translate it. The active slot is freed by the message-change listener
 * on a finished event for that message, or by scheduleNextOnError after a timeout. init supplies
 * the manager and registers the listener, and destroy undoes both and empties the queues.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.audio.model;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageChangeListener;
import com.alibaba.wukong.im.MessageService;
import com.alibaba.wukong.im.VoiceTranslateData;

import java.util.ArrayDeque;

/**
 * 维持一个翻译任务队列
 */
public class AudioTranslateTaskManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile AudioTranslateTaskManager instance;
    private final ArrayDeque<Message> pendingQueue = new ArrayDeque<>();
    private final ArrayDeque<Message> urgentQueue = new ArrayDeque<>();
    /**
     * Message being translated now; null means idle and lets the next poll run.
     */
    private Message activeMessage;
    private AudioTranslateManager translateManager;

    private static final String TAG = "AudioTranslateTaskManager";

    public static AudioTranslateTaskManager getInstance() {
        if (instance == null) {
            synchronized (AudioTranslateTaskManager.class) {
                if (instance == null) {
                    instance = new AudioTranslateTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * 加入翻译队列，如果当前没有正在翻译，则开始翻译
     */
    public void enqueue(final Message message) {
        // Messages whose state is not NONE are skipped, including done, translating, error and
        // unsent ones.
        if (translateManager != null && translateManager.getTranslateState(message) != AudioTranslateManager.VoiceTranslateMessageExt.STATE_NONE) {
            IMTraceUtils.trace(TAG, new Object[]{"msg already translated：msgid:", message == null ? null : Long.valueOf(message.messageId())});
            return;
        }
        // Duplicates are not added again, but scheduling is still tried below.
        if (!pendingQueue.contains(message)) {
            if (translateManager != null) {
                // Marks the record so a timeout calls scheduleNextOnError instead of stalling the
                // queue.
                translateManager.getMessageExt(message).queued = true;
            }
            pendingQueue.offer(message);
            IMTraceUtils.trace(TAG, StringUtils.concat("offer msg = ", message.messageId(), ", size = ", pendingQueue.size()));
        } else {
            IMTraceUtils.trace(TAG, "msg already in queue");
        }
        if (activeMessage == null) {
            IMTraceUtils.trace(TAG, "scheduleNext");
            scheduleNext();
        }
    }

    public AudioTranslateManager getTranslateManager() {
        return translateManager;
    }

    /**
     * No state check and no queued flag here; duplicates are skipped by contains.
     */
    public void enqueueUrgent(Message message) {
        if (!urgentQueue.contains(message)) {
            urgentQueue.offer(message);
        }
        if (activeMessage == null) {
            scheduleNext();
        }
    }

    /**
     * 开始请求第一个翻译，如果当前没有正在翻译，则开始翻译
     */
    public void scheduleNext() {
        // A new message is polled only when idle; otherwise the current active message is checked
        // again.
        if (activeMessage == null) {
            activeMessage = urgentQueue.poll();
            if (activeMessage == null) {
                IMTraceUtils.trace(TAG, StringUtils.concat("before poll schedule size = ", pendingQueue.size()));
                activeMessage = pendingQueue.poll();
                IMTraceUtils.trace(TAG, StringUtils.concat("after poll schedule size = ", pendingQueue.size()));
            }
        }
        if (activeMessage != null) {
            // Recalled messages are dropped and the next is tried; the recursion ends once both
            // queues are empty.
            if (MessageUtils.isMessageRecalled(activeMessage)) {
                IMTraceUtils.trace(TAG, StringUtils.concat("message recalled:", activeMessage.messageId()));
                activeMessage = null;
                scheduleNext();
                return;
            }
            // A message already translating by another path is skipped, since its finish event
            // would not match an active slot taken for it.
            if (translateManager.getTranslateState(activeMessage) != AudioTranslateManager.VoiceTranslateMessageExt.STATE_TRANSLATING) {
                IMTraceUtils.trace(TAG, StringUtils.concatStrings(new String[]{"mActiveMsg = ", String.valueOf(activeMessage.messageId()), " --begin--"}));
                if (translateManager != null) {
                    translateManager.requestTranslate(activeMessage);
                }
                IMTraceUtils.trace(TAG, StringUtils.concatStrings(new String[]{"mActiveMsg = ", String.valueOf(activeMessage.messageId()), " --end--"}));
            } else {
                activeMessage = null;
                scheduleNext();
            }
        } else {
            IMTraceUtils.trace(TAG, new Object[]{"mActiveMsg = null,poll schedule size = ", Integer.valueOf(pendingQueue.size())});
        }
    }

    /**
     * The slot is freed only when ids match, so a late timeout of another message leaves the
     * current one running.
     */
    public void scheduleNextOnError(Message message) {
        IMTraceUtils.trace(TAG, new Object[]{"scheduleNextOnError, message = ", message == null ? null : Long.valueOf(message.messageId())});
        if (message != null && activeMessage != null && activeMessage.messageId() == message.messageId()) {
            activeMessage = null;
        }
        scheduleNext();
        IMTraceUtils.trace(TAG, "scheduleNextOnError, do next ");
    }

    /**
     * Only finished events matter; the next message is scheduled even when the finished one was
     * not active.
     */
    private final MessageChangeListener messageListener = new MessageChangeListener() {
        @Override
        public void onVoiceTranslateEvent(Message message, VoiceTranslateData data) {
            if (data != null && data.finished) {
                IMTraceUtils.trace(TAG, StringUtils.concat("onVoiceTranslateEvent:translateFinish, msg = ", message != null ? message.messageId() : null, "Content length = ", data.content != null ? data.content.length() : 0, " scheduleNext"));
                if (activeMessage != null && message != null && activeMessage.messageId() == message.messageId()) {
                    activeMessage = null;
                    IMTraceUtils.trace(TAG, "onVoiceTranslateEvent:reset mActiveMsg = null");
                } else {
                    IMTraceUtils.trace(TAG, new Object[]{"mActiveMsg = ", activeMessage == null ? null : Long.valueOf(activeMessage.messageId()), "messageId = ", message != null ? Long.valueOf(message.messageId()) : null});
                }
                scheduleNext();
            }
        }

    };

    /**
     * Must run before scheduling, since scheduleNext reads the manager's state.
     */
    public void init(AudioTranslateManager manager) {
        IMTraceUtils.trace(TAG, "init");
        this.translateManager = manager;
        // 注册监听
        IMEngine.getIMService(MessageService.class).addMessageChangeListener(messageListener);
    }

    public MessageChangeListener getMessageListener() {
        return messageListener;
    }



    private void clearQueues() {
        pendingQueue.clear();
        urgentQueue.clear();
    }

    public void destroy() {
        IMTraceUtils.trace(TAG, "destroy");
        // 反注册监听
        IMEngine.getIMService(MessageService.class).removeMessageChangeListener(messageListener);
        clearQueues();
        activeMessage = null;
        translateManager = null;
    }
}
