package com.alibaba.android.dingtalkim.chat.svcgrp;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.ISupplyListener;
import com.alibaba.android.dingtalkim.base.IMBaseConsts;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * The service-group actions on an answer in the chat: the recommended answer's page, the "not
 * solved" feedback and the ticket page, each as the answer message's extension names it.
 */
public final class SvcGrpPresenter {

    /** No service-group actions on the message. */
    public static final int ROLE_NONE = 0;
    /** The message is an answer in a service group that offers the user actions. */
    public static final int ROLE_ANSWER = 1;

    private SvcGrpPresenter() {
    }

    public static int getSvcRole(Message message) {
        if (message == null || !ConversationUtils.isServiceGroup(message.conversation())) {
            return ROLE_NONE;
        }
        boolean hasAction = !TextUtils.isEmpty(message.extension(IMBaseConsts.SVC_GRP_RECOMMEND_ANSWER_URL_KEY))
                || "true".equals(message.extension(IMBaseConsts.SVC_GRP_HAS_ANSWER))
                || "true".equals(message.extension(IMBaseConsts.SVC_GRP_SHOW_TICKET_BTN_KEY));
        return hasAction ? ROLE_ANSWER : ROLE_NONE;
    }

    public static void checkAnswer(Activity activity, Message message) {
        open(activity, message, message == null ? null : message.extension(IMBaseConsts.SVC_GRP_RECOMMEND_ANSWER_URL_KEY));
    }

    /**
     * "Not solved": the answer is marked in the user's own extension of the message (the button
     * stays disabled from then on) and the listener is told.
     */
    public static void feedback(Activity activity, Message message, ISupplyListener<Void> listener) {
        if (message == null) {
            return;
        }
        message.updatePrivateExtension(IMBaseConsts.SVC_GRP_PROBLEM_FEEDBACK, "true");
        if (listener != null) {
            listener.onGetResult(null);
        }
    }

    public static void createTicket(Activity activity, Message message) {
        open(activity, message, message == null ? null : message.extension(IMBaseConsts.SVC_GRP_TICKET_URL_KEY));
    }

    /** Opens the page with the conversation and the message added as query parameters. */
    private static void open(Activity activity, Message message, String url) {
        if (activity == null || message == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Conversation conversation = message.conversation();
        if (conversation != null) {
            builder.appendQueryParameter("cid", conversation.conversationId());
        }
        builder.appendQueryParameter("msgId", String.valueOf(message.messageId()));
        DoraemonTools.getNavigator(activity).to(builder.build().toString());
    }
}
