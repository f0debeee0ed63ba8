package com.alibaba.lightapp.runtime.plugin.biz;

import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;

/**
 * The "Chat" JSBridge namespace of the light-app runtime. The app serves its actions in its
 * own subclass, over these methods; the methods here answer that the action is unsupported.
 */
public class Chat extends Plugin {
    public ActionResponse openSingleChat(ActionRequest request) {
        return unsupported(request);
    }

    public ActionResponse chooseConversation(ActionRequest request) {
        return unsupported(request);
    }

    public ActionResponse chooseConversationByCorpId(ActionRequest request) {
        return unsupported(request);
    }
}
