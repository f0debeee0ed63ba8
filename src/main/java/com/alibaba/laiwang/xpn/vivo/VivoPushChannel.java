package com.alibaba.laiwang.xpn.vivo;

import android.content.Context;
import android.os.SystemClock;

import com.alibaba.laiwang.alive.monitor.XpnMonitor;
import com.alibaba.laiwang.xpn.XpnMessageReceiver;
import com.alibaba.laiwang.xpn.XpnUtils;
import com.alibaba.laiwang.xpn.utils.AliveCallbackUtils;
import com.alibaba.laiwang.xpn.utils.AliveTraceUtils;
import com.alibaba.laiwang.xpn.utils.BasePushChannel;
import com.alibaba.laiwang.xpn.utils.RegState;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

/**
 * Singleton channel for vivo push. The vivo SDK reads its app id and key from the manifest, so
 * start needs none; turning push on gives the registration id that is bound to the device.
 */
public class VivoPushChannel extends BasePushChannel {

    private static final String TAG = "VivoPushChannel";
    private static volatile VivoPushChannel sInstance;
    /** Set just before turning push on; the result measures elapsed uptime from it. */
    private long mStartTime;

    public static VivoPushChannel getInstance() {
        if (sInstance == null) {
            synchronized (VivoPushChannel.class) {
                if (sInstance == null) {
                    sInstance = new VivoPushChannel();
                }
            }
        }
        return sInstance;
    }

    private VivoPushChannel() {
    }

    @Override
    public synchronized void init(Context context) {
        if (isEnabled(context)) {
            PushClient.getInstance(context).initialize();
        }
        super.init(context);
    }

    @Override
    public synchronized void start(String appId, String appKey, XpnMessageReceiver receiver, boolean isForceStart) {
        boolean isEnabled = isEnabled(mContext);
        AliveTraceUtils.infoOnce("[TAG] XPN", "vivo push start enable:", isEnabled);
        if (!isEnabled) {
            return;
        }

        mReceiver = receiver;
        if (mState == RegState.SUCCESS || mState == RegState.REJECT) {
            return;
        }

        boolean isExpired = isExpired();
        boolean isLogin = AuthService.getInstance().isLogin();
        if (!isLogin) {
            XpnMonitor.reportStartXpnFailByAuthNotLogin(getType());
        }
        AliveTraceUtils.infoOnce(TAG, "[XPN] start vivo push, expired:", isExpired,
                ", forceRegister:", isForceStart, ", login:", isLogin);

        if ((isExpired || isForceStart) && isLogin) {
            mStartTime = SystemClock.uptimeMillis();
            try {
                final PushClient client = PushClient.getInstance(mContext);
                client.turnOnPush(new IPushActionListener() {
                    @Override
                    public void onStateChanged(int state) {
                        String regId = client.getRegId();
                        // Success needs state 0 and a registration id to bind.
                        if (state == 0 && regId != null && !regId.isEmpty()) {
                            AliveTraceUtils.traceXpn(TAG, "reg vivo push succ");
                            XpnMonitor.reportStartXpnSuccess(getType(), regId, SystemClock.uptimeMillis() - mStartTime);
                            regDevice(regId);
                        } else {
                            AliveTraceUtils.traceXpn(TAG, "reg vivo push fail, state:", state);
                            XpnMonitor.reportStartXpnFail(getType(), String.valueOf(state), "reg vivo push fail",
                                    SystemClock.uptimeMillis() - mStartTime);
                        }
                    }
                });
            } catch (Throwable t) {
                AliveTraceUtils.traceXpn(TAG, "reg vivo push exception:", t);
                XpnMonitor.reportStartXpnFailByException(getType(), t, SystemClock.uptimeMillis() - mStartTime);
            }
        }
    }

    @Override
    public void innerStopXpnLocal(final Callback<Void> inOutCallback) {
        try {
            PushClient.getInstance(mContext).turnOffPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    if (state == 0) {
                        AliveTraceUtils.traceXpn(TAG, "unreg vivo push success");
                        XpnMonitor.reportStopXpnSuccess(getType());
                        AliveCallbackUtils.success(inOutCallback);
                    } else {
                        AliveTraceUtils.traceXpn(TAG, "unreg vivo push fail:", state);
                        XpnMonitor.reportStopXpnFail(getType(), String.valueOf(state), "stop vivo push fail:" + state);
                        AliveCallbackUtils.exception(inOutCallback, String.valueOf(state), "stop vivo push fail:" + state);
                    }
                }
            });
        } catch (Throwable t) {
            AliveTraceUtils.traceXpn(TAG, "unreg vivo push exception:", t);
            XpnMonitor.reportStopXpnFailByException(getType(), t);
            AliveCallbackUtils.exception(inOutCallback, t);
        }
    }

    @Override
    public boolean isEnabled(Context context) {
        return XpnUtils.isSupportVivoPush(context);
    }

    @Override
    public void unbindDevice() {
        if (!isNeedUnbind()) {
            AliveTraceUtils.infoOnce("[TAG] XPN", "VivoPushChannel no bind");
            return;
        }
        boolean isLogin = AuthService.getInstance().isLogin();
        AliveTraceUtils.infoOnce("[TAG] XPN", "vivo push start unbind, login:", isLogin);
        // Local unregister happens only after logout; while logged in the registration is kept.
        if (!isLogin) {
            stopXpnLocal();
        }
    }

    @Override
    public int getType() {
        return 32;
    }
}
