// Stand-in for the unserved Meizu push SDK (a push service that can't be had): no push service answers here, so
// register and unregister are reported to the app's MzPushMessageReceiver as failed
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;

public final class PushManager {

    private PushManager() {
    }

    public static void register(Context context, String appId, String appKey) {
        sendStatus(context, MzPushMessageReceiver.METHOD_REGISTER_STATUS);
    }

    public static void unRegister(Context context, String appId, String appKey) {
        sendStatus(context, MzPushMessageReceiver.METHOD_UNREGISTER_STATUS);
    }

    private static void sendStatus(Context context, String method) {
        context.sendBroadcast(new Intent(MzPushMessageReceiver.ACTION_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(MzPushMessageReceiver.EXTRA_METHOD, method)
                .putExtra(MzPushMessageReceiver.EXTRA_CODE, BasicPushStatus.SERVICE_UNAVAILABLE_CODE)
                .putExtra(MzPushMessageReceiver.EXTRA_MESSAGE, "push service unavailable"));
    }
}
