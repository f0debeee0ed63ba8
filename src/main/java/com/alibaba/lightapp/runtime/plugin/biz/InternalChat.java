package com.alibaba.lightapp.runtime.plugin.biz;

import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;

/**
 * The "InternalChat" JSBridge namespace of the light-app runtime. The app serves its actions in its
 * own subclass, over these methods; the methods here answer that the action is unsupported.
 */
public class InternalChat extends Plugin {
    protected static final String TAG = "InternalChat";

    public ActionResponse getCurrentOpenId(ActionRequest request) {
        return unsupported(request);
    }

    public ActionResponse sendMultiMsges(ActionRequest request) {
        return unsupported(request);
    }

    public ActionResponse pickGroupConversation(ActionRequest request) {
        return unsupported(request);
    }

    public ActionResponse toConversation(ActionRequest request) {
        return unsupported(request);
    }

    public ActionResponse joinGroupByBizType(ActionRequest request) {
        return unsupported(request);
    }
}
