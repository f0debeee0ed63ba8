// Stand-in for the unserved vivo push SDK (a push service that can't be had): no push service
// answers here, so turning push on or off reports STATE_SERVICE_UNAVAILABLE to the listener, and
// there is no registration id
package com.vivo.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class PushClient {

    /** The stand-in's state when no push service answers. */
    public static final int STATE_SERVICE_UNAVAILABLE = 1003;

    private static volatile PushClient sInstance;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private PushClient() {
    }

    public static PushClient getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PushClient.class) {
                if (sInstance == null) {
                    sInstance = new PushClient();
                }
            }
        }
        return sInstance;
    }

    public void initialize() {
    }

    public void turnOnPush(final IPushActionListener listener) {
        if (listener != null) {
            HANDLER.post(() -> listener.onStateChanged(STATE_SERVICE_UNAVAILABLE));
        }
    }

    public void turnOffPush(final IPushActionListener listener) {
        if (listener != null) {
            HANDLER.post(() -> listener.onStateChanged(STATE_SERVICE_UNAVAILABLE));
        }
    }

    /** Null: no push service gave one. */
    public String getRegId() {
        return null;
    }
}
