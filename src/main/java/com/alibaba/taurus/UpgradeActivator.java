/*
 * Chooses and registers the app's UpgradeService when the bundle starts: the Taurus implementation
 * or the mPaaS one, picked by the remote isAppGraySwitchOpen switch. start reads the switch from
 * ConfigService, registers the matching implementation and listens on the "app_config" group, so
 * later switch changes re-register it; the same listener also turns APK verification on
 * AppUpgradeManager on or off. An account-message receiver either resets the upgrade-dialog flag
 * or reads the switch again. The listener, the receiver and registUpgradeImpl share the mutable
 * isAppGraySwitchOpen field, and stop releases whichever implementation is registered at that
 * point.
 */
package com.alibaba.taurus;

import android.content.Context;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver;
import com.alibaba.dinggov.foundation.account.CommonAccountMessage;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.interfaze.notify.ConfigChangedListener;
import com.alibaba.taurus.core.AppUpgradeManager;
import com.alibaba.taurus.mpaas.service.MpaasInitService;
import com.alibaba.taurus.upgrade_dinggov.TaurusUpgradeServiceImpl;
import com.alibaba.taurus.upgrade_dinggov.utils.TaurusUpgradeLogger;
import com.alibaba.taurus.upgrade_mpass.MpUpgradeServiceImpl;

import java.util.Map;

public class UpgradeActivator extends BundleActivator {
    private static final String TAG = "UpgradeActivator";

    /**
     * Last known switch value; it starts true, so with no ConfigService the Taurus implementation
     * is registered.
     */
    private boolean isAppGraySwitchOpen = true;
    public static final String REMOTE_CONFIG_VERIFY_APK_KEY = "verify_inner_download_apk";
    public static final String REMOTE_CONFIG_APPGRAYSWITCHOPEN = "isAppGraySwitchOpen";
    private Context mContext;

    public UpgradeActivator(Context context) {
        mContext = context;
    }

    @Override
    public void start(Map<String, Object> map) {
        TaurusUpgradeLogger.warn(TAG, "----upgrade module init----");
        initUpgradeModule();
    }

    private void initUpgradeModule() {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            isAppGraySwitchOpen = configService.getBooleanConfig(REMOTE_CONFIG_APPGRAYSWITCHOPEN, true);
            TaurusUpgradeLogger.warn(TAG, "isAppGraySwitchOpen = " + isAppGraySwitchOpen);
            // One change batch handles at most one key: if it holds the verify key, a gray-switch
            // entry in the same batch is not read.
            configService.addConfigListener("app_config", new ConfigChangedListener() {
                @Override
                public void onConfigChanged(String group, Map<String, String> configs) {
                    if ("app_config".equals(group)) {
                        if (configs.containsKey(REMOTE_CONFIG_VERIFY_APK_KEY)) {
                            TaurusUpgradeLogger.warn(TAG, "REMOTE_CONFIG_VERIFY_APK_KEY = onConfigChanged" + configs.get(REMOTE_CONFIG_VERIFY_APK_KEY));
                            // Only the text "true", in any letter case, turns verification on; any
                            // other value, null included, turns it off.
                            if ("true".equalsIgnoreCase(configs.get(REMOTE_CONFIG_VERIFY_APK_KEY))) {
                                AppUpgradeManager.getInstance().setNeedVerify(true);
                            } else {
                                AppUpgradeManager.getInstance().setNeedVerify(false);
                            }
                        } else if (configs.containsKey(REMOTE_CONFIG_APPGRAYSWITCHOPEN)) {
                            String isAppGraySwitchOpenStr = configs.get(REMOTE_CONFIG_APPGRAYSWITCHOPEN);
                            TaurusUpgradeLogger.warn(TAG, "REMOTE_CONFIG_APPGRAYSWITCHOPEN = onConfigChanged " + isAppGraySwitchOpenStr);
                            try {
                                boolean temp  = Boolean.parseBoolean(isAppGraySwitchOpenStr);
                                // Re-registers only on a real change: for example, a stored true
                                // with a received "false" gives temp false, so the field becomes
                                // false and registUpgradeImpl(false) picks the mPaaS
                                // implementation if it is present.
                                if(isAppGraySwitchOpen != temp) {
                                    isAppGraySwitchOpen = temp;
                                    registUpgradeImpl(temp);
                                }
                            } catch (Exception e) {
                                TaurusUpgradeLogger.warn(TAG, "REMOTE_CONFIG_APPGRAYSWITCHOPEN = onConfigChanged error");
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } else {
            TaurusUpgradeLogger.warn(TAG, "configService is null");
        }
        // Runs whether or not ConfigService was found, and registUpgradeImpl registers an
        // implementation on every call, so start always leaves an UpgradeService registered.
        registUpgradeImpl(isAppGraySwitchOpen);
        BundlePlatform.registerReceiver(CommonAccountMessage.class, commonAccountMessageReceiver);
    }

    @Override
    public void stop() {
        // Releases whichever implementation was registered last; if none is found, nothing
        // happens.
        UpgradeService upPlatformService = BundlePlatform.getService(UpgradeService.class);
        if (upPlatformService != null) {
            upPlatformService.release();
        }
    }

    /**
     * @param value true: 使用Taurus 升级,false：使用mPaaS 升级
     */
    private void registUpgradeImpl(boolean value) {
        // Without a registered MpaasInitService, value is forced to true, so the Taurus
        // implementation is registered whatever the switch says; the isAppGraySwitchOpen field
        // still keeps the requested value.
        if(!isIncludeMpaas()) {
            TaurusUpgradeLogger.warn(TAG, "isIncludeMpaas = false,no mpaas module");
            value = true;
        }
        if (value) {
            BundlePlatform.registerService(UpgradeService.class, new TaurusUpgradeServiceImpl());
        } else {
            BundlePlatform.registerService(UpgradeService.class, new MpUpgradeServiceImpl());
        }
    }

    private boolean isIncludeMpaas() {
        // mPaaS counts as included exactly when an MpaasInitService is registered.
        MpaasInitService mpaasInitService = BundlePlatform.getService(MpaasInitService.class);
        if (mpaasInitService != null) {
            return true;
        }
        return false;
    }

    @Override
    public void lazyInit() {

    }

    /**
     * Acts on account messages by numeric type: type 3 clears the upgrade-dialog-shown flag, type
     * 1 applies the switch again, and other types and null messages are ignored.
     */
    private MessageReceiver<CommonAccountMessage> commonAccountMessageReceiver = message -> {

        if(message != null) {
            if (message.getType() == 3) {
                AppUpgradeManager.getInstance().setUpgradeDialogShown(false);
            } else if(message.getType() == 1) {
                // Reads the switch again and registers the matching implementation; the config
                // listener and this receiver stay as they were added at start.
                ConfigService configService = BundlePlatform.getService(ConfigService.class);
                if (configService != null) {
                    isAppGraySwitchOpen = configService.getBooleanConfig(REMOTE_CONFIG_APPGRAYSWITCHOPEN, true);
                }
                registUpgradeImpl(isAppGraySwitchOpen);
            }
        }
    };
}
