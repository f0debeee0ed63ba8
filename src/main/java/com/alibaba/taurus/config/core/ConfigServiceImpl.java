/*
 * Serves the module's configuration reads from three sources: Android string resources and assets,
 * the cached key/value entries held by ConfigCacheManager, and the GrayFuncManager gray-release
 * engine. Construction starts ConfigDataCenter, tries to set up the gray engine, and listens for
 * account messages; a type-3 message shuts the engine down and lets a later initialize() run setup
 * again. Most namespace lookups first ask isGrayRatioHit. On a miss they read only the cache; on a
 * hit they ask the gray engine and then let a tenant_config cache entry override its answer.
 * Sampling flags hash a token or device id into a bucket and compare it with a configured range.
 */
package com.alibaba.taurus.config.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.framework.message.Message;
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver;
import com.alibaba.dinggov.foundation.account.CommonAccountMessage;
import com.alibaba.dinggov.util.DeviceInfo;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dinggov.util.IOUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.EnvConfig;
import com.alibaba.taurus.config.core.datacenter.ConfigCacheManager;
import com.alibaba.taurus.config.core.datacenter.ConfigDataCenter;
import com.alibaba.taurus.config.core.datacenter.ConfigFetcher;
import com.alibaba.taurus.config.core.datacenter.ConfigSampling;
import com.alibaba.taurus.config.core.datacenter.GrayFuncDatabaseHandler;
import com.alibaba.taurus.config.core.db.ConfigEntity;
import com.alibaba.taurus.config.core.notify.ConfigNotifyCenter;
import com.alibaba.taurus.config.core.notify.GrayConfigNotifyCenter;
import com.alibaba.taurus.config.interfaze.message.ConfigChangeMessage;
import com.alibaba.taurus.config.interfaze.notify.ConfigChangedListener;
import com.alibaba.taurus.config.interfaze.notify.GrayConfigChangedListener;
import com.alibaba.taurus.grayfunc.GrayFuncManager;
import com.alibaba.taurus.grayfunc.model.ConfigServiceDelegate;
import com.alibaba.taurus.grayfunc.model.UserInfo;
import com.alibaba.taurus.vip.model.VipStatus;
import com.alibaba.taurus.vip.service.VipService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ConfigServiceImpl implements ConfigService {

    private static final String TAG = "ConfigServiceImpl";

    /**
     * Filled lazily by getEnvConfig and returned on every later call.
     */
    private EnvConfig envConfig;
    /**
     * Set to true once initialize() completes its gray setup and cleared by the type-3 account
     * message. The setup therefore runs at most once between resets.
     */
    public boolean grayInitialized = false;
    /**
     * Assigned in initialize(). The handler actually handed to GrayFuncManager is a separate new
     * instance, not this field.
     */
    private GrayFuncDatabaseHandler grayDatabaseHandler;

    /** 灰度配置类别标识 */
    private static final String GENERAL_CATEGORY = "general";

    /** 配置服务委托实现 */
    private final ConfigServiceDelegate grayConfigDelegate = new ConfigServiceDelegate() {
        @Override
        public void onConfigChanged(int source, String mainClass, Map<String, String> map) {
            // Gray-engine changes are forwarded as the changed map to GrayConfigNotifyCenter. The
            // source and mainClass arguments are not used.
            ConfigLogger.logInfo(TAG, "onConfigChanged:" + map);
            GrayConfigNotifyCenter.getInstance().notifyConfigChanged(map);
        }

        @Override
        public void onConfigServiceStartedSuccess() {
            ConfigLogger.logInfo(TAG, "onConfigServiceStartedSuccess");
        }

        @Override
        public void onConfigServiceStartedFailure(int code, String message) {
            // Startup outcomes are only logged; a failure does not clear grayInitialized.
            ConfigLogger.logError(TAG, "onConfigServiceStartedFailure:" + code + " " + message);
        }
    };

    public ConfigServiceImpl() {
        // ConfigDataCenter starts before the gray setup in initialize(). That setup only proceeds
        // when the gaea flavor flag is on and a user is logged in.
        ConfigDataCenter.getInstance().start();
        initialize();
        BundlePlatform.registerReceiver(CommonAccountMessage.class, new MessageReceiver() {
            @Override
            public void onMessage(Message message) {
                handleAccountMessage((CommonAccountMessage) message);
            }
            public void handleAccountMessage(CommonAccountMessage message) {
                if (message == null) {
                    return;
                }
                // Type 3 clears the init flag and shuts the engine down, so the next initialize()
                // call redoes the full setup. All other message types are ignored.
                if (message.getType() == 3) {
                    grayInitialized = false;
                    GrayFuncManager.getInstance().shutdown();
                }
            }
        });
    }

    @Override
    public EnvConfig getEnvConfig() {
        if (envConfig != null) {
            return envConfig;
        }
        // A non-empty flavor string names an EnvConfig class, which is created through its no-arg
        // constructor by reflection; any failure is rethrown unchecked. An empty name selects the
        // EnvConfigImpl singleton instead.
        String className = FlavorConfigUtils.getStringConfig(R.string.debug_env_config_class_name);
        if (!TextUtils.isEmpty(className)) {
            try {
                envConfig = (EnvConfig)Class.forName(className).newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else {
            envConfig = EnvConfigImpl.getInstance();
        }
        return envConfig;
    }

    @Override
    public boolean getBooleanConfigByType(int type, boolean defaultValue) {
        // The type argument is a string resource id. Only "true" or "false" in any letter case is
        // honored, so "yes" or an empty string returns defaultValue.
        String value = DinggovAppContext.getApplication().getString(type);
        return Boolean.TRUE.toString().equalsIgnoreCase(value) ? true : (Boolean.FALSE.toString().equalsIgnoreCase(value) ? false : defaultValue);
    }

    @Override
    public int getIntConfig(int type, int defaultValue) {
        String temp = DinggovAppContext.getApplication().getString(type);
        try {
            // Empty resource text returns the default. Text that is not a valid int, such as "12a"
            // or "3000000000", is logged and also returns the default.
            return TextUtils.isEmpty(temp) ? defaultValue : Integer.parseInt(temp);
        } catch (Throwable throwable) {
            ConfigLogger.logException(TAG, "getIntResConfig:", throwable);
            return defaultValue;
        }
    }

    @Override
    public long getLongConfig(int type, long defaultValue) {
        String temp = DinggovAppContext.getApplication().getString(type);
        try {
            // Same rules as getIntConfig, but parsed as a long.
            return TextUtils.isEmpty(temp) ? defaultValue : Long.parseLong(temp);
        } catch (Throwable throwable) {
            ConfigLogger.logException(TAG, "getLongResConfig:", throwable);
            return defaultValue;
        }
    }

    @Override
    public String getStringConfigByCode(int id, String defaultValue) {
        String result = DinggovAppContext.getApplication().getString(id);
        // An empty resource string is treated as missing and replaced by defaultValue.
        return !TextUtils.isEmpty(result) ? result : defaultValue;
    }

    @Override
    public String getStringConfigFromContext(Context context, String path) {
        Context temp = context.getApplicationContext();
        AssetManager assets = temp.getAssets();
        InputStream input = null;
        try {
            input = assets.open(path);
            InputStreamReader reader = new InputStreamReader(input);
            BufferedReader in = new BufferedReader(reader);
            StringBuilder stringBuilder = new StringBuilder();

            // Lines are joined with no separator, so line breaks in the asset are dropped: "a\nb"
            // reads as "ab".
            for (String line = null; (line = in.readLine()) != null; stringBuilder.append(line));

            return stringBuilder.toString();
        } catch (IOException ex) {
            // A missing or unreadable asset yields null, and the JSON helpers below pass that null
            // on. The stream is closed in finally on both paths.
            ConfigLogger.logError(TAG, "get string from path fail, path =" + path);
            return null;
        } finally {
            IOUtil.closeQuietly(input);
        }
    }

    @Override
    public JSONObject getJsonConfig(Context context, String path) {
        String res = getStringConfigFromContext(context, path);
        // Null from the asset read becomes null here, but malformed JSON throws from fastjson
        // instead of returning null.
        return res != null ? JSON.parseObject(res) : null;
    }

    @Override
    public <T extends Object> T getConfigObject(Context context, String path, Class<T> cls) {
        String res = getStringConfigFromContext(context, path);
        return res != null ? JSON.parseObject(res, cls) : null;
    }

    @Override
    public void reload() {
        ConfigFetcher.getInstance().reset();
    }

    @Override
    public String getStringConfigWithFallback(String namespace, String key, String defaultValue) {
        // Reads the cache directly with no gray check. A missing entry returns defaultValue, and a
        // present entry's value is returned as stored.
        ConfigEntity configEntity = ConfigCacheManager.getInstance().getConfig(namespace, key);
        if (configEntity == null) {
            return defaultValue;
        }
        return configEntity.getValue();
    }

    @Override
    public boolean getBooleanConfigOrDefault(String namespace, String key, boolean defaultValue) {
        // Goes through the registered service rather than this instance, so it returns
        // defaultValue when no ConfigService is registered. The default is passed as "true" or
        // "false", so a missing entry reads back as the default. Any stored value other than
        // "true" in any letter case gives false.
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            String result = configService.getStringConfigWithFallback(namespace, key, defaultValue ? "true" : "false");
            return result == null ? defaultValue : TextUtils.equals("true", result.toLowerCase());
        }
        return defaultValue;
    }

    @Override
    public boolean getBooleanConfigLegacy(String namespace, long defaultCid, String key, boolean defaultValue) {
        // On a gray-ratio miss, only the given namespace is read.
        if (!isGrayRatioHit()) {
            ConfigEntity configEntity = ConfigCacheManager.getInstance().getConfig(namespace, key);
            if (configEntity == null) {
                return defaultValue;
            }
            try {
                // Boolean.parseBoolean does not throw: any value other than "true" ignoring case,
                // including null, gives false.
                return Boolean.parseBoolean(configEntity.getValue());
            } catch (Exception e) {
                return defaultValue;
            }
        }
        // On a gray hit, the namespace argument is not used. The engine is asked under the general
        // category with the org id, and then tenant_config is checked.
        boolean grayResult = GrayFuncManager.getInstance().getBooleanWithOrgId(GENERAL_CATEGORY, key, defaultCid, defaultValue);
        ConfigEntity configEntity = ConfigCacheManager.getInstance()
                .getConfig(ConfigContract.ConfigNamespace.TENANT_CONFIG_NAMESPACE, key);
        if (configEntity == null) {
            return grayResult;
        }
        try {
            // A tenant_config entry overrides the gray answer: a gray answer of true with a stored
            // "false" returns false.
            return Boolean.parseBoolean(configEntity.getValue());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Override
    public String getStringConfigLegacy(String namespace, long defaultCid, String key, String defaultValue) {
        if (!isGrayRatioHit()) {
            ConfigEntity configEntity = ConfigCacheManager.getInstance().getConfig(namespace, key);
            if (configEntity == null) {
                return defaultValue;
            }
            return configEntity.getValue();
        }
        String grayResult = GrayFuncManager.getInstance().getStringWithOrgId(GENERAL_CATEGORY, key, defaultCid, defaultValue);
        ConfigEntity configEntity = ConfigCacheManager.getInstance()
                .getConfig(ConfigContract.ConfigNamespace.TENANT_CONFIG_NAMESPACE, key);
        if (configEntity == null) {
            // A null gray answer falls back to defaultValue.
            return grayResult == null ? defaultValue : grayResult;
        }
        return configEntity.getValue();
    }

    @Override
    public String getStringConfigForNamespace(String namespace, String key, String defaultValue) {
        if (!isGrayRatioHit()) {
            ConfigEntity configEntity = ConfigCacheManager.getInstance().getConfig(namespace, key);
            if (configEntity == null) {
                return defaultValue;
            }
            return configEntity.getValue();
        }
        // Same as the org-id lookups, but the gray engine is asked without an org id.
        String grayResult = GrayFuncManager.getInstance().getString(GENERAL_CATEGORY, key, defaultValue);
        ConfigEntity configEntity = ConfigCacheManager.getInstance()
                .getConfig(ConfigContract.ConfigNamespace.TENANT_CONFIG_NAMESPACE, key);
        if (configEntity == null) {
            return grayResult == null ? defaultValue : grayResult;
        }
        return configEntity.getValue();
    }

    @Override
    public boolean getBooleanConfigForNamespace(String namespace, String key, boolean defaultValue) {
        if (!isGrayRatioHit()) {
            ConfigEntity configEntity = ConfigCacheManager.getInstance().getConfig(namespace, key);
            if (configEntity == null) {
                return defaultValue;
            }
            try {
                return Boolean.parseBoolean(configEntity.getValue());
            } catch (Exception e) {
                return defaultValue;
            }
        }
        boolean grayResult = GrayFuncManager.getInstance().getBoolean(GENERAL_CATEGORY, key, defaultValue);
        ConfigEntity configEntity = ConfigCacheManager.getInstance()
                .getConfig(ConfigContract.ConfigNamespace.TENANT_CONFIG_NAMESPACE, key);
        if (configEntity == null) {
            return grayResult;
        }
        try {
            return Boolean.parseBoolean(configEntity.getValue());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Override
    public void addConfigListener(String namespace, ConfigChangedListener listener) {
        ConfigNotifyCenter.getInstance().addListener(namespace, listener);
    }

    @Override
    public void removeConfigListener(String namespace, ConfigChangedListener listener) {
        ConfigNotifyCenter.getInstance().removeListener(namespace, listener);
    }

    @Override
    public void addGrayConfigListenerForKey(String namespace, String key, GrayConfigChangedListener listener) {
        GrayConfigNotifyCenter.getInstance().addListener(namespace, key, listener);
    }

    @Override
    public void removeGrayConfigListenerForKey(String namespace, String key, GrayConfigChangedListener listener) {
        GrayConfigNotifyCenter.getInstance().removeListener(namespace, key, listener);
    }

    @Override
    public void addGrayConfigListener(String key, GrayConfigChangedListener listener) {
        GrayConfigNotifyCenter.getInstance().addListener(GENERAL_CATEGORY, key, listener);
    }

    @Override
    public void removeGrayConfigListener(String key, GrayConfigChangedListener listener) {
        GrayConfigNotifyCenter.getInstance().removeListener(GENERAL_CATEGORY, key, listener);
    }

    @Override
    public boolean getBooleanConfigByLong(long defaultCid, String key, boolean defaultConfig) {
        // Both paths read tenant_config, so on a gray miss this is just the tenant cache entry.
        if (!isGrayRatioHit()) {
            ConfigEntity configEntity = ConfigCacheManager.getInstance()
                    .getConfig(ConfigContract.ConfigNamespace.TENANT_CONFIG_NAMESPACE, key);
            if (configEntity == null) {
                return defaultConfig;
            }
            try {
                return Boolean.parseBoolean(configEntity.getValue());
            } catch (Exception e) {
                return defaultConfig;
            }
        }
        boolean grayResult = GrayFuncManager.getInstance().getBooleanWithOrgId(GENERAL_CATEGORY, key, defaultCid, defaultConfig);
        ConfigEntity configEntity = ConfigCacheManager.getInstance()
                .getConfig(ConfigContract.ConfigNamespace.TENANT_CONFIG_NAMESPACE, key);
        if (configEntity == null) {
            return grayResult;
        }
        try {
            return Boolean.parseBoolean(configEntity.getValue());
        } catch (Exception e) {
            return defaultConfig;
        }
    }

    @Override
    public String getStringConfigByLong(long defaultCid, String key, String defaultConfig) {
        if (!isGrayRatioHit()) {
            ConfigEntity configEntity = ConfigCacheManager.getInstance()
                    .getConfig(ConfigContract.ConfigNamespace.TENANT_CONFIG_NAMESPACE, key);
            if (configEntity == null) {
                return defaultConfig;
            }
            return configEntity.getValue();
        }
        String grayResult = GrayFuncManager.getInstance().getStringWithOrgId(GENERAL_CATEGORY, key, defaultCid, defaultConfig);
        ConfigEntity configEntity = ConfigCacheManager.getInstance()
                .getConfig(ConfigContract.ConfigNamespace.TENANT_CONFIG_NAMESPACE, key);
        if (configEntity == null) {
            return grayResult == null ? defaultConfig : grayResult;
        }
        return configEntity.getValue();
    }

    @Override
    public String getStringConfigOrDefault(String key, String defaultValue) {
        if (!isGrayRatioHit()) {
            ConfigEntity configEntity = ConfigCacheManager.getInstance()
                    .getConfig(ConfigContract.ConfigNamespace.TENANT_CONFIG_NAMESPACE, key);
            if (configEntity == null) {
                return defaultValue;
            }
            return configEntity.getValue();
        }
        String grayResult = GrayFuncManager.getInstance().getString(GENERAL_CATEGORY, key, defaultValue);
        ConfigEntity configEntity = ConfigCacheManager.getInstance()
                .getConfig(ConfigContract.ConfigNamespace.TENANT_CONFIG_NAMESPACE, key);
        if (configEntity == null) {
            return grayResult != null ? grayResult : defaultValue;
        }
        return configEntity.getValue();
    }

    @Override
    public boolean getBooleanConfig(String key, boolean defaultValue) {
        if (!isGrayRatioHit()) {
            ConfigEntity configEntity = ConfigCacheManager.getInstance()
                    .getConfig(ConfigContract.ConfigNamespace.TENANT_CONFIG_NAMESPACE, key);
            if (configEntity == null) {
                return defaultValue;
            }
            try {
                return Boolean.parseBoolean(configEntity.getValue());
            } catch (Exception e) {
                return defaultValue;
            }
        }
        boolean grayResult = GrayFuncManager.getInstance().getBoolean(GENERAL_CATEGORY, key, defaultValue);
        ConfigEntity configEntity = ConfigCacheManager.getInstance()
                .getConfig(ConfigContract.ConfigNamespace.TENANT_CONFIG_NAMESPACE, key);
        if (configEntity == null) {
            return grayResult;
        }
        try {
            return Boolean.parseBoolean(configEntity.getValue());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Override
    public String getDefaultNamespace() {
        // The default namespace comes from a string resource and is empty when that resource is
        // empty.
        return getStringConfigByCode(R.string.default_home_page_tag, "");
    }

    @Override
    public String getStringConfigValue(String key) {
        // Returns the empty string for every key.
        return "";
    }

    @Override
    public boolean getBooleanConfigByIntDefault(String id, int defaultFrom) {
        String value = null;
        if (defaultFrom == 0) {
            value = getStringConfigWithFallback(ConfigContract.ConfigNamespace.APP_CONFIG_NAMESPACE, id, null);
        } else {
            value = getStringConfigWithFallback(ConfigContract.ConfigNamespace.TENANT_CONFIG_NAMESPACE, id, null);
        }
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        try {
            ConfigSampling sampling = JSON.parseObject(value, ConfigSampling.class);
            // The value is parsed as JSON into ConfigSampling, and its range must hold exactly two
            // bounds, both inclusive. Otherwise the flag is off.
            if (sampling.range == null || sampling.range.size() != 2) {
                return false;
            }

            String target = null;
            if (defaultFrom == 1) {
                target = LoginManager.getInstance().getRefreshToken() + LoginManager.getInstance().getAccessToken();
                // The white list is checked before the black list, and both are matched against
                // the access token alone. The hash target, by contrast, is the refresh token
                // followed by the access token.
                if (sampling.white != null && sampling.white.contains(LoginManager.getInstance().getAccessToken())) {
                    return true;
                }
                if (sampling.black != null && sampling.black.contains(LoginManager.getInstance().getAccessToken())) {
                    return false;
                }
            } else {
                target = DeviceInfo.getInstance().getUtdid();
            }

            return isInRange(sampling.range.get(0), sampling.range.get(1), target);
        } catch (Exception e) {
            // Any parse or lookup failure, including a JSON null, is logged and counts as not
            // sampled.
            ConfigLogger.logException(TAG, "hitSampling:", e);
        }
        return false;
    }

    /**
     * Caches each seed's bucket for this instance's lifetime in a plain HashMap. Entries are never
     * removed.
     */
    private final Map<String, Integer> bucketCache = new HashMap<>();

    private boolean isInRange(int start, int end, String indexSeed) {
        int index = bucketOf(indexSeed);
        return index >= start && index <= end;
    }

    private int bucketOf(String indexSeed) {
        Integer buketIndex = bucketCache.get(indexSeed);
        if (buketIndex == null) {
            long hash = hashToLong(indexSeed);
            Random r = new Random(hash);
            // The Random is seeded from the seed's hash, so the same seed always maps to the same
            // bucket.
            int index = r.nextInt();
            // nextInt can be negative and Java's % keeps the sign, so buckets fall in -4999..4999.
            // A range such as [0,4999] never matches a negative bucket.
            buketIndex = index % 5000;
            bucketCache.put(indexSeed, buketIndex);
        }
        return buketIndex.intValue();
    }

    private long hashToLong(String seed) {
        // Each code point is folded in as h*10 plus its value, so "AB" gives 65*10+66 = 716.
        // Longer seeds overflow and wrap silently, and a null or empty seed gives 0.
        long h = 0L;
        if (seed != null && !"".equals(seed)) {
            int len = seed.length();
            if (len > 0) {
                for (int i = 0; i < len; ++i) {
                    h = h * 10L + (long)seed.codePointAt(i);
                }
            }
        }
        return h;
    }
    
    private boolean isGrayRatioHit() {
        // With the gaea flavor flag off, every lookup takes the cache-only path.
        if (!FlavorConfigUtils.getBooleanConfig(R.string.enable_gaea_config, false)) {
            return false;
        }
        
        ConfigEntity grayRatioConfig = ConfigCacheManager.getInstance()
                .getConfig(ConfigContract.ConfigNamespace.USER_CONFIG_NAMESPACE, ConfigContract.GRAY_RATIO_KEY);
        
        if (grayRatioConfig == null) {
            return false;
        }
        
        try {
            // The stored value is an integer ratio. At 100 or more, everyone hits without any
            // login or VIP check, and non-numeric text misses through the outer catch.
            int grayRatio = Integer.parseInt(grayRatioConfig.getValue());
            
            if (grayRatio >= 100) {
                return true;
            }
            
            // 检查用户是否在灰度范围内
            LoginManager loginManager = LoginManager.getInstance();
            if (loginManager == null) {
                return false;
            }
            
            String accessToken = loginManager.getAccessToken();
            int lastTwoDigits = 0;
            
            try {
                // 获取accessToken的最后两位数字来决定是否命中灰度
                String lastTwoStr = null;
                // The last two characters of the access token must parse as an integer. For
                // example, a token ending "37" with ratio 50 hits because 37 < 50, provided the
                // VIP status is NORMAL. A token ending "3f" fails to parse and misses, and a null
                // token throws and is caught below as a miss.
                if (accessToken.length() > 2) {
                    lastTwoStr = accessToken.substring(accessToken.length() - 2);
                } else {
                    lastTwoStr = accessToken;
                }
                lastTwoDigits = Integer.parseInt(lastTwoStr);
                
                // 检查会员状态
                boolean isVipNormal = false;
                VipService vipService = BundlePlatform.getService(VipService.class);
                if (vipService != null) {
                    VipStatus vipStatus = vipService.getVipStatus();
                    // Without a VipService, or with any status other than NORMAL, a user never
                    // hits below a ratio of 100.
                    isVipNormal = vipStatus != null && vipStatus == VipStatus.NORMAL;
                }
                
                return lastTwoDigits < grayRatio && isVipNormal;
            } catch (NumberFormatException e) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void initialize() {
        // With the flavor flag off, nothing is set up and grayInitialized stays false.
        if (!FlavorConfigUtils.getBooleanConfig(R.string.enable_gaea_config, false)) {
            return;
        }
        if (LoginManager.getInstance().isLoggedIn()) {
            if (grayInitialized) {
                ConfigLogger.logInfo(TAG, "initGrayFunc:already init");
                return;
            }
            // The setup order is delegate, init, user info, debug flag, database handler, then
            // syncStart. mainOrgId is sent empty and uid is the access token.
            GrayFuncManager.getInstance().setConfigServiceDelegate(grayConfigDelegate);
            GrayFuncManager.getInstance().init();

            UserInfo userInfo = new UserInfo();
            userInfo.appVersion = DinggovAppContext.getAppVersion();
            userInfo.mainOrgId = "";
            userInfo.osVersion = DeviceInfo.getInstance().getOsVersion();
            userInfo.osType = "android";
            userInfo.uid = LoginManager.getInstance().getAccessToken();

            GrayFuncManager.getInstance().setDebuggable(DinggovAppContext.isDebug());
            GrayFuncManager.getInstance().setUserInfo(userInfo);
            grayDatabaseHandler = new GrayFuncDatabaseHandler();
            GrayFuncManager.getInstance().disableFastConfig();
            GrayFuncManager.getInstance().setDatabaseHandler(new GrayFuncDatabaseHandler());
            GrayFuncManager.getInstance().syncStart();

            // The flag is set and an is_gray_config_init message with value true is broadcast only
            // after syncStart returns.
            grayInitialized = true;
            ConfigChangeMessage msg = new ConfigChangeMessage("is_gray_config_init", "true");
            BundlePlatform.sendMessage(msg);
        } else {
            ConfigLogger.logInfo(TAG, "initGrayFunc:user not login");
        }
    }

    @Override
    public void destroy() {
        // The engine is shut down but grayInitialized is left unchanged, so a later initialize()
        // with a logged-in user returns early.
        if (!FlavorConfigUtils.getBooleanConfig(R.string.enable_gaea_config, false)) {
            return;
        }
        GrayFuncManager.getInstance().shutdown();
    }
}
