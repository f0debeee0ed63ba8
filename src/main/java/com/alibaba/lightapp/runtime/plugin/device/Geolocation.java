package com.alibaba.lightapp.runtime.plugin.device;

import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;

/**
 * The "Geolocation" JSBridge namespace of the light-app runtime. The app serves its actions in its
 * own subclass, over these methods; the methods here answer that the action is unsupported.
 */
public class Geolocation extends Plugin {
    public ActionResponse checkService(ActionRequest request) {
        return unsupported(request);
    }

    public ActionResponse isEnabled(ActionRequest request) {
        return unsupported(request);
    }
}
