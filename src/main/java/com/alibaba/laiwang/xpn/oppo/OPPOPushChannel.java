/*
 * Registers and unregisters the device with the OPPO push SDK (HeytapPushManager) through a
 * singleton channel. init initialises the SDK when allowed and then runs the base init. start
 * applies the gates of support, credentials, registration state, expiry or force, and login, then
 * calls register with one lazily created ICallBackResultService. That service's onRegister reports
 * timing from mStartTime and passes the register id to regDevice. Its onUnRegister resolves
 * mStopXpnCallback, which innerStopXpnLocal sets just before unRegister.
 */
package com.alibaba.laiwang.xpn.oppo;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.laiwang.alive.monitor.XpnMonitor;
import com.alibaba.laiwang.xpn.XpnMessageReceiver;
import com.alibaba.laiwang.xpn.XpnUtils;
import com.alibaba.laiwang.xpn.utils.AliveCallbackUtils;
import com.alibaba.laiwang.xpn.utils.AliveTraceUtils;
import com.alibaba.laiwang.xpn.utils.BasePushChannel;
import com.alibaba.laiwang.xpn.utils.RegState;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

public class OPPOPushChannel extends BasePushChannel {

    private static final String TAG = "OPPOPushChannel";
    /**
     * Created lazily by getInstance with double-checked locking; volatile, so no thread can see a
     * partly constructed instance.
     */
    private static volatile OPPOPushChannel sInstance;
    /**
     * Built once and reused; the same object receives both register and unregister results, so
     * stop results reach the caller through mStopXpnCallback.
     */
    private ICallBackResultService mPushCallback;
    /**
     * Set by innerStopXpnLocal, then read at call time by onUnRegister and cleared; a second stop
     * before a result arrives overwrites it.
     */
    private Callback<Void> mStopXpnCallback;
    /**
     * Shared uptime stamp set by start just before register; onRegister measures elapsed time from
     * it, so a later start replaces the baseline.
     */
    private long mStartTime;

    public static OPPOPushChannel getInstance() {
        if (sInstance == null) {
            synchronized (OPPOPushChannel.class) {
                if (sInstance == null) {
                    sInstance = new OPPOPushChannel();
                }
            }
        }

        return sInstance;
    }

    private OPPOPushChannel() {
    }

    @Override
    public synchronized void init(Context context) {
        if (XpnUtils.shouldInitOPPOPush(context)) {
            HeytapPushManager.init(context, true);
        }
        super.init(context);
    }

    /**
     * Register passes this object to the SDK; innerStopXpnLocal calls this method only to make
     * sure the object exists.
     */
    private ICallBackResultService getOrCreatePushCallback() {
        if (mPushCallback == null) {
            mPushCallback = new ICallBackResultService() {
                @Override
                public void onRegister(int responseCode, String registerID, String appPackage, String content) {
                    // responseCode 0 counts as success; any other value is reported as a failure,
                    // with the code as a string.
                    if (responseCode == 0) {
                        AliveTraceUtils.traceXpn(TAG, "reg oppo push succ");
                        XpnMonitor.reportStartXpnSuccess(getType(), registerID,
                                SystemClock.uptimeMillis() - mStartTime);
                        regDevice(registerID);
                    } else {
                        AliveTraceUtils.traceXpn(TAG, "reg oppo push fail, code:", responseCode);
                        XpnMonitor.reportStartXpnFail(getType(), String.valueOf(responseCode), "reg oppo push fail",
                            SystemClock.uptimeMillis() - mStartTime);
                    }


                }

                @Override
                public void onUnRegister(int responseCode, String appPackage, String content) {
                    // The field is read when the result arrives, so the wrapper from the latest
                    // innerStopXpnLocal is notified and then cleared.
                    if (responseCode == 0) {
                        AliveTraceUtils.traceXpn(TAG, "unreg oppo push succ");
                        AliveCallbackUtils.success(mStopXpnCallback);
                    } else {
                        AliveTraceUtils.traceXpn(TAG, "unreg oppo push fail:", responseCode);
                        AliveCallbackUtils.exception(mStopXpnCallback, String.valueOf(responseCode), "stop oppo push fail:" + responseCode);
                    }
                    mStopXpnCallback = null;
                }

                @Override
                public void onGetPushStatus(int code, int status) {
                    AliveTraceUtils.traceXpn(TAG, "onGetPushStatus, code:", code, ", status:", status);
                }

                @Override
                public void onGetNotificationStatus(int code, int status) {
                }

                @Override
                public void onError(int errorCode, String registerId, String appPackage, String content) {
                    // Errors are only logged; neither the start report nor mStopXpnCallback is
                    // resolved here.
                    AliveTraceUtils.traceXpn(TAG, " oppo push ICallBackResultService onError:", String.valueOf(errorCode), registerId);
                }

                @Override
                public void onSetPushTime(int code, String result) {
                }
            };
        }
        return mPushCallback;
    }

    @Override
    public synchronized void start(final String appId, final String appKey, XpnMessageReceiver receiver,
                                   boolean isForceStart) {
        boolean isEnabled = isEnabled(mContext);
        AliveTraceUtils.infoOnce("[TAG] XPN", "oppo push start enable:", isEnabled);

        if (!isEnabled) {
            return;
        }

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            AliveTraceUtils.errorOnce("[TAG] XPN", "[XPN] cancel start oppo push\uff0cappId or appKey is empty");
            return;
        }

        // Credentials are not saved here, only passed to register; innerStopXpnLocal does not need
        // them because unRegister takes no arguments.
        mReceiver = receiver;
        // If the state is already registered or rejected, only the receiver is updated and
        // registration is skipped, even when isForceStart is true.
        if (mState == RegState.SUCCESS || mState == RegState.REJECT) {
            return;
        }

        boolean isExpired = isExpired();
        boolean isLogin = AuthService.getInstance().isLogin();
        if (!isLogin) {
            XpnMonitor.reportStartXpnFailByAuthNotLogin(getType());
        }

        AliveTraceUtils.infoOnce("OPPOPushChannel", "[XPN] start oppo push, expired:", isExpired
            , ", forceRegister:", isForceStart, ", login:", isLogin);

        // Registration needs expiry or force, plus login; otherwise the method ends after the
        // trace.
        if (isExpired || isForceStart) {
            if (isLogin) {
                // Kept in a field rather than a local because the shared result service reads it
                // when onRegister fires.
                mStartTime = SystemClock.uptimeMillis();
                try {
                    HeytapPushManager.register(mContext, appId, appKey, getOrCreatePushCallback());
                } catch (Throwable t) {
                    AliveTraceUtils.traceXpn(TAG, "reg oppo push exception:", t);
                    XpnMonitor.reportStartXpnFailByException(getType(), t, SystemClock.uptimeMillis() - mStartTime);
                }
            }
        }
    }

    @Override
    public void innerStopXpnLocal(final Callback<Void> inOutCallback) {
        // Makes sure the result service exists; HeytapPushManager.unRegister takes no callback
        // argument.
        getOrCreatePushCallback();
        try {
            // Assigned before unRegister so onUnRegister can find it; it reports to the monitor
            // before notifying the caller.
            mStopXpnCallback = new Callback<Void>() {
                @Override
                public void onSuccess(Void v) {
                    AliveTraceUtils.traceXpn(TAG, "unreg oppo push success");
                    XpnMonitor.reportStopXpnSuccess(getType());
                    AliveCallbackUtils.success(inOutCallback);
                }

                @Override
                public void onProgress(Void v, int progress) {
                }

                @Override
                public void onException(String code, String reason) {
                    AliveTraceUtils.traceXpn(TAG, "unreg oppo push exception, code, ", code, ", reason:", reason);
                    XpnMonitor.reportStopXpnFail(getType(), code, reason);
                    AliveCallbackUtils.exception(inOutCallback, code, reason);
                }
            };
            HeytapPushManager.unRegister();
        } catch (Throwable t) {
            AliveTraceUtils.traceXpn(TAG, "unreg oppo push exception:", t);
            XpnMonitor.reportStopXpnFailByException(getType(), t);
            AliveCallbackUtils.exception(inOutCallback, t);
        }
    }

    @Override
    public boolean isEnabled(Context context) {
        return XpnUtils.isSupportOPPOPush(context);
    }

    @Override
    public void unbindDevice() {
        // When isNeedUnbind is false, the method only logs and returns.
        if (!isNeedUnbind()) {
            AliveTraceUtils.infoOnce("[TAG] XPN", "OppoPushChannel no bind");
            return;
        }

        boolean isLogin = AuthService.getInstance().isLogin();
        AliveTraceUtils.infoOnce("[TAG] XPN", "oppo push start unbind, login:", isLogin);
        // Only a logged-out user triggers the local stop; for a logged-in user the method just
        // logs.
        if (!isLogin) {
            stopXpnLocal();
        }
    }

    @Override
    public int getType() {
        // Fixed channel id passed to every XpnMonitor report this class makes.
        return 16;
    }
}
