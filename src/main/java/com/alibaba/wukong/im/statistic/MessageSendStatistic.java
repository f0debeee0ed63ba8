/*
 * Holds one process-wide IMessageSendStatistic in a static field and hands it out, falling back to
 * an implementation whose methods all do nothing.
 */
package com.alibaba.wukong.im.statistic;

import com.alibaba.wukong.im.Message;

public class MessageSendStatistic {

    private static IMessageSendStatistic statistic;

    /**
     * Shared fallback, so callers can fire events without null checks whether or not a listener is
     * installed.
     */
    private static final IMessageSendStatistic nullStatistic = new IMessageSendStatistic() {
        @Override
        public void onSendStart(Message message) { }

        @Override
        public void onSendCost(Message message, long ms) { }

        @Override
        public void onSendError(Message message, String errorMessage, String errorCode) { }

        @Override
        public void onSendSuccess(Message message) { }

        @Override
        public void onSendFailed(Message message) { }

        @Override
        public void onUploadStart(Message message) { }

        @Override
        public void onUploadEnd(Message message) { }

        @Override
        public void onSendCancel(Message message) { }
    };

    public static IMessageSendStatistic getStatistic() {
        // Reads the field once into a local, so a concurrent setStatistic(null) between the check
        // and the return cannot make this return null.
        IMessageSendStatistic current = statistic;
        return current != null ? current : nullStatistic;
    }

    /**
     * Passing null restores the no-op fallback for later getStatistic calls.
     */
    public static void setStatistic(IMessageSendStatistic sendStatistic) {
        statistic = sendStatistic;
    }
}
