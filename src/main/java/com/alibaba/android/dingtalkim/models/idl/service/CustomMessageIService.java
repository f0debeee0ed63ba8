package com.alibaba.android.dingtalkim.models.idl.service;

import com.selrovel.idl.client.RequestHandler;

import java.util.List;

/** The server's custom (template) messages: sending a batch, marking one read and revoking one. */
public interface CustomMessageIService {

    void getCustomMessage(String templateId, String activityId, List<String> receiverIdList, RequestHandler<String> handler);

    void sendTemplateMessage(String cid, String readType, RequestHandler<Boolean> handler);

    void updateMessageBubble(long customMessageId, String cid, RequestHandler<Boolean> handler);
}
