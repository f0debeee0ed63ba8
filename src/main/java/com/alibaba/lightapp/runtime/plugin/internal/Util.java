package com.alibaba.lightapp.runtime.plugin.internal;

import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;

/**
 * The "Util" JSBridge namespace of the light-app runtime. The app serves its actions in its
 * own subclass, over these methods; the methods here answer that the action is unsupported.
 */
public class Util extends Plugin {
    public ActionResponse getCorpIdByOrgId(ActionRequest request) {
        return unsupported(request);
    }

    public ActionResponse getOrgIdByCorpId(ActionRequest request) {
        return unsupported(request);
    }

    public ActionResponse graySwitchLemon(ActionRequest request) {
        return unsupported(request);
    }

    public ActionResponse getDevEnv(ActionRequest request) {
        return unsupported(request);
    }
}
