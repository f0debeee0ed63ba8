/*
 * Registers and unregisters the app with the MIUI push service and reports each outcome to
 * monitoring. One shared instance holds the pending start and stop callbacks. start and
 * innerStopXpnLocal store a callback just before asking MiPushClient to act. XiaomiPushReceiver
 * later fetches the matching callback when the service reports the command result, invokes it and
 * resets it. Registration needs a supported device, a non-empty app id and key, and a logged-in
 * user, and it runs only when the channel is not already registered and the registration has
 * expired or is forced. Unbinding stops push locally only when a bind exists and the user is
 * logged out.
 */
package com.alibaba.laiwang.xpn.xiaomi;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.laiwang.alive.monitor.XpnMonitor;
import com.alibaba.laiwang.xpn.XpnMessageReceiver;
import com.alibaba.laiwang.xpn.XpnUtils;
import com.alibaba.laiwang.xpn.utils.AliveCallbackUtils;
import com.alibaba.laiwang.xpn.utils.AliveTraceUtils;
import com.alibaba.laiwang.xpn.utils.BasePushChannel;
import com.alibaba.laiwang.xpn.utils.RegState;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.xiaomi.mipush.sdk.MiPushClient;

public class XiaomiPushChannel extends BasePushChannel {

    private static final String TAG = "XiaomiPush";

    /**
     * Volatile so that the double-checked lazy creation in getInstance hands other threads a fully
     * built instance. The receiver reaches the shared callbacks through this instance.
     */
    private volatile static XiaomiPushChannel sInstance = null;

    public static XiaomiPushChannel getInstance() {
        if (sInstance == null) {
            synchronized (XiaomiPushChannel.class) {
                if (sInstance == null) {
                    sInstance = new XiaomiPushChannel();
                }
            }
        }
        return sInstance;
    }

    private XiaomiPushChannel() {
    }


    /**
     * start sets this before registerPush, and the receiver reads and then clears it when the
     * register result arrives. Its start time is captured when start builds it.
     */
    private Callback<Void> mStartXpnCallback;

    private Callback<Void> mStopXpnCallback;

    @Override
    public synchronized void start(String appId, String appKey, XpnMessageReceiver receiver, boolean forceRegister) {
        boolean enable = isEnabled(mContext);
        AliveTraceUtils.infoOnce(TAG, "xiaomi push start enable:", enable);
        if (!enable) {
            return;
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return;
        }
        // The receiver is saved even when already registered, so later messages go to the newest
        // receiver. The early returns above for a disabled channel or an empty id or key keep the
        // old one.
        mReceiver = receiver;
        // mState is inherited; a channel that is already registered is not registered again.
        if (mState == RegState.SUCCESS) {
            return;
        }
        boolean isExpired = isExpired();
        boolean login = AuthService.getInstance().isLogin();
        if (!login) {
            XpnMonitor.reportStartXpnFailByAuthNotLogin(getType());
        }
        AliveTraceUtils.infoOnce(TAG, "[XPN] start mi push expired:", isExpired, ", forceRegister:", forceRegister, ", login:", login);
        // When not logged in, the failure is reported above and nothing is registered, even if
        // forceRegister is true.
        if ((isExpired || forceRegister) && login) {
            if (XpnUtils.isDebug()) {
                Log.d(TAG, "start reg mi push");
            }
            // uptimeMillis is monotonic, so the durations in the reports are not affected by
            // wall-clock changes.
            final long startTime = SystemClock.uptimeMillis();
            try {
                // Must be stored before registerPush, because the result comes back asynchronously
                // through XiaomiPushReceiver, which looks it up on the singleton.
                mStartXpnCallback = new Callback<Void>() {
                    @Override
                    public void onSuccess(Void v) {
                        AliveTraceUtils.traceXpn(TAG, "reg mi push success");
                        XpnMonitor.reportStartXpnSuccess(getType(), SystemClock.uptimeMillis() - startTime);
                    }

                    @Override
                    public void onException(String code, String msg) {
                        AliveTraceUtils.traceXpn(TAG, "reg mi push exception, code:", code, ", reason:", msg);
                        XpnMonitor.reportStartXpnFail(getType(), code, msg, SystemClock.uptimeMillis() - startTime);
                    }

                    @Override
                    public void onProgress(Void data, int progress) {
                    }
                };
                MiPushClient.registerPush(mContext, appId, appKey);
            } catch (Throwable e) {
                AliveTraceUtils.traceXpn(TAG, "reg mi push exception:", e);
                XpnMonitor.reportStartXpnFailByException(getType(), e, SystemClock.uptimeMillis() - startTime);
            }
        }
    }

    @Override
    public void innerStopXpnLocal(final Callback<Void> callback) {
        try {
            // Wraps the caller's callback so that the monitor report is made before the caller is
            // told. The receiver invokes this wrapper on the "unregister" result.
            mStopXpnCallback = new Callback<Void>() {
                @Override
                public void onSuccess(Void v) {
                    AliveTraceUtils.traceXpn(TAG, "unreg mi push success");
                    XpnMonitor.reportStopXpnSuccess(getType());
                    AliveCallbackUtils.success(callback);
                }

                @Override
                public void onException(String code, String msg) {
                    AliveTraceUtils.traceXpn(TAG, "unreg mi push exception, code:", code, ", reason:", msg);
                    XpnMonitor.reportStopXpnFail(getType(), code, msg);
                    AliveCallbackUtils.exception(callback, code, msg);
                }

                @Override
                public void onProgress(Void data, int progress) {
                }
            };
            MiPushClient.unregisterPush(mContext);
        } catch (Throwable e) {
            AliveTraceUtils.traceXpn(TAG, "unreg mi push exception:", e);
            XpnMonitor.reportStopXpnFailByException(getType(), e);
            // Cleared because the caller gets the exception directly below, so a later unregister
            // result in the receiver finds no wrapper to complete.
            mStopXpnCallback = null;
            // The exception's simple class name becomes the error code, and its message becomes
            // the reason.
            AliveCallbackUtils.exception(callback, e.getClass().getSimpleName(), e.getMessage());
        }
    }

    @Override
    public int getType() {
        // The channel type value passed to every XpnMonitor report from this channel.
        return 1;
    }

    @Override
    public boolean isEnabled(Context context) {
        return XpnUtils.isSupportMIUIPush(context);
    }

    @Override
    public void unbindDevice() {
        if (!isNeedUnbind()) {
            AliveTraceUtils.infoOnce(TAG, "MiPushChannel no bind");
            return;
        }

        boolean isLogin = AuthService.getInstance().isLogin();
        AliveTraceUtils.infoOnce(TAG, "mi push start unbind, login:", isLogin);
        // When the user is logged in, nothing is stopped here.
        if (!isLogin) {
            stopXpnLocal();
        }
    }

    public Callback<Void> getStartXpnCallback() {
        return mStartXpnCallback;
    }

    public void resetStartXpnCallback() {
        mStartXpnCallback = null;
    }

    public Callback<Void> getStopXpnCallback() {
        return mStopXpnCallback;
    }

    public void resetStopXpnCallback() {
        mStopXpnCallback = null;
    }

}
