/*
 * Receives events across one message's send: start, elapsed milliseconds, error details, success,
 * failure, upload start and end, and cancel. Implementations are installed through
 * MessageSendStatistic.
 */
package com.alibaba.wukong.im.statistic;

import com.alibaba.wukong.im.Message;

public interface IMessageSendStatistic {

    void onSendStart(Message message);

    void onSendCost(Message message, long ms);

    public void onSendError(Message message, String errorMessage, String errorCode);

    void onSendSuccess(Message message);

    void onSendFailed(Message message);

    void onUploadStart(Message message);

    void onUploadEnd(Message message);

    void onSendCancel(Message message);
}
