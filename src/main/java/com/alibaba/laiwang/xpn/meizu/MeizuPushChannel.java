/*
 * Registers and unregisters the device with the Meizu push SDK through one process-wide channel
 * object. start checks device support, non-empty credentials, the inherited registration state,
 * expiry, the force flag and login. It then stores a callback in mStartXpnCallback and calls
 * PushManager.register. The result arrives later in MeizuPushReceiver, which fetches that callback
 * through getStartXpnCallback, invokes it and clears it. innerStopXpnLocal uses the same handoff
 * with mStopXpnCallback and PushManager.unRegister, and falls back to the credentials that start
 * saved in preferences.
 */
package com.alibaba.laiwang.xpn.meizu;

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
import com.meizu.cloud.pushsdk.PushManager;

public class MeizuPushChannel extends BasePushChannel {
    private static final String TAG = "MeizuPushChannel";
    /**
     * Created lazily by getInstance with double-checked locking; volatile, so no thread can see a
     * partly constructed instance.
     */
    private static volatile MeizuPushChannel sInstance;
    /**
     * Set by start just before PushManager.register and read by
     * MeizuPushReceiver.onRegisterStatus, which invokes it and clears it through
     * resetStartXpnCallback.
     */
    private Callback<Void> mStartXpnCallback;
    /**
     * Set by innerStopXpnLocal just before PushManager.unRegister;
     * MeizuPushReceiver.onUnRegisterStatus invokes it and clears it through resetStopXpnCallback.
     */
    private Callback<Void> mStopXpnCallback;

    public static MeizuPushChannel getInstance() {
        if (sInstance == null) {
            synchronized (MeizuPushChannel.class) {
                if (sInstance == null) {
                    sInstance = new MeizuPushChannel();
                }
            }
        }

        return sInstance;
    }

    private MeizuPushChannel() {
    }

    @Override
    public int getType() {
        // Fixed channel id passed to every XpnMonitor report this class makes.
        return 64;
    }

    /**
     * Synchronized on the singleton, so concurrent start calls run one at a time.
     */
    @Override
    public synchronized void start(final String appId, final String appKey, XpnMessageReceiver receiver,
                                   boolean isForceStart) {
        boolean isEnabled = isEnabled(mContext);
        AliveTraceUtils.infoOnce("[TAG] XPN", "meizu push start enable:", isEnabled);
        if (!isEnabled) {
            return;
        }

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            AliveTraceUtils.errorOnce("[TAG] XPN", "[XPN] cancel start meizu push\uff0cappId or appKey is empty");
            return;
        }

        // Credentials are saved before the state check, so innerStopXpnLocal can find them even
        // when no new registration is attempted.
        saveParams(appId, appKey);
        mReceiver = receiver;
        // If the state is already registered or rejected, only the receiver is updated and
        // registration is skipped, even when isForceStart is true.
        if (mState == RegState.SUCCESS || mState == RegState.REJECT) {
            return;
        }

        boolean isExpired = isExpired();
        boolean isLogin = AuthService.getInstance().isLogin();
        // Missing login is reported here but only blocks the register call below; the credentials
        // and receiver are already stored.
        if (!isLogin) {
            XpnMonitor.reportStartXpnFailByAuthNotLogin(getType());
        }

        AliveTraceUtils.infoOnce("[TAG] XPN", "[XPN] start meizu push, expired:", isExpired
            , ", forceRegister:", isForceStart, ", login:", isLogin);
        // Registration needs expiry or force, plus login. For example, expired=false, force=true
        // and login=true registers, while expired=true and login=false returns without calling the
        // SDK.
        if (isExpired || isForceStart) {
            if (isLogin) {
                // Captured by both callback branches, so success and failure each report the
                // uptime elapsed since this point.
                final long startTime = SystemClock.uptimeMillis();
                try {
                    // Assigned before register so the receiver finds it when onRegisterStatus
                    // arrives; it only logs and reports to the monitor.
                    mStartXpnCallback = new Callback<Void>() {
                        @Override
                        public void onSuccess(Void v) {
                            AliveTraceUtils.traceXpn(TAG, "reg meizu push success");
                            XpnMonitor.reportStartXpnSuccess(getType(), SystemClock.uptimeMillis() - startTime);
                        }

                        @Override
                        public void onProgress(Void v, int progress) {
                        }

                        @Override
                        public void onException(String code, String reason) {
                            AliveTraceUtils.traceXpn(TAG, "reg meizu push exception, code:", code, ", reason:", reason);
                            XpnMonitor.reportStartXpnFail(getType(), code, reason, SystemClock.uptimeMillis() - startTime);
                        }
                    };
                    PushManager.register(mContext, appId, appKey);
                } catch (Exception e) {
                    AliveTraceUtils.traceXpn(TAG, "reg meizu push exception:", e.getMessage());
                    XpnMonitor.reportStartXpnFailByException(getType(), e, SystemClock.uptimeMillis() - startTime);
                }
            }
        }
    }

    /**
     * Writes the credentials both to preferences under fixed keys and through
     * saveAppId/saveAppKey, giving innerStopXpnLocal two sources to read from.
     */
    private void saveParams(String appId, String appKey) {
        mPrefsTools.setString("xpn_key_appid", appId);
        mPrefsTools.setString("xpn_key_appkey", appKey);

        saveAppId(appId);
        saveAppKey(appKey);
    }

    @Override
    public void unbindDevice() {
        // no need to do
    }

    @Override
    public void innerStopXpnLocal(final Callback<Void> callback) {
        // getAppId/getAppKey are preferred and the preference copies written by saveParams are the
        // fallback; both may be empty if start never got valid credentials.
        String appId = getAppId();
        if (TextUtils.isEmpty(appId)) {
            appId = mPrefsTools.getString("xpn_key_appid", null);
        }
        String appKey = getAppKey();
        if (TextUtils.isEmpty(appKey)) {
            appKey = mPrefsTools.getString("xpn_key_appkey", null);
        }

        AliveTraceUtils.traceXpn(TAG, "unreg meizu push appId:", appId, ", appKey:", appKey);
        try {
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                // Wraps the caller's callback so the monitor is told before the caller is
                // notified; MeizuPushReceiver.onUnRegisterStatus invokes it and then clears it.
                mStopXpnCallback = new Callback<Void>() {
                    @Override
                    public void onSuccess(Void v) {
                        // unregister success callback
                        AliveTraceUtils.traceXpn(TAG, "unreg meizu push success");
                        XpnMonitor.reportStopXpnSuccess(getType());
                        AliveCallbackUtils.success(callback);
                    }

                    @Override
                    public void onProgress(Void v, int progress) {
                    }

                    @Override
                    public void onException(String code, String reason) {
                        // unregister error callback
                        AliveTraceUtils.traceXpn(TAG, "unreg meizu push exception, code:", code, ", reason:", reason);
                        XpnMonitor.reportStopXpnFail(getType(), code, reason);
                        AliveCallbackUtils.exception(callback, code, reason);
                    }
                };
                PushManager.unRegister(mContext, appId, appKey);
            } else {
                // Without both keys nothing is unregistered, and the failure goes to the
                // monitor and to the caller's callback.
                XpnMonitor.reportStopXpnFail(getType(), "appId or appKey null",
                    "appId or appKey null");
                AliveCallbackUtils.exception(callback, "appId or appKey null", "appId or appKey null");
            }
        } catch (Exception e) {
            AliveTraceUtils.traceXpn(TAG, "unreg meizu push exception:", e.getMessage());
            XpnMonitor.reportStopXpnFailByException(getType(), e);
            AliveCallbackUtils.exception(callback, "unreg meizu push exception", e.getMessage());
        }
    }

    @Override
    public boolean isEnabled(Context context) {
        return XpnUtils.isSupportMeizuPush(context);
    }

    /**
     * Returns null when no registration is pending or the receiver has already cleared the
     * callback.
     */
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
