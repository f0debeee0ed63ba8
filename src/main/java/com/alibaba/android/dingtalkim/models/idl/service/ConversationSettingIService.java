package com.alibaba.android.dingtalkim.models.idl.service;

import com.selrovel.idl.client.RequestHandler;

/** The server's per-conversation settings of the current user. */
public interface ConversationSettingIService {

    void updateSetting(String cid, String key, String value, RequestHandler<Void> handler);
}
