// Stand-in for the unserved Heytap (OPPO) push SDK (a push service that can't be had): no push service answers here,
// so register and unregister report ERROR_SERVICE_UNAVAILABLE to the callback
package com.heytap.msp.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

public final class HeytapPushManager {

    /** The stand-in's response code when no push service answers. */
    public static final int ERROR_SERVICE_UNAVAILABLE = -2;
    private static final String UNAVAILABLE = "push service unavailable";

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Context appContext;
    private static ICallBackResultService callback;

    private HeytapPushManager() {
    }

    public static void init(Context context, boolean debug) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void register(Context context, String appKey, String appSecret, final ICallBackResultService resultService) {
        callback = resultService;
        final String appPackage = context.getPackageName();
        if (resultService != null) {
            HANDLER.post(() -> resultService.onRegister(ERROR_SERVICE_UNAVAILABLE, null, appPackage, UNAVAILABLE));
        }
    }

    public static void unRegister() {
        final ICallBackResultService resultService = callback;
        final String appPackage = appContext == null ? null : appContext.getPackageName();
        if (resultService != null) {
            HANDLER.post(() -> resultService.onUnRegister(ERROR_SERVICE_UNAVAILABLE, appPackage, UNAVAILABLE));
        }
    }
}
