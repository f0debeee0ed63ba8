package com.alibaba.lightapp.runtime.nav;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;

/**
 * Opens pages from the light-app runtime through the app's registered runtime interface.
 */
public final class RuntimeNavigator {

    private RuntimeNavigator() {
    }

    /** Opens the page named by the bundle's "url" in the common web container. */
    public static void open(Context context, Bundle args) {
        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(context, args);
    }
}
