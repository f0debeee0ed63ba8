package com.alibaba.lightapp.runtime.plugin.device;

import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;

/**
 * The "Base" JSBridge namespace of the light-app runtime. The app serves its actions in its
 * own subclass, over these methods; the methods here answer that the action is unsupported.
 */
public class Base extends Plugin {
    public ActionResponse getUUID(ActionRequest request) {
        return unsupported(request);
    }
}
