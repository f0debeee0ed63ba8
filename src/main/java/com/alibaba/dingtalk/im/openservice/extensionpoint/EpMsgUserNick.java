package com.alibaba.dingtalk.im.openservice.extensionpoint;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.dingtalk.im.openservice.model.Message;

/**
 * customer the name of user.
 */
public interface EpMsgUserNick {
    /**
     * load the username in background by uid.
     */
    void loadNick(Message message, String uid, ApiCallback<String> resultCallback);
}
