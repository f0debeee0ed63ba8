package com.alibaba.laiwang.xpn.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.laiwang.alive.AliveManager;
import com.alibaba.laiwang.xpn.XpnMessageReceiver;
import com.alibaba.wukong.Callback;

/**
 * One vendor's offline push channel. A subclass starts and stops the vendor's SDK; this keeps what
 * they share: the token that the vendor gave (kept in the channel's preferences, and handed to
 * {@link AliveManager}), how the registration stands, and the receiver of what comes through.
 */
public abstract class BasePushChannel {

    /** A registration older than this is done again on the next start. */
    private static final long REG_EXPIRE_MS = 24L * 60 * 60 * 1000;
    private static final String KEY_TOKEN = "xpn_token";
    private static final String KEY_REG_TIME = "xpn_reg_time";

    /** The channel's own preferences. */
    public static final class Prefs {
        private final SharedPreferences sp;

        Prefs(Context context, int type) {
            sp = context.getSharedPreferences("xpn_channel_" + type, Context.MODE_PRIVATE);
        }

        public String getString(String key, String defValue) {
            return sp.getString(key, defValue);
        }

        public void setString(String key, String value) {
            sp.edit().putString(key, value).apply();
        }
    }

    protected Context mContext;
    protected Prefs mPrefsTools;
    protected volatile XpnMessageReceiver mReceiver;
    protected volatile RegState mState = RegState.NONE;
    private volatile String mAppId;
    private volatile String mAppKey;

    public synchronized void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPrefsTools = new Prefs(mContext, getType());
    }

    /** Registers with the vendor; its answer comes later, a token to {@link #regDevice}. */
    public abstract void start(String appId, String appKey, XpnMessageReceiver receiver, boolean forceRegister);

    /** Unregisters from the vendor, which answers the callback. */
    public abstract void innerStopXpnLocal(Callback<Void> callback);

    /** The channel's type, as {@link AliveManager} names channels. */
    public abstract int getType();

    public abstract boolean isEnabled(Context context);

    /** Stops the channel when nobody is signed in any more. */
    public abstract void unbindDevice();

    /** The token that the vendor gave: the channel is registered, and AliveManager knows it. */
    public void regDevice(String token) {
        mState = RegState.SUCCESS;
        if (mPrefsTools != null) {
            mPrefsTools.setString(KEY_TOKEN, token);
            mPrefsTools.setString(KEY_REG_TIME, String.valueOf(System.currentTimeMillis()));
        }
        AliveManager.getInstance().onXpnToken(getType(), token);
    }

    /** Whether there is no registration younger than a day. */
    public boolean isExpired() {
        if (mPrefsTools == null) {
            return true;
        }
        try {
            long time = Long.parseLong(mPrefsTools.getString(KEY_REG_TIME, "0"));
            return System.currentTimeMillis() - time > REG_EXPIRE_MS;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /** Whether the channel holds a token that it should give back. */
    public boolean isNeedUnbind() {
        return mPrefsTools != null && mPrefsTools.getString(KEY_TOKEN, null) != null;
    }

    /** Unregisters and forgets the token. */
    public void stopXpnLocal() {
        mState = RegState.NONE;
        if (mPrefsTools != null) {
            mPrefsTools.setString(KEY_TOKEN, null);
            mPrefsTools.setString(KEY_REG_TIME, null);
        }
        innerStopXpnLocal(null);
    }

    /** Hands what the vendor delivered to the receiver that the channel was started with. */
    public void onReceived(byte[] data) {
        XpnMessageReceiver receiver = mReceiver;
        if (receiver != null && data != null) {
            receiver.onReceived(getType(), data);
        }
    }

    public void saveAppId(String appId) {
        mAppId = appId;
    }

    public void saveAppKey(String appKey) {
        mAppKey = appKey;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppKey() {
        return mAppKey;
    }
}
