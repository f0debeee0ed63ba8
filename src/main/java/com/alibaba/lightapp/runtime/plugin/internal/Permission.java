package com.alibaba.lightapp.runtime.plugin.internal;

import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;

/**
 * The "Permission" JSBridge namespace of the light-app runtime. The app serves its actions in its
 * own subclass, over these methods; the methods here answer that the action is unsupported.
 */
public class Permission extends Plugin {
    public ActionResponse hasSelfPermissions(ActionRequest request) {
        return unsupported(request);
    }

    public ActionResponse requestPermissions(ActionRequest request) {
        return unsupported(request);
    }
}
