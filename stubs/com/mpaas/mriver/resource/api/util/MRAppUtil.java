// Stand-in for the maker's Mriver MRAppUtil: the application context
package com.mpaas.mriver.resource.api.util;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class MRAppUtil {
    public static Context getAppContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }
}
