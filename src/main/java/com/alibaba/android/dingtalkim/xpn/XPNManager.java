/*
 * Chooses and registers one offline-push channel for the app through AliveManager, and also
 * unregisters or resets it. init4 installs a SwitchProvider and initializes AliveManager.
 * Registration is refused when there is no application or the user is not logged in. register and
 * registerXpn2 are throttled to once per two hours unless forced. registerXpnForApplication skips
 * the throttle but still updates lastRegisterTime. registerAvailablePushChannel tests channel
 * types in a fixed order and registers only the first supported one, using credentials from
 * accountProvider.
 */
package com.alibaba.android.dingtalkim.xpn;

import android.app.Application;

import com.alibaba.android.dingtalk.config.base.ConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.settings.NotificationSetting;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.imtools.CallbackWrapper;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.DeviceUtil;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.laiwang.alive.AliveManager;
import com.alibaba.laiwang.alive.SwitchProvider;
import com.alibaba.laiwang.xpn.XpnUtils;
import com.alibaba.laiwang.xpn.vivo.VivoPushChannel;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingServiceImpl;
import com.alibaba.wukong.utils.Utils;

public class XPNManager {
    private static final String TAG = "XPNManager";
    private static final String HONOR_PUSH_ENABLE_KEY = "honor_push_enable";
    private static final String VIVO_PUSH_ENABLE_KEY = "vivo_push_enable";
    private static final String OPPO_PUSH_ENABLE_KEY = "oppo_push_enable";
    private static final String MEIZU_PUSH_ENABLE_KEY = "meizu_push_enable";
    /// 注册离线推送前置检查项
    private static final String HARMONY_REG_XPN_OPT_KEY = "harmony_reg_xpn_opt_android";

    private static final String ONEPLUS_PUSH_ENABLE_KEY = "xpn_oneplus_push_enable";

    /**
     * Equals 7,200,000 ms. registerXpn2 skips an unforced call made sooner than this after
     * lastRegisterTime.
     */
    private static final long RECONNECT_INTERVAL_MS = 2 * 60 * 60 * 1000L; // 2 hours

    /**
     * Set by both registration entry points and zeroed by resetLastRegisterTime. At 0, the next
     * unforced registerXpn2 passes the throttle, because now minus 0 far exceeds the interval.
     */
    private long lastRegisterTime;

    /**
     * All credentials are read once, at class initialization, from flavor configuration.
     */
    private static final String XIAOMI_APP_ID = FlavorConfigUtils.getStringConfig(R.string.xiaomi_app_id);
    private static final String XIAOMI_APP_KEY = FlavorConfigUtils.getStringConfig(R.string.xiaomi_app_key);
    private static final String HUAWEI_APP_ID = FlavorConfigUtils.getStringConfig(R.string.huawei_app_id);
    private static final String HUAWEI_APP_KEY = FlavorConfigUtils.getStringConfig(R.string.huawei_app_key);
    private static final String OPPO_APP_KEY = FlavorConfigUtils.getStringConfig(R.string.oppo_app_key);
    private static final String OPPO_APP_SECRET = FlavorConfigUtils.getStringConfig(R.string.oppo_app_secret);
    private static final String MEIZU_APP_ID = FlavorConfigUtils.getStringConfig(R.string.meizu_app_id);
    private static final String MEIZU_APP_KEY = FlavorConfigUtils.getStringConfig(R.string.meizu_app_key);

    /**
     * Evaluated at class initialization, so the application must already be available when
     * XPNManager is first used.
     */
    private static final String PACKAGE_NAME = DinggovAppContext.getApplication().getPackageName();

    // xpn types: 2 = Huawei, 16 = OPPO, 64 = Meizu, otherwise Xiaomi
    private IXpnAccount accountProvider = new IXpnAccount() {

        @Override
        public String getAppKey(int xpnType) {
            // Types 2, 16 and 64 have their own values; every other type, including 1, gets the
            // XIAOMI pair. For type 16 the id slot holds OPPO_APP_KEY and the key slot holds
            // OPPO_APP_SECRET, matching the [id, key] arrays passed to registerXpn.
            if (xpnType == 2) {
                return HUAWEI_APP_KEY;
            } else if (xpnType == 16) {
                return OPPO_APP_SECRET;
            } else if (xpnType == 64) {
                return MEIZU_APP_KEY;
            } else {
                return XIAOMI_APP_KEY;
            }
        }

        @Override
        public String getAppId(int xpnType) {
            if (xpnType == 2) {
                return HUAWEI_APP_ID;
            } else if (xpnType == 16) {
                return OPPO_APP_KEY;
            } else if (xpnType == 64) {
                return MEIZU_APP_ID;
            } else {
                return XIAOMI_APP_ID;
            }
        }

        @Override
        public String getPackageName() {
            return PACKAGE_NAME;
        }
    };


    private XPNManager() {
    }

    /**
     * INSTANCE is built when XPNManagerHolder is first loaded, which the JVM does once, so the
     * first getInstance call creates it.
     */
    public final static XPNManager getInstance() {
        return XPNManagerHolder.INSTANCE;
    }

    static class XPNManagerHolder {
        private static final XPNManager INSTANCE = new XPNManager();
    }

    /**
     * The debug flag and switch provider are set before AliveManager.init. An exception from init
     * is logged and swallowed, so callers get no failure signal.
     */
    public void init4() {
        AliveManager.setDebuggable(DinggovAppContext.isDebug());
        AliveManager.setSwitchProvider(new SwitchProvider() {
            @Override
            public boolean isSupportSmartPush() {
                /*只在指定包名上可以开启一般通道智能推送*/
                if (!"com.alibaba.android.rimet".equals(accountProvider.getPackageName())) {
                    // Checks run in this order. The package must match the fixed name. Debug mode
                    // then enables smart push outright. A notification setting parsed as 0
                    // disables it. Otherwise the remote config flag decides, with default false.
                    return false;
                }
                if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                    return true;
                }
                /*通知设置开启的情况才可以开启智能推送*/
                CloudSetting enableSetting = CloudSettingServiceImpl.getInstance().getSetting(
                        "notification_settings", "notification_enabled");
                if (enableSetting != null) {
                    // enable starts at 1, so a setting with a null value counts as enabled. If the
                    // setting itself is absent, this check is skipped.
                    int enable = 1;
                    if (enableSetting.getValue() != null) {
                        enable = Utils.parseInt(enableSetting.getValue());
                    }

                    if (enable == 0) {
                        TraceUtils.logTraceError("base", TAG, "isSupportSmartPush false, notification disabled");
                        return false;
                    }
                }
                return ConfigInterface.getInstance().getBoolean(ConfigKey.LEMON_CONFIG_XPN_SMART_PUSH_ENABLE, false);
            }

            @Override
            public boolean isXpnReconnectLwp() {
                //收到离线推送后立即尝试连接通道
                return true;

            }
        });
        try {
            AliveManager.getInstance().init(DingtalkBase.getInstance().getApplication());
        } catch (Exception e) {
            IMLogger.logException(TAG, "AliveManager.init()", e);
        }
    }

    /**
     * 注册离线消息
     */
    public void register() {
        registerXpn2(false);
    }

    /**
     *v2注册推送
     */
    public void registerXpn2(boolean foreRegister) {
        // Uses the same gates as registerXpnForApplication, plus the two-hour throttle. Example:
        // with lastRegisterTime 1,000 and now 3,600,000, the gap of 3,599,000 ms is under
        // 7,200,000, so an unforced call returns while a forced one goes on.
        IMLogger.logWarn(TAG, "registerXpn, foreRegister:" + foreRegister);
        Application application = DinggovAppContext.getApplication();
        if (application == null) {
            IMLogger.logWarn(TAG, "application is null, return");
            return;
        }

        if (!AuthService.getInstance().isLogin()) {
            IMLogger.logWarn(TAG, "auth not login, return");
            return;
        }

        long now = System.currentTimeMillis();
        if (now - lastRegisterTime < RECONNECT_INTERVAL_MS && !foreRegister) { //频繁调用时，只注册一次
            IMLogger.logWarn(TAG, "frequent control, lastTime:" + lastRegisterTime);
            return;
        }
        // The time is stamped before a channel is chosen, so a call that finds no supported
        // channel still starts a new two-hour window.
        lastRegisterTime = now;

        application = DinggovAppContext.getApplication();
        registerAvailablePushChannel(application, foreRegister);
    }

    /**
     * At most one channel is registered: the first branch whose checks pass wins, in the order of
     * types 1, 128, 2, 32, 16, 64. Remote config keys defaulting to true can switch off types 128,
     * 32, 16 and 64; types 1 and 2 have no such switch.
     */
    private void registerAvailablePushChannel(Application application, boolean foreRegister) {
        /*1.小米*/
        if (XpnUtils.isSupportMIUIPush(application)) {
            AliveManager.getInstance().registerXpn(1, null, foreRegister, new String[]{accountProvider.getAppId(1), accountProvider.getAppKey(1)});
            /*2.荣耀*/
        } else if (XpnConfigUtil.getBooleanConfig(HONOR_PUSH_ENABLE_KEY, true) && XpnUtils.isSupportHonorPush(application)) {
            // Type 128 passes an empty credential array and type 32 passes two nulls. The other
            // types pass [appId, appKey] from accountProvider.
            AliveManager.getInstance().registerXpn(128, null, foreRegister, new String[]{});
            /*3.华为*/
        } else if (XpnUtils.isSupportHuaweiPush(application)) {
            // This path returns without registering, and without falling through to later types,
            // when three things hold: the HARMONY_REG_XPN_OPT_KEY switch (default false) is on,
            // the device runs HarmonyOS, and system notifications are off.
            if (XpnConfigUtil.getBooleanConfig(HARMONY_REG_XPN_OPT_KEY, false) 
                && DeviceUtil.isHarmonyOs() 
                && !NotificationSetting.isSystemNotificationEnabled()) {
                IMLogger.logWarn(TAG, "harmony sys notification switch is closed");
                return;
            }
            AliveManager.getInstance().registerXpn(2, null, foreRegister, new String[]{accountProvider.getAppId(2), accountProvider.getAppKey(2)});
            /*4.vivo*/
        } else if (XpnConfigUtil.getBooleanConfig(VIVO_PUSH_ENABLE_KEY, true) && XpnUtils.isSupportVivoPush(application)) {
            // The vivo channel object is initialized with the application before type 32 is
            // registered.
            VivoPushChannel.getInstance().init(application);
            AliveManager.getInstance().registerXpn(32, null, foreRegister, new String[]{null, null});
            /*5.oppo*/
        } else if (XpnConfigUtil.getBooleanConfig(OPPO_PUSH_ENABLE_KEY, true) && XpnUtils.isSupportOPPOPush(application)) {
            AliveManager.getInstance().registerXpn(16, null, foreRegister, new String[]{accountProvider.getAppId(16), accountProvider.getAppKey(16)});
            /*6.魅族*/
        } else if (XpnConfigUtil.getBooleanConfig(MEIZU_PUSH_ENABLE_KEY, true) && XpnUtils.isSupportMeizuPush(application)) {
            AliveManager.getInstance().registerXpn(64, null, foreRegister, new String[]{accountProvider.getAppId(64), accountProvider.getAppKey(64)});
        }
    }


    /**
     * 取消通道
     */
    public void unregister() {
        Application application = DinggovAppContext.getApplication();
        unregisterSupportedChannels(application);
    }

    /**
     * Unlike registration, every type whose support check passes is unregistered, including type 8
     * under isSupportFCM, which registration never selects. No login check is made.
     */
    private void unregisterSupportedChannels(Application application) {
        if (XpnUtils.isSupportMIUIPush(application)) {
            AliveManager.getInstance().unregisterXpn(1);
        }
        if (XpnUtils.isSupportHonorPush(application)) {
            AliveManager.getInstance().unregisterXpn(128);
        }
        if (XpnUtils.isSupportHuaweiPush(application)) {
            AliveManager.getInstance().unregisterXpn(2);
        }
        if (XpnUtils.isSupportFCM(application)) {
            AliveManager.getInstance().unregisterXpn(8);
        }
        if (XpnUtils.isSupportOPPOPush(application)) {
            AliveManager.getInstance().unregisterXpn(16);
        }
        if (XpnUtils.isSupportVivoPush(application)) {
            AliveManager.getInstance().unregisterXpn(32);
        }
        if (XpnUtils.isSupportMeizuPush(application)) {
            AliveManager.getInstance().unregisterXpn(64);
        }
    }

    /**
     * 重置xpn
     */
    public void reset() {
        final int xpnType = AliveManager.getInstance().getXpnType();
        IMLogger.logWarn(TAG, "resetXpn, xpnType: " + xpnType);

        // When a type above 0 is registered, it is unregistered first, and a forced registration
        // follows on both success and exception. When none is, an unforced registration runs at
        // once.
        if (xpnType > 0) {
            final String xpnName = AliveManager.getInstance().getXpnName(xpnType);
            AliveManager.getInstance().unregisterXpn(xpnType, new CallbackWrapper<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    IMLogger.logWarn(TAG, "unregisterXpn success when resetXpn, xpnType:" + xpnType + ", xpnName:" + xpnName);
                    registerXpnForApplication(DinggovAppContext.getApplication(), true);
                }

                @Override
                public void onException(String funcName, String msg) {
                    IMLogger.logWarn(TAG, "unregisterXpn exception when resetXpn, xpnType:" + xpnType + ", xpnName:" + xpnName);
                    registerXpnForApplication(DinggovAppContext.getApplication(), true);
                }
            });
        } else {
            // registerXpnForApplication has no throttle, so this runs even within two hours of the
            // last registration.
            registerXpnForApplication(DinggovAppContext.getApplication(), false);
        }
    }

    /**
     * 注册推送离线通道
     *
     * @param foreRegister true 强制注册，false 默认注册
     */
    public void registerXpnForApplication(Application application, boolean foreRegister) {
        IMLogger.logWarn(TAG, "registerXpn, application:" + application + ", foreRegister:" + foreRegister);
        if (application == null) {
            IMLogger.logWarn(TAG, "application is null, return");
            return;
        }

        if (!AuthService.getInstance().isLogin()) {
            IMLogger.logWarn(TAG, "auth not login, return");
            return;
        }

        // Stamping the time here means an unforced registerXpn2 within the next two hours is
        // skipped.
        lastRegisterTime = System.currentTimeMillis();
        registerAvailablePushChannel(application, foreRegister);
    }

    /**
     * 重置上次注册时间
     */
    public void resetLastRegisterTime() {
        // Lets the next unforced registerXpn2 register immediately.
        lastRegisterTime = 0;
    }
}
