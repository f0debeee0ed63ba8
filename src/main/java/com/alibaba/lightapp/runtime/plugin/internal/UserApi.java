package com.alibaba.lightapp.runtime.plugin.internal;

import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;

/**
 * The "UserApi" JSBridge namespace of the light-app runtime. The app serves its actions in its
 * own subclass, over these methods; the methods here answer that the action is unsupported.
 */
public class UserApi extends Plugin {
    protected static final String TAG = "UserApi";

    public ActionResponse getCurrentUserInfo(ActionRequest request) {
        return unsupported(request);
    }
}
