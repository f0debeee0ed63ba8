package com.alibaba.lightapp.runtime.plugin.internal;

import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;

/**
 * The "Request" JSBridge namespace of the light-app runtime. The app serves its actions in its
 * own subclass, over these methods; the methods here answer that the action is unsupported.
 */
public class Request extends Plugin {
    public ActionResponse lwp(ActionRequest request) {
        return unsupported(request);
    }
}
