/*
 * Reads and sets a per-device notification sign flag on the server, behind a feature switch read
 * by isNotificationEnabled. The flag is 1 for on and 0 for off, and -2 means nothing is known.
 * Each account's value is kept in a memory map keyed by access token and in the "TaurusIm"
 * preferences under the token plus a suffix. The setter sends an RPC and saves the value on
 * success. The getter uses the stored value when there is one and otherwise asks the server. RPC
 * results reach callers on the main thread, while short-circuit answers are delivered on the
 * calling thread.
 */
package com.alibaba.taurus.im.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.util.DeviceInfo;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.im.R;
import com.alibaba.taurus.im.base.IMNotificationService;
import com.alibaba.taurus.im.base.IMRpcService;
import com.alibaba.taurus.im.base.listener.OnRpcResponseWithCodeListener;
import com.alibaba.taurus.im.base.model.rpc.RpcDataType;
import com.alibaba.taurus.im.base.model.rpc.RpcRequestCondition;
import com.alibaba.taurus.im.notification.model.NotificationSignDeviceModel;
import com.alibaba.taurus.im.notification.model.NotificationSignResultModel;
import com.alibaba.taurus.im.utils.IMLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMNotificationServiceImpl implements IMNotificationService {
    private static final String LOG_TAG = "IMNotificationServiceImpl";

    private static final String SIGN_KEY_SUFFIX = "_notify_sign_by_device";

    /**
     * In-memory sign per access token; only the current token's entry is ever read or written.
     */
    private Map<String, Integer> signCache;
    /**
     * Keeps the sign across restarts under the key accessToken + SIGN_KEY_SUFFIX.
     */
    private SharedPreferences prefs;

    /**
     * Sentinel returned when neither the map nor the preferences hold a value for the current
     * token.
     */
    private static final int UNKNOWN_SIGN = -2;
    private static final int SIGN_DISABLED = 0;
    private static final int SIGN_ENABLED = 1;

    /**
     * The set request gets 2 seconds and the get request 5 seconds before the RPC layer gives up.
     */
    private final static long SET_TIMEOUT_MS = 2000L;
    private static final long GET_TIMEOUT_MS = 5000L;

    public IMNotificationServiceImpl() {
        prefs = DinggovAppContext.getApplication().getSharedPreferences("TaurusIm", Context.MODE_PRIVATE);
        signCache = new HashMap<>(2);
    }

    @Override
    public void setNotificationSetting(final boolean on, final BaseServiceCallBack<Boolean> callBack) {
        // A null callback makes the call a no-op, so no RPC is sent.
        if (callBack == null) {
            return;
        }
        boolean isNotifyEnable = isNotificationEnabled();
        // With the feature switched off, success(true) is reported at once and the server is not
        // contacted.
        if (!isNotifyEnable) {
            callBack.onSuccess(true);
            return;
        }

        IMRpcService imRpcService = BundlePlatform.getService(IMRpcService.class);
        // If IMRpcService cannot be found, the method returns without calling the callback.
        if (imRpcService != null) {
            // The body is a two-element array: the device model, then 1 or 0; on=true sends
            // [model, 1].
            List<Object> nvps = new ArrayList<Object>();
            nvps.add(buildDeviceModel());
            nvps.add(on ? SIGN_ENABLED : SIGN_DISABLED);
            final RpcRequestCondition rpcRequestCondition = new RpcRequestCondition.Builder()
                    .setPath("/r/IDLUserDevice/setMobileNotificationSign")
                    .setRequestBody(nvps.toArray())
                    .setDataType(RpcDataType.PACK)
                    .setRequestTimeoutMills(SET_TIMEOUT_MS)
                    .build();

            imRpcService.requestRpcWithCode(rpcRequestCondition, NotificationSignResultModel.class,
                    new OnRpcResponseWithCodeListener<NotificationSignResultModel>() {
                        @Override
                        public void onSuccess(NotificationSignResultModel result) {
                            IMLogger.logWarn(LOG_TAG, "setDeviceNotifySign rpc success = " + on);
                            // Saved on the RPC callback thread before the post, so the cache and
                            // preferences already hold the new value when the caller's callback
                            // runs.
                            saveSign(on ? SIGN_ENABLED : SIGN_DISABLED);
                            ThreadPool.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onSuccess(on);
                                }
                            });
                        }

                        @Override
                        public void onFailure(final String error, int code) {
                            ThreadPool.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The error text fills both fields of BaseErrorMessage; the
                                    // numeric code is not passed on.
                                    callBack.onError(new BaseErrorMessage(error, error));
                                }
                            });
                        }
                    });
        }
    }

    @Override
    public boolean isNotificationMuted() {
        // Returns true when the feature is off, and also while the cached sign is unknown; only a
        // cached 0 gives false.
        boolean isNotifyEnable = isNotificationEnabled();
        if (!isNotifyEnable) {
            return true;
        }
        // Only the memory map is consulted, never the preferences or the server, so a cleared or
        // unset cache reads as -2.
        int deviceNotifySign = getCachedSign();
        IMLogger.logWarn(LOG_TAG, "isDeviceNotifyEnable  deviceNotifySign = " + deviceNotifySign);
        if (deviceNotifySign == SIGN_DISABLED) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void getNotificationSetting(final BaseServiceCallBack<Boolean> callback) {
        if (callback == null) {
            return;
        }
        boolean isNotifyEnable = isNotificationEnabled();
        if (!isNotifyEnable) {
            callback.onSuccess(true);
            return;
        }

        // 获取缓存中设备通知消息签收状态
        Integer cachedSign = readStoredSign();
        // A stored value is copied into the memory map and answered without an RPC. Any stored
        // value other than 0 counts as on, e.g. 1 gives true and 0 gives false.
        if (cachedSign != UNKNOWN_SIGN) {
            cacheSign(cachedSign);
            callback.onSuccess(cachedSign != SIGN_DISABLED);
        } else {
            IMRpcService imRpcService = BundlePlatform.getService(IMRpcService.class);
            if (imRpcService != null) {
                RpcRequestCondition rpcRequestCondition = new RpcRequestCondition.Builder()
                        .setPath("/r/IDLUserDevice/getMobileNotificationSign")
                        .setRequestBody(buildDeviceModel())
                        .setDataType(RpcDataType.PACK)
                        .setRequestTimeoutMills(GET_TIMEOUT_MS).build();

                imRpcService.requestRpcWithCode(rpcRequestCondition, Integer.class,
                        new OnRpcResponseWithCodeListener<Integer>() {
                            @Override
                            public void onSuccess(Integer result) {
                                IMLogger.logWarn(LOG_TAG, "getDeviceNotifySign rpc success = " + result);
                                // The server's value is stored as is, so later calls answer from
                                // the preferences instead of asking again.
                                saveSign(result);
                                ThreadPool.getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // As with stored values, any result except 0 is reported
                                        // as on.
                                        callback.onSuccess(result != SIGN_DISABLED);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(final String error, int code) {
                                ThreadPool.getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onError(new BaseErrorMessage(error, error));
                                    }
                                });
                            }
                        });
            }
        }
    }

    @Override
    public boolean isNotificationEnabled() {
        // The flavor resource supplies the default, false if unset; the "tenant_config" value
        // overrides it whenever ConfigService is present.
        boolean enableNotify = FlavorConfigUtils.getBooleanConfig(
                R.string.im_close_notify_entry_enable, false);
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            enableNotify = configService.getBooleanConfigOrDefault("tenant_config",
                    "im_close_notify_entry_enable", enableNotify);
        }
        IMLogger.logWarn(LOG_TAG, "isDeviceNotifyFeatureEnable  enableNotify = " + enableNotify);
        return enableNotify;
    }

    @Override
    public void clearNotifications() {
        IMLogger.logWarn(LOG_TAG, "resetDeviceNotifySign");
        // Only the memory entry is reset to unknown; the preferences keep their value, so
        // getNotificationSetting still answers from storage and refills the map.
        cacheSign(UNKNOWN_SIGN);
    }

    private int getCachedSign() {
        // Keyed by the current access token, so after a token change the previous account's value
        // reads as unknown.
        if (signCache.containsKey(LoginManager.getInstance().getAccessToken())) {
            return signCache.get(LoginManager.getInstance().getAccessToken());
        }
        return UNKNOWN_SIGN;
    }

    private void cacheSign(int result) {
        signCache.put(LoginManager.getInstance().getAccessToken(), result);
    }

    private int readStoredSign() {
        // For token "t" the key is "t_notify_sign_by_device"; a missing key gives UNKNOWN_SIGN.
        return prefs.getInt(LoginManager.getInstance().getAccessToken() + SIGN_KEY_SUFFIX, UNKNOWN_SIGN);
    }

    private void saveSign(int result) {
        // Updates the memory map first, then writes the preferences synchronously with commit.
        cacheSign(result);

        SharedPreferences.Editor edit = prefs.edit();
        if (edit != null) {
            edit.putInt(LoginManager.getInstance().getAccessToken() + SIGN_KEY_SUFFIX, result);
            edit.commit();
        }
    }

    private NotificationSignDeviceModel buildDeviceModel() {
        NotificationSignDeviceModel deviceModel = new NotificationSignDeviceModel();
        // The push registration id comes from the default preferences and is null if it was never
        // stored; deviceId and umidToken both take the same utdid.
        deviceModel.deviceToken = PreferenceManager.getDefaultSharedPreferences(DinggovAppContext.getApplication()).getString("xpn_key_regid", null);
        deviceModel.packageName = DinggovAppContext.getApplication().getPackageName();
        deviceModel.deviceId = DeviceInfo.getInstance().getUtdid();
        deviceModel.umidToken = DeviceInfo.getInstance().getUtdid();
        return deviceModel;
    }
}
