package com.alibaba.laiwang.alive;

import android.app.Application;
import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.alibaba.laiwang.alive.model.XpnInfo;
import com.alibaba.laiwang.xpn.XpnMessage;
import com.alibaba.laiwang.xpn.XpnMessageReceiver;
import com.alibaba.laiwang.xpn.meizu.MeizuPushChannel;
import com.alibaba.laiwang.xpn.oppo.OPPOPushChannel;
import com.alibaba.laiwang.xpn.vivo.VivoPushChannel;
import com.alibaba.laiwang.xpn.utils.AliveCallbackUtils;
import com.alibaba.laiwang.xpn.utils.BasePushChannel;
import com.alibaba.laiwang.xpn.xiaomi.XiaomiPushChannel;
import com.alibaba.wukong.Callback;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the app reachable while its long link is down: the offline push channel (xpn) that the
 * device registered with, the handlers of the messages that come through it, and the wake lock
 * held while such a message is handled. A channel is named by its type: 1 MIUI, 2 Huawei, 8 FCM,
 * 16 OPPO, 32 vivo, 64 Meizu, 128 Honor. A message comes as JSON: its business under "biz", its
 * body under "body" (or the whole object when there is none).
 */
public final class AliveManager implements XpnMessageReceiver {

    /** Hears the messages of the offline push channels. */
    public interface XpnMessageHandler {
        void onXpnMessage(int xpnType, XpnMessage message);
    }

    private static final String TAG = "AliveManager";
    private static final long WAKE_LOCK_TIMEOUT_MS = 30_000L;
    private static final AliveManager INSTANCE = new AliveManager();

    private static volatile boolean sDebuggable;
    private static volatile SwitchProvider sSwitchProvider;

    /** The name of the channel registered last, "" while there is none. */
    public volatile String xpnName = "";

    private final List<XpnMessageHandler> handlers = new CopyOnWriteArrayList<>();
    private volatile Context context;
    private volatile int xpnType;
    private volatile XpnMessage lastXpnMessage;
    private volatile XpnInfo xpnInfo;
    private PowerManager.WakeLock wakeLock;

    private AliveManager() {
    }

    public static AliveManager getInstance() {
        return INSTANCE;
    }

    public static void setDebuggable(boolean debuggable) {
        sDebuggable = debuggable;
    }

    public static void setSwitchProvider(SwitchProvider provider) {
        sSwitchProvider = provider;
    }

    public void init(Application application) {
        context = application;
    }

    public boolean isXpnReconnectLwp() {
        SwitchProvider provider = sSwitchProvider;
        return provider != null && provider.isXpnReconnectLwp();
    }

    public void registerXpn(int type, Callback<Void> callback, String[] credentials) {
        registerXpn(type, callback, false, credentials);
    }

    /**
     * Makes the channel of this type the device's channel (the credentials are the app id and key
     * that its vendor gave, which its SDK takes); the same channel again is registered only when
     * forced.
     */
    public void registerXpn(int type, Callback<Void> callback, boolean force, String[] credentials) {
        if (!force && type == xpnType) {
            AliveCallbackUtils.success(callback);
            return;
        }
        xpnType = type;
        xpnName = getXpnName(type);
        log("registerXpn " + xpnName);
        BasePushChannel channel = channel(type);
        if (channel != null && context != null) {
            channel.init(context);
            String appId = credentials != null && credentials.length > 0 ? credentials[0] : null;
            String appKey = credentials != null && credentials.length > 1 ? credentials[1] : null;
            channel.start(appId, appKey, this, force);
        }
        AliveCallbackUtils.success(callback);
    }

    public void unregisterXpn(int type) {
        unregisterXpn(type, null);
    }

    public void unregisterXpn(int type, Callback<Void> callback) {
        if (type == xpnType) {
            xpnType = 0;
            xpnName = "";
            xpnInfo = null;
            log("unregisterXpn " + getXpnName(type));
        }
        BasePushChannel channel = channel(type);
        if (channel != null && context != null) {
            channel.init(context);
            channel.innerStopXpnLocal(callback);
        } else {
            AliveCallbackUtils.success(callback);
        }
    }

    /** The channel class of a type; the others have no channel in this app. */
    private static BasePushChannel channel(int type) {
        switch (type) {
            case 1:
                return XiaomiPushChannel.getInstance();
            case 16:
                return OPPOPushChannel.getInstance();
            case 32:
                return VivoPushChannel.getInstance();
            case 64:
                return MeizuPushChannel.getInstance();
            default:
                return null;
        }
    }

    /** The token that a channel's vendor gave. */
    public void onXpnToken(int type, String token) {
        XpnInfo info = new XpnInfo();
        info.xpnType = type;
        info.xpnToken = token;
        xpnInfo = info;
    }

    /** The registered channel and its token, null before a vendor gave one. */
    public XpnInfo getXpnInfo() {
        return xpnInfo;
    }

    /** The type of the registered channel, 0 while there is none. */
    public int getXpnType() {
        return xpnType;
    }

    public String getXpnName(int type) {
        switch (type) {
            case 1:
                return "MIUI";
            case 2:
                return "HUAWEI";
            case 8:
                return "FCM";
            case 16:
                return "OPPO";
            case 32:
                return "VIVO";
            case 64:
                return "MEIZU";
            case 128:
                return "HONOR";
            default:
                return "";
        }
    }

    public void registerXpnMessageHandler(XpnMessageHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    /** The message that came last, for a handler registered after it. */
    public XpnMessage getLastXpnMessage() {
        return lastXpnMessage;
    }

    /**
     * Hands a message of a channel to the handlers, holding a wake lock until one of them calls
     * {@link #releaseWakeupLock} or it times out. What isn't JSON is dropped.
     */
    @Override
    public void onReceived(int type, byte[] data) {
        XpnMessage message;
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            JSONObject body = json.optJSONObject("body");
            message = new XpnMessage(json.optString("biz", null), body != null ? body : json);
        } catch (JSONException e) {
            log("xpn message is not json: " + e.getMessage());
            return;
        }
        lastXpnMessage = message;
        acquireWakeupLock();
        for (XpnMessageHandler handler : handlers) {
            handler.onXpnMessage(type, message);
        }
    }

    private synchronized void acquireWakeupLock() {
        Context ctx = context;
        if (ctx == null) {
            return;
        }
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
            if (pm == null) {
                return;
            }
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "alive:xpn");
            wakeLock.setReferenceCounted(false);
        }
        wakeLock.acquire(WAKE_LOCK_TIMEOUT_MS);
    }

    public synchronized void releaseWakeupLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    private static void log(String msg) {
        if (sDebuggable) {
            Log.d(TAG, msg);
        }
    }
}
