package com.alibaba.android.dingtalkim.imtools;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * Burn-after-reading countdowns: a message of a burn chat (tag 4) that the user has read is
 * deleted when its chat's burn time (the "burn_time" extension, in seconds) has run out. One timer
 * per message, so every view of the message shows the same count.
 */
public class MessageCountDownManager {

    private static final String EXT_BURN_TIME = "burn_time";
    private static final int DEFAULT_BURN_SECONDS = 30;

    private static final MessageCountDownManager INSTANCE = new MessageCountDownManager();

    private final Map<Long, MessageCountDownTimer> timers = new HashMap<>();

    private MessageCountDownManager() {
    }

    public static MessageCountDownManager getInstance() {
        return INSTANCE;
    }

    /** At the IM start: timers of the last session are dropped. */
    public synchronized void init() {
        for (MessageCountDownTimer timer : timers.values()) {
            timer.cancel();
        }
        timers.clear();
    }

    /**
     * The running countdown of a read message of a burn chat, started on the first call; null for
     * other chats.
     */
    public synchronized MessageCountDownTimer createTimer(Message message, long chatType) {
        if (message == null || chatType != ConversationUtils.TAG_SECRET) {
            return null;
        }
        MessageCountDownTimer timer = timers.get(message.messageId());
        if (timer == null) {
            timer = new MessageCountDownTimer(message, getBurnSeconds(message));
            timers.put(message.messageId(), timer);
            timer.start();
        }
        return timer;
    }

    private static int getBurnSeconds(Message message) {
        String value = message.conversation() == null ? null : message.conversation().extension(EXT_BURN_TIME);
        if (!TextUtils.isEmpty(value)) {
            try {
                int seconds = Integer.parseInt(value.trim());
                if (seconds > 0) {
                    return seconds;
                }
            } catch (NumberFormatException ignored) {
                // not a number of seconds: the default applies
            }
        }
        return DEFAULT_BURN_SECONDS;
    }

    private synchronized void onFinished(MessageCountDownTimer timer) {
        timers.remove(timer.message.messageId());
        timer.message.delete(null);
    }

    public interface CountDownListener {
        void onTick(int secondsLeft);

        void onFinish();
    }

    /** The countdown of one message; a view sets itself as the listener while it shows it. */
    public static class MessageCountDownTimer {
        private final Message message;
        private final CountDownTimer timer;
        private int secondsLeft;
        private CountDownListener listener;

        MessageCountDownTimer(Message message, int seconds) {
            this.message = message;
            this.secondsLeft = seconds;
            this.timer = new CountDownTimer(seconds * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    secondsLeft = (int) ((millisUntilFinished + 999) / 1000);
                    if (listener != null) {
                        listener.onTick(secondsLeft);
                    }
                }

                @Override
                public void onFinish() {
                    secondsLeft = 0;
                    getInstance().onFinished(MessageCountDownTimer.this);
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            };
        }

        void start() {
            timer.start();
        }

        void cancel() {
            timer.cancel();
        }

        public long getMessageId() {
            return message.messageId();
        }

        public int getSecondsLeft() {
            return secondsLeft;
        }

        public void setListener(CountDownListener listener) {
            this.listener = listener;
        }
    }
}
