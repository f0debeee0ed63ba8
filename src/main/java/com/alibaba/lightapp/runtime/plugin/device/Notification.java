package com.alibaba.lightapp.runtime.plugin.device;

import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;

/**
 * The "Notification" JSBridge namespace of the light-app runtime. The app serves its actions in its
 * own subclass, over these methods; the methods here answer that the action is unsupported.
 */
public class Notification extends Plugin {
    public ActionResponse alert(ActionRequest request) {
        return unsupported(request);
    }

    public ActionResponse toast(ActionRequest request) {
        return unsupported(request);
    }
}
