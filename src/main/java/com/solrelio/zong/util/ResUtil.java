package com.solrelio.zong.util;

import android.content.Context;

/**
 * 资源工具：holds the application context that VVClient.init hands in
 */
public class ResUtil {
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }
}
