/*
 * Holds back a batch of chat messages until the interactive cards they reference are loaded, or
 * until a 200 timeout on the main looper fires, whichever comes first. preload2 posts the timeout
 * task and starts doPreload. doPreload builds one card request per message with a positive card id
 * and calls CardController.loadCards. Each loader callback, like the timeout, ends in
 * finishPreload. finishPreload lets only the first call per callback through: that call patches
 * the messages with BurnChatPatchUtils, cancels the timeout and delivers the messages via
 * onResult. clearCallbacks resets this record, and the same callback object can only be delivered
 * to again after it runs.
 */
package com.alibaba.android.dingtalkim.chat;

import com.alibaba.android.dingtalk.interactivecard.CardController;
import com.alibaba.android.dingtalk.interactivecard.CardLoadListener;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.android.dingtalkim.imtools.BurnChatPatchUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.models.ChatMsgListModel;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CardPreLoadUtil {
    private static final String TAG = "CardPreLoadUtil";
    private static final long preloadTimeoutMs = 200;
    /**
     * Records callbacks that have already been delivered to; put returns non-null for a repeat,
     * which is how finishPreload tells a second finish from the first.
     */
    private static final Map<ChatMsgListModel.DispatchableCancelableCallback, Boolean> finishedCallbacks = new ConcurrentHashMap();

    public static void preload2(List<Message> messages, ChatMsgListModel.DispatchableCancelableCallback callback, Conversation conversationInstance) {
        // Delivers the messages anyway if card loading takes longer than the timeout
        Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                CardPreLoadUtil.finishPreload(messages, callback, conversationInstance, this);
            }
        };
        MainLooperHandler.getInstance().postDelayed(timeoutTask, 200);
        doPreload(messages, callback, conversationInstance, timeoutTask);
    }

    private static void doPreload(final List<Message> messages, final ChatMsgListModel.DispatchableCancelableCallback callback, final Conversation conversationInstance, Runnable timeoutTask) {
        IMTraceUtils.trace(TAG, "card pre load");
        final List<CardRequestObject> cardRequests = buildCardRequests(messages);
        // With no card messages there is nothing to wait for, so the messages are delivered at
        // once and the pending timeout is cancelled.
        if (Lists.isEmpty(cardRequests)) {
            finishPreload(messages, callback, conversationInstance, timeoutTask);
            return;
        }
        IMTraceUtils.trace(TAG, "card pre load start. size=", Integer.valueOf(cardRequests.size()));
        long startTime = System.currentTimeMillis();
        final long time = startTime;
        final Runnable runnable = timeoutTask;
        // Each of the three listener callbacks below reports against this start, with statuses
        // memory, database and fail respectively, and then finishes.
        CardPreLoadMonitor.getInstance().markStart("message");
        CardController.loadCards(cardRequests, new CardLoadListener() {
            @Override
            public void onStart() {
                IMTraceUtils.trace(CardPreLoadUtil.TAG, "card pre load end from memory, cost time:", String.valueOf(System.currentTimeMillis() - time), ", size:", Integer.valueOf(cardRequests.size()));
                CardPreLoadMonitor.getInstance().reportPreload("message", CardPreLoadMonitor.memorySource, cardRequests.size());
                CardPreLoadUtil.finishPreload(messages, callback, conversationInstance, runnable);
            }

            @Override
            public void onSuccess() {
                IMTraceUtils.trace(CardPreLoadUtil.TAG, "card pre load end from db, cost time:", String.valueOf(System.currentTimeMillis() - time), ", size:", Integer.valueOf(cardRequests.size()));
                CardPreLoadMonitor.getInstance().reportPreload("message", "database", cardRequests.size());
                CardPreLoadUtil.finishPreload(messages, callback, conversationInstance, runnable);
            }

            @Override
            public void onError(String errorCode, String msg) {
                IMTraceUtils.trace(CardPreLoadUtil.TAG, "preload() error, code time:", errorCode, ", message:", msg);
                CardPreLoadMonitor.getInstance().reportPreload("message", CardPreLoadMonitor.failStatus, cardRequests.size());
                CardPreLoadUtil.finishPreload(messages, callback, conversationInstance, runnable);
            }
        });
    }

    /**
     * Returns null for a null list. Otherwise it returns a possibly empty list with one request
     * per card message, carrying the card id, the message id as a string and the business "im".
     * For example, three messages where only one is a card with id 55 give a single request.
     */
    private static List<CardRequestObject> buildCardRequests(List<Message> messages) {
        if (messages == null) {
            return null;
        }
        List<CardRequestObject> result = new ArrayList();
        for (Message msg : messages) {
            if (msg != null) {
                long cardId = 0;
                if (MessageUtils.isInteractiveCardMessage(msg) || MessageUtils.isCardMessage(msg)) {
                    // Both interactive card messages and plain card messages are read as
                    // InteractiveCardContent to get the card id.
                    cardId = ((MessageContent.InteractiveCardContent) msg.messageContent()).getCardId();
                }
                if (cardId > 0) {
                    result.add(CardRequestObject.createObject(cardId, String.valueOf(msg.messageId()), "im"));
                }
            }
        }
        return result;
    }

    private static void finishPreload(List<Message> messages, ChatMsgListModel.DispatchableCancelableCallback callback, Conversation conversationInstance, Runnable timeoutTask) {
        // With a null callback there is no deduplication, so the timeout and the loader both patch
        // the messages, and nothing is delivered.
        if (callback != null && finishedCallbacks.put(callback, Boolean.valueOf(true)) != null) {
            return;
        }
        BurnChatPatchUtils.patchMessages(conversationInstance, messages);
        if (callback != null) {
            if (timeoutTask != null) {
                MainLooperHandler.getInstance().removeCallbacks(timeoutTask);
            }
            callback.onResult(messages);
        }
    }

    public static void clearCallbacks() {
        finishedCallbacks.clear();
    }
}
