/*
 * Tracks voice-to-text translation of sent audio messages for each message and moves each one
 * through none, translating, done and error. A request sets the message's record to translating,
 * sends its media id for translation and posts a 60-second timeout on a Handler bound to the
 * constructing thread's Looper. Each newer partial result re-arms that timeout; a finished result
 * writes the text and an "open" flag into the message's local extras, marks the record done and
 * reports timing. Records are cached by message id and rebuilt from local extras on first access.
 * State changes notify the listener and the extension-change hook, and a timeout on a queued
 * message lets the task queue move on.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.audio.model;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.chat.IVoiceTranslator;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.audio.VoiceTranslateTextUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.VoiceTranslateData;
import com.alibaba.wukong.im.adapter.message.content.AudioContentImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioTranslateManager {
    private static final String TAG = "AudioTranslateManager";

    public static final String VALUE_ON = "1";

    public static final String VALUE_OFF = "0";

    public static final String KEY_VOICE_TRANSLATE_OPEN = "voice_translate_open";

    private static final String KEY_VOICE_TRANSLATE_CONTENT = "voice_translate_content";

    /**
     * 语音翻译请求超时时间(60s)
     */
    private static final long TIMEOUT_MS = 60 * 1000;

    private IVoiceTranslator.VoiceTranslateEventListener eventListener;

    /**
     * Cache of records by message id, filled lazily by getMessageExt; entries stay until clear()
     * wipes them.
     */
    private final LongSparseArray<VoiceTranslateMessageExt> messageExts = new LongSparseArray<>();

    /**
     * 请求超时任务的Handler
     */
    private final Handler handler = new Handler();

    /**
     * Every pending timeout runnable, so clear() can remove them all from the handler at once.
     */
    private final List<Runnable> timeoutCallbacks = new ArrayList<>();

    /**
     * Partial results seen since the last finished result; it returns to 0 only when a finished
     * result arrives.
     */
    private int translatedCount = 0;

    /**
     * Milliseconds from translateStartTime to the first partial result.
     */
    private long firstTranslateTime;

    /**
     * Set by startTranslation and shared by all messages, so only the most recently started
     * translation is timed.
     */
    private long translateStartTime;

    private final Statistics statistics;
    private final Context context;
    /**
     * reportTranslateTime runs only when the finishing message has this id, so timings never mix
     * two messages.
     */
    private long activeMessageId;

    public AudioTranslateManager(Context context) {
        this.context = context;
        // The artifact may be null, which reportTranslateTime checks before committing.
        statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
    }

    /**
     * Pushed data is applied only to a sent message whose record is translating, and only if its
     * version is newer than the stored one. For example, stored version 3 drops pushes with
     * version 3 and applies version 4, so stale or repeated pushes are ignored.
     */
    public void handleTranslateData(Message message, VoiceTranslateData data) {
        if (message == null || data == null || message.status() != Message.MessageStatus.SENT) {
            return;
        }
        VoiceTranslateMessageExt ext = getMessageExt(message);
        if (ext != null && data.version > ext.version && ext.state == VoiceTranslateMessageExt.STATE_TRANSLATING) {
            ext.content = data.content;
            ext.version = data.version;

            if (data.finished) {
                if (activeMessageId == message.messageId() && message.messageContent() instanceof MessageContent.AudioContent) {
                    // Called before translatedCount is reset, because reportTranslateTime reads
                    // the count to tell whether any partial result came.
                    reportTranslateTime(((MessageContent.AudioContent) message.messageContent()).duration());
                }
                translatedCount = 0;
                // An empty final text becomes a placeholder string, so the done record has
                // non-empty content and a later reopen reuses it without a new request.
                if (TextUtils.isEmpty(ext.content) && context != null) {
                    ext.content = context.getString(R.string.voice_translate_empty_content);
                }
                Map<String, String> msgLocalExtras = message.localExtras();
                if (msgLocalExtras == null) {
                    msgLocalExtras = new HashMap<>();
                }
                msgLocalExtras.put(KEY_VOICE_TRANSLATE_OPEN, VALUE_ON);
                // Both the flag and the text are persisted so createMessageExt can restore a done
                // record after the cache is cleared.
                msgLocalExtras.put(KEY_VOICE_TRANSLATE_CONTENT, ext.content);

                message.updateLocalExtras(msgLocalExtras);
                ext.state = VoiceTranslateMessageExt.STATE_DONE;
                cancelTimeout(message);
            } else {
                // Post-increment: only the first partial, seen while the count is 0, records
                // firstTranslateTime.
                if (translatedCount++ == 0) {
                    firstTranslateTime = System.currentTimeMillis() - translateStartTime;
                }
                // Restarting the timer makes the 60 s limit count from the latest progress, not
                // from the request.
                onPartialResult(message);
            }
            notifyListener(message);
        }

    }


    private void reportTranslateTime(long duration) {
        MeasureValueSet translateTimeSet = MeasureValueSet.create();
        long elapsed = System.currentTimeMillis() - translateStartTime;
        // With no partial result, the first time equals the total. Example: start at t, partial at
        // t+800, finish at t+2500 gives first 800 and last 2500.
        translateTimeSet.setValue("first_voice_translate_time", translatedCount == 0 ? elapsed : firstTranslateTime);
        translateTimeSet.setValue("last_voice_translate_time", elapsed);
        translateTimeSet.setValue("message_voice_duration_time", duration);
        if (statistics != null) {
            statistics.commit("AudioTranslation", "voice_translate_time", null, translateTimeSet);
        }
    }

    /**
     * Never returns null for a non-null message; a missing record is built and cached first.
     */
    public VoiceTranslateMessageExt getMessageExt(Message message) {
        if (message != null) {
            VoiceTranslateMessageExt ext = messageExts.get(message.messageId());
            if (ext == null) {
                ext = createMessageExt(message);
                messageExts.put(message.messageId(), ext);
            }
            return ext;
        }
        return null;
    }

    /**
     * A new record starts in STATE_NONE (0). The stored text is restored even when the flag is
     * off, so reopening can show it without a request.
     */
    private VoiceTranslateMessageExt createMessageExt(Message message) {
        VoiceTranslateMessageExt ext = new VoiceTranslateMessageExt();
        if (message != null) {
            Map<String, String> extras = message.localExtras();
            if (extras != null) {
                String translateExpand = extras.get(KEY_VOICE_TRANSLATE_OPEN);
                if (VALUE_ON.equals(translateExpand)) {
                    ext.state = VoiceTranslateMessageExt.STATE_DONE;
                }
                ext.content = extras.get(KEY_VOICE_TRANSLATE_CONTENT);
            }
        }
        return ext;
    }

    /**
     * A null or unsent message always reads as STATE_ERROR.
     */
    public int getTranslateState(Message message) {
        if (message == null || message.status() != Message.MessageStatus.SENT) {
            return VoiceTranslateMessageExt.STATE_ERROR;
        }
        VoiceTranslateMessageExt ext = getMessageExt(message);
        if (ext != null) {
            return ext.state;
        }
        return VoiceTranslateMessageExt.STATE_ERROR;
    }

    /**
     * Acts only from NONE or ERROR, so a translating or done message is left untouched. Cached
     * text reopens at once with no request; otherwise a request is sent and the timeout is armed.
     */
    private void startTranslation(Message message, int source) {
        if (message == null || message.status() != Message.MessageStatus.SENT) {
            return;
        }
        VoiceTranslateMessageExt ext = getMessageExt(message);
        if (ext != null) {
            if (ext.state == VoiceTranslateMessageExt.STATE_NONE || ext.state == VoiceTranslateMessageExt.STATE_ERROR) {
                if (!TextUtils.isEmpty(ext.content)) {
                    Map<String, String> msgLocalExtras = message.localExtras();
                    if (msgLocalExtras == null) {
                        msgLocalExtras = new HashMap<>();
                    }
                    msgLocalExtras.put(KEY_VOICE_TRANSLATE_OPEN, VALUE_ON);
                    message.updateLocalExtras(msgLocalExtras);

                    ext.state = VoiceTranslateMessageExt.STATE_DONE;
                    ext.source = source;
                } else if (ext.state != VoiceTranslateMessageExt.STATE_TRANSLATING) {
                    // Start time and active id are set before the request so the timing covers the
                    // whole round trip.
                    translateStartTime = System.currentTimeMillis();
                    activeMessageId = message.messageId();
                    ext.state = VoiceTranslateMessageExt.STATE_TRANSLATING;
                    ext.source = source;
                    requestTextTranslation(message);
                    startTimeout(message);
                }
                notifyListener(message);
            }
        }

    }

    /**
     * Requests from this entry point are tagged with source 0.
     */
    public void requestTranslate(Message message) {
        startTranslation(message, 0);
    }

    /**
     * Sends only for a message that is not recalled, has a conversation and has a non-empty media
     * id. A cast failure on non-audio content is only traced, so a translating record then waits
     * for its timeout.
     */
    public void requestTextTranslation(Message message) {
        if (message == null || MessageUtils.isMessageRecalled(message)) {
            return;
        }
        try {
            AudioContentImpl messageContent = (AudioContentImpl) ((MessageContent.AudioContent) message.messageContent());
            if (message.conversation() != null && !TextUtils.isEmpty(messageContent.getMContent().mediaId)) {
                VoiceTranslateTextUtils.Companion.requestTranslateMessage(message, messageContent.getMContent().mediaId, "");
            }
        } catch (Exception e) {
            IMTraceUtils.trace(TAG, e.getMessage());
        }
    }

    /**
     * Posted to the handler; holds its message so onTimeout can find the record when it fires.
     */
    class TimeoutCallback implements Runnable {
        private final Message message;

        TimeoutCallback(Message message) {
            this.message = message;
        }

        @Override
        public void run() {
            onTimeout(message);
        }
    }

    /**
     * 取消请求超时
     */
    private void cancelTimeout(Message message) {
        // Removes the task from the handler and from timeoutCallbacks, then clears the field so a
        // later cancel does nothing.
        if (message != null) {
            VoiceTranslateMessageExt ext = getMessageExt(message);
            if (ext != null && ext.timeoutTask != null) {
                handler.removeCallbacks(ext.timeoutTask);
                timeoutCallbacks.remove(ext.timeoutTask);
                ext.timeoutTask = null;
            }
        }

    }

    /**
     * 开始请求超时（60s）倒计时
     */
    private void startTimeout(Message message) {
        // Cancelling first keeps at most one pending timeout per message.
        cancelTimeout(message);
        if (message != null) {
            VoiceTranslateMessageExt ext = getMessageExt(message);
            ext.timeoutTask = new TimeoutCallback(message);
            timeoutCallbacks.add(ext.timeoutTask);
            handler.postDelayed(ext.timeoutTask, TIMEOUT_MS);
        }

    }

    private void onPartialResult(Message message) {
        startTimeout(message);
    }

    /**
     * Only a translating record times out. Content and version reset so a retry accepts any
     * version above 0. A queued message asks the queue to go on, since the queue otherwise waits
     * for a finished event.
     */
    private void onTimeout(Message message) {
        if (message == null || message.status() != Message.MessageStatus.SENT) {
            return;
        }
        VoiceTranslateMessageExt ext = getMessageExt(message);
        if (ext != null && ext.state == VoiceTranslateMessageExt.STATE_TRANSLATING) {
            ext.state = VoiceTranslateMessageExt.STATE_ERROR;
            ext.content = null;
            ext.version = 0;
            if (ext.queued) {
                AudioTranslateTaskManager.getInstance().scheduleNextOnError(message);
            }
            cancelTimeout(message);
            notifyListener(message);
        }
    }

    /**
     * Translating stops with its partial text dropped and the listener notified. Done is turned
     * off by persisting the "0" flag while the text stays, so reopening skips a request.
     */
    public void disableTranslate(Message message) {
        if (message == null || message.status() != Message.MessageStatus.SENT) {
            return;
        }
        VoiceTranslateMessageExt ext = getMessageExt(message);
        if (ext != null) {
            if (ext.state == VoiceTranslateMessageExt.STATE_TRANSLATING) {
                ext.state = VoiceTranslateMessageExt.STATE_NONE;
                ext.content = null;
                ext.version = 0;
                cancelTimeout(message);
                notifyListener(message);
            } else if (ext.state == VoiceTranslateMessageExt.STATE_DONE) {
                Map<String, String> msgLocalExtras = message.localExtras();
                if (msgLocalExtras == null) {
                    msgLocalExtras = new HashMap<>();
                }
                msgLocalExtras.put(KEY_VOICE_TRANSLATE_OPEN, VALUE_OFF);
                message.updateLocalExtras(msgLocalExtras);
                ext.state = VoiceTranslateMessageExt.STATE_NONE;
            }
            VoiceTranslateTextUtils.Companion.notifyExtensionChanged(message);
        }
    }

    /**
     * Records rebuild from local extras afterwards, so a translation still in progress reads as
     * NONE.
     */
    public void clear() {
        for (Runnable callback : timeoutCallbacks) {
            handler.removeCallbacks(callback);
        }
        timeoutCallbacks.clear();
        messageExts.clear();
    }

    public void setEventListener(IVoiceTranslator.VoiceTranslateEventListener listener) {
        this.eventListener = listener;
    }

    private void notifyListener(Message message) {
        if (eventListener != null) {
            eventListener.onVoiceTranslated(message);
        }
        VoiceTranslateTextUtils.Companion.notifyExtensionChanged(message);
    }


    /**
     * Mutable record for one message, shared by reference between the cache and its callers.
     */
    public static class VoiceTranslateMessageExt {

        public static final int STATE_NONE = 0;

        public static final int STATE_TRANSLATING = 1;

        public static final int STATE_DONE = 2;

        public static final int STATE_ERROR = 3;

        /**
         * 翻译状态
         */
        public int state;

        /**
         * 翻译结果
         */
        public String content;

        /**
         * 语音翻译的版本号
         */
        public long version;

        public int source;
        /**
         * 请求超时任务
         */
        public Runnable timeoutTask;

        /**
         * 是否进入翻译队列 Message translate task is added to the queue
         * <p>
         * 翻译超时出错时需要据此触发队列的下一次请求
         */
        public boolean queued = false;
    }


}
