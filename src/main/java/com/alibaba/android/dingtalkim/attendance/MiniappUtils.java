/*
 * Asks the light-app runtime for a mini-app instance, passing the given appId, and if one is
 * returned, starts initializing the requested page with the listener receiving its callbacks.
 */
package com.alibaba.android.dingtalkim.attendance;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.lightapp.runtime.miniapp.IMiniAppInstance;
import com.alibaba.lightapp.runtime.miniapp.IMiniPageInstanceInitListener;

class MiniappUtils {
    private static final String logTag = "MiniappUtils";

    public static final String appIdKey = "appId";

    public static final String pageKey = "page";

    public static void openMiniApp(Context context, String appId, String page, final IMiniPageInstanceInitListener listener) {
        Bundle initParams = new Bundle();
        initParams.putString(appIdKey, appId);
        // The same bundle, holding only appId, goes to both the instance lookup and the page init.
        // When the runtime returns null, nothing happens and the listener is never called.
        IMiniAppInstance miniAppInstance = LightAppRuntimeReverseInterface.getInterfaceImpl().getMiniAppInstance(context, initParams);
        if (miniAppInstance != null) {
            miniAppInstance.initPageInstance(context, page, initParams, listener);
        }
    }
}
