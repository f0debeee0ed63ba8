/*
 * Process-wide static holder for the application, its configuration and values derived from them.
 * init must run first and only once: it registers the lifecycle callbacks, stores the application,
 * initialises DeviceInfo and applies the configuration, which sets the running mode that isDebug
 * and isRelease read. The other methods build values on demand from that state and from services
 * looked up through BundlePlatform. The secure token, client info and process name are cached in
 * static fields once computed. appendUserAgent builds the WebView user agent from flavor config
 * strings plus language, font size, device type and version tokens.
 */
package com.alibaba.dinggov;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.security.SecurityService;
import com.alibaba.dinggov.foundation.storage.StorageService;
import com.alibaba.dinggov.util.AppUtil;
import com.alibaba.dinggov.util.DeviceInfo;
import com.alibaba.dinggov.util.DeviceUtil;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dinggov.util.FlavorRemoteConfigs;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.IOUtil;
import com.alibaba.dinggov.util.R;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.taurus.mpaas.service.MpaasInitService;
import com.alibaba.taurus.user.interfaze.service.UserSettingsService;
import com.alibaba.taurus.utils.language.LanguageManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class DinggovAppContext {
    private static final String TAG = DinggovAppContext.class.getSimpleName();
    public static Application application;
    private static AppConfiguration configuration;
    /**
     * Makes init one-shot: later calls, including ones with a different configuration, are
     * ignored.
     */
    private static boolean initialized;

    public static void init(Application application, AppConfiguration configuration) {
        if (initialized) {
            return;
        }
        AppActivityLifecycleCallbacks callbacks = new AppActivityLifecycleCallbacks();
        application.registerActivityLifecycleCallbacks(callbacks);
        application.registerComponentCallbacks(callbacks);
        DinggovAppContext.application = application;
        DeviceInfo.init(application);
        applyConfiguration(configuration);
        initialized = true;
    }

    /**
     * 给webview追加appUserAgent
     *
     * @param userAgent 原始userAgent
     * @return 处理后的userAgent
     */
    public static String appendUserAgent(String userAgent) {
        try {

            String appVersion = AppUtil.getBaseVersionName(getApplication());
            String appUserAgent = DinggovAppContext.getAppUserAgent();
            String webUserAgent = FlavorConfigUtils.getStringConfig(R.string.web_user_agent);

            // Each missing value throws, and the catch below then returns the caller's string
            // unchanged, since nothing has been appended yet.
            if (TextUtils.isEmpty(appUserAgent)) {
                throw new RuntimeException("user agent is not set, please set user agent in config file");
            }
            if (TextUtils.isEmpty(appVersion)) {
                throw new RuntimeException("user agent is not set, please set user agent in config file");
            }

            if (TextUtils.isEmpty(webUserAgent)) {
                throw new RuntimeException("user agent is not set, please set user agent in config file");
            }

            // The web user agent config is a format string; the app user agent and the base
            // version fill its placeholders in that order.
            userAgent += " " + String.format(webUserAgent, appUserAgent, appVersion);
            //add language
            userAgent += " TaurusLanguage/" + LanguageManager.INSTANCE.getCurrentLanguageModel().getLanguageCode();
            //字体大小，默认是1
            int textFontType = 1;
            UserSettingsService userSettingsService = BundlePlatform.getService(UserSettingsService.class);
            if (userSettingsService != null) {
                // The font size token uses the settings value, or 1 when there are no settings;
                // without the service, the token is left out.
                userAgent += " TaurusFontSizeType/" + (userSettingsService.getFontSettings() != null ? userSettingsService.getFontSettings().getValue() : textFontType);
            }


            if (DeviceUtil.isPad(getApplication())) {
                userAgent += " PhoneType/AndroidPad";
            } else {
                userAgent += " PhoneType/Phone";
            }

            // The locale token is appended only when the service exists.
            if (userSettingsService != null) {
                // An exception here or later returns the partly extended string, because userAgent
                // already holds the tokens added above.
                Pair<String, String> fontTypeLabelPair = userSettingsService.getLocaleLabels();
                String key = fontTypeLabelPair.first;
                String label = fontTypeLabelPair.second;
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(label)) {
                    userAgent += " " + key + "/" + label;
                }
            }

            MpaasInitService service = (MpaasInitService) BundlePlatform.getService(MpaasInitService.class);
            if (service == null) {
                //没有真实实现的方法才进行拼接
                userAgent += " DingTalk mPaaSClient";
            }

            // Uses the full version name, whereas the format above uses the base version name.
            userAgent += " ProjectVersion/" + AppUtil.getVersionName(getApplication());

            GDLogUtil.info("utils", "H5UaProvider", "set final ua: " + userAgent);
            return userAgent;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userAgent;
    }

    public static String getAppUserAgent() {
        return FlavorConfigUtils.getStringConfig(R.string.app_user_agent);
    }

    public static String getAppScheme() {
        return FlavorRemoteConfigs.instance.getFlavorStringConfig(R.string.taurus_scheme, R.string.app_scheme, "");
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * getApplication, getContext and getAppContext all return the stored application, which is
     * null before init.
     */
    public static Context getContext() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    private static void applyConfiguration(AppConfiguration configuration) {
        // With a null configuration, both configuration and runningMode stay null, so getCorpId
        // and getProductName need a configuration to have been passed to init.
        if (configuration == null) {
            return;
        }
        // 运行模式
        if (StringUtil.isNotEmpty(configuration.mode)) {
            // Exactly "debug" selects DEBUG, and any other non-empty mode selects RELEASE; an
            // empty mode leaves runningMode null, so isDebug and isRelease both return false.
            if (MODE_DEBUG.equals(configuration.mode)) {
                runningMode = RunningMode.DEBUG;
            } else {
                runningMode = RunningMode.RELEASE;
            }
        }
        DinggovAppContext.configuration = configuration;
    }


    /**
     * 运行模式
     */
    private static final String MODE_DEBUG = "debug";
    private static RunningMode runningMode;

    /**
     * 是否测试環境
     */
    public static boolean isDebug() {
        return RunningMode.DEBUG == getRunningMode();
    }

    public static boolean isRelease() {
        return RunningMode.RELEASE == getRunningMode();
    }

    /**
     * 运行模式
     */
    private static RunningMode getRunningMode() {
        return runningMode;
    }

    private static boolean reserved;

    private static String secureToken = null;

    /**
     * 获取secure token
     */
    public static String getSecureToken() {
        // The token is cached only once it is non-empty; with no SecurityService an empty string
        // is returned and the lookup is repeated on the next call.
        if (StringUtil.isNotEmpty(secureToken)) {
            return secureToken;
        }
        SecurityService securityService = BundlePlatform.getService(SecurityService.class);
        if (securityService != null) {
            secureToken = securityService.getKeyByIndex(0);
            return secureToken;
        }
        return "";
    }


    private static String clientInfo;

    /**
     * 获取客户端信息
     */
    public static String getClientInfo() {
        if (StringUtil.isNotEmpty(clientInfo)) {
            return clientInfo;
        }

        // The format is corpId@productName_platform_version, so corp C, product dinggov, platform
        // P and version V give "C@dinggov_P_V"; it is built once and then reused.
        clientInfo = String.format("%s@%s_%s_%s",
                getCorpId(),
                getProductName(),
                DeviceInfo.getInstance().getPlatform(),
                getAppVersion());

        return clientInfo;
    }

    public static String getCorpId() {
        return configuration.corpId;
    }

    public static String getProductName() {
        return configuration.productName;
    }

    private static String processName;

    public static String getCurrentProcessName() {
        return getProcessName();
    }

    public static String getProcessName() {
        // Set to an empty string before the lookup, so even a failed lookup is cached and never
        // retried.
        if (processName != null) {
            return processName;
        }
        processName = "";
        int pid = android.os.Process.myPid();

        List<ActivityManager.RunningAppProcessInfo> appProcessList = ((ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            // There is no break, so if several entries share the pid, the last one wins.
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
            }
        }

        if (!StringUtil.isNotEmpty(processName)) {
            try {
                File cmdline = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
                // trim removes the trailing NUL bytes of cmdline as well as whitespace, because
                // String.trim strips every char up to U+0020.
                processName = IOUtil.readStreamAsString(new FileInputStream(cmdline)).trim();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return processName;
    }


    /**
     * 是否主进程
     */
    public static boolean isMainProcess() {
        String processName = getProcessName();
        // A colon marks a secondary process: "app" is main, "app:push" is not, and an empty name
        // is not main.
        if (!TextUtils.isEmpty(processName) && !processName.contains(":")) {
            return true;
        }
        return false;
    }

    /**
     * 获取宿主app版本
     */
    public static String getAppVersion() {
        // Base version name, the same value used in the user agent format and in the client info.
        return AppUtil.getBaseVersionName(application);
    }

    /**
     * 获取环境
     */
    public static String getEnv() {
        // Reads key ENV from the storage returned for a null name, defaulting to "online"; both
        // this method and setEnv need StorageService to be registered.
        return BundlePlatform.getService(StorageService.class).getSpStorage(null).getString("ENV", "online");
    }

    /**
     * 设置环境
     */
    public static void setEnv(String env) {
        BundlePlatform.getService(StorageService.class).getSpStorage(null).putString("ENV", env);
    }




}
