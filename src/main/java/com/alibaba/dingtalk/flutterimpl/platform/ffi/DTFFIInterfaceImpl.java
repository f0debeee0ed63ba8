/*
 * Answers calls that Flutter code makes through the native FFI bridge by reading from, or
 * forwarding to, host-app singletons such as the contact, config, light-app runtime and media
 * services. Most methods return plain values or JSON strings built with fastjson, which the Dart
 * side decodes itself. The class has no fields, so every call reads current values and no call
 * depends on another having run first. DTFFIManager installs one instance through
 * DTFFI.setFfiInterface once the native libraries load. The two config-update methods return void
 * and report their outcome only through trace logs.
 */
package com.alibaba.dingtalk.flutterimpl.platform.ffi;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.DevConfig;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.CloudSettingMemCache;
import com.alibaba.android.dingtalkbase.utils.ChannelTypeUtils;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.widgets.DynamicDefaultEmotionParser;
import com.alibaba.android.dingtalkbase.widgets.DynamicEmotionIdentifier;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.dingtalk.flutter_ffi.DTFFIInterface;
import com.alibaba.dingtalk.flutterimpl.platform.plugin.IContainerDelegate;
import com.alibaba.dingtalk.flutterimpl.statistic.FlutterMotuStatistic;
import com.alibaba.dingtalk.flutterimpl.util.FlutterGrayUtil;
import com.alibaba.dingtalk.flutterimpl.util.FlutterTraceUtil;
import com.alibaba.dingtalk.flutterimpl.util.FlutterTraceUtilV2;
import com.alibaba.dingtalk.gaea.config.ConfigUpdateResultListener;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.groupnick.ConvertPinyinManager;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.containers.FlutterBoostFragment;
import com.idlefish.flutterboost.containers.FlutterViewContainer;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;
import com.ut.device.UTDevice;

import io.flutter.util.PathUtils;

import java.text.Collator;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DTFFIInterfaceImpl implements DTFFIInterface {
    /**
     * Builds a fresh JSON object on each call, so locale, font scale, theme or environment changes
     * made since the last call show up in the next result.
     */
    @Override
    public String getDeviceInfo() {
        JSONObject deviceInfo = new JSONObject();
        deviceInfo.put("language", DingtalkBase.getInstance().getDDContext().getLocale().toString());
        // Falls back to a scale of 1.0 when the font-scale preference has never been stored.
        deviceInfo.put("enlarge", PreferenceUtils.getFloat(Doraemon.getContext(), "pref_font_scale", 1.0F));
        deviceInfo.put("colorTheme", ThemeHelper.getColorTheme());
        // deviceType is the constant 1 in this implementation, while systemVersion is the numeric
        // API level, for example 33, rather than a release name.
        deviceInfo.put("deviceType", 1);
        deviceInfo.put("systemVersion", Build.VERSION.SDK_INT);
        deviceInfo.put("appName", "SampleApp");
        deviceInfo.put("appVersion", AndTools.getAppVersionName(Doraemon.getContext()));
        deviceInfo.put("appBundleId", DingtalkBase.getInstance().getApplication().getPackageName());
        deviceInfo.put("utdid", UTDevice.getUtdid(Doraemon.getContext()));
        deviceInfo.put("deviceId", AuthService.getInstance().getDeviceId());
        // The raw environment code goes through convertEnvironment first, so Dart only ever sees
        // 0, 1 or 2.
        deviceInfo.put("appEnvironment", convertEnvironment(DevConfig.currentEnv));
        deviceInfo.put("appCachesDirectory", PathUtils.c(DingtalkBase.getInstance().getApplication()));

        deviceInfo.put("appType", getAppType());
        deviceInfo.put("appMode", Doraemon.getRunningMode());
        return JSONObject.toJSONString(deviceInfo);
    }

    /**
     * Variant channels are checked before the package name. A variant build returns 2 whatever its
     * package. An official build returns 0 only when the package name matches exactly. Every other
     * combination returns 99.
     */
    private int getAppType() {
        String packageName = DingtalkBase.getInstance().getApplication().getPackageName();
        if (ChannelTypeUtils.isVariantChannel()) {
            return 2;
        }

        if (ChannelTypeUtils.isOfficialChannel() && "com.alibaba.android.rimet".equals(packageName)) {
            return 0;
        }
        return 99;
    }

    // Maps the native environment code to the code expected by the Flutter side
    private int convertEnvironment(int envCode) {
        // Any code other than test or pre, including unknown ones, yields 0, the same value as
        // online.
        if(envCode == DevConfig.ENV_ONLINE) {
            return 0;
        } else if(envCode == DevConfig.ENV_TEST) {
            return 1;
        } else if(envCode == DevConfig.ENV_PRE) {
            return 2;
        }
        return 0;
    }

    /**
     * Returns the JSON string "{}" when no current profile is available, so callers must treat
     * every key as optional.
     */
    @Override
    public String getCurrentUserInfo() {
        JSONObject userInfo = new JSONObject();
        final UserProfileExtensionObject obj = ContactInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
        if (obj != null) {
            userInfo.put("uid", obj.uid);
            userInfo.put("nick", obj.nick);
            userInfo.put("avatarMediaId", obj.avatarMediaId);
            // The two account flags are encoded as 1 or 0 integers, unlike isParentalControlMode
            // below, which is a JSON boolean.
            userInfo.put("isStudentAccount", ContactInterface.getInterfaceImpl().isPseudoMobileAccount() ? 1 : 0);
            userInfo.put("isForeignMobile", ContactInterface.getInterfaceImpl().isCurrentUserOverseas(DingtalkBase.getInstance().getApplication()) ? 1 : 0);
            // True only when the cloud setting equals the string "1"; a missing value or any other
            // value gives false.
            userInfo.put("isParentalControlMode", TextUtils.equals(CloudSettingMemCache.getInstance().getValue("dt_user", "parental_control_mode"), "1"));
        }
        return JSONObject.toJSONString(userInfo);
    }

    /**
     * Strings that are not media ids, and media ids whose conversion throws, are returned
     * unchanged, so an input that is already a URL passes straight through.
     */
    @Override
    public String mediaId2Http(String mediaId) {
        if (MediaIdManager.isMediaIdString(mediaId)) {
            try {
                return MediaIdManager.convertToUrl(mediaId);
            } catch (MediaIdEncodingException e) {
                e.printStackTrace();
            }
        }
        return mediaId;
    }

    @Override
    public String convertToPinyin(String content) {
        return ConvertPinyinManager.getInstance().convert2Pinyin(content);
    }

    /**
     * The offset is applied only when the container found under pageName is both a
     * FlutterBoostFragment and an IContainerDelegate. An empty name, an unknown page or another
     * container type is dropped without a trace.
     */
    @Override
    public void updateScrollableOffset(String pageName, double offset) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        FlutterViewContainer container = FlutterBoost.instance().findFlutterViewContainerById(pageName);
        if (container instanceof FlutterBoostFragment) {
            if (container instanceof IContainerDelegate) {
                ((IContainerDelegate) container).setScrollOffset(offset);
            }
        }
    }

    @Override
    public String emjFilePathFor(String fileId) {
        DynamicEmotionIdentifier emotion = DynamicDefaultEmotionParser.getInstance().findEmotion(fileId);
        // Returns an empty string rather than null for an unknown file id.
        if (emotion == null) {
            return "";
        } else {
            return emotion.getFilePath();
        }
    }

    /**
     * Only appName, interval and content reach the trace utility; the other arguments are accepted
     * to match the interface.
     */
    @Override
    public void holmesLog(int level, String appName, String version, int interval, String filePath, int lineNumber, String funcName, String content) {
        FlutterTraceUtilV2.traceWithLevel(appName, interval, content);
    }

    /**
     * An empty module or key short-circuits to defaultValue without touching the config service.
     * Otherwise a positive orgId selects the org-scoped lookup, and zero or a negative id selects
     * the global one.
     */
    @Override
    public boolean getLemonBooleanValue(String moduleName, String key, long orgId, boolean defaultValue) {
        if (StringUtils.isEmpty(moduleName) || StringUtils.isEmpty(key)) {
            FlutterTraceUtil.trace("module or key is empty");
            return defaultValue;
        }
        if (orgId > 0) {
            return GaeaConfigInterface.getInstance().getBoolean(moduleName, key, orgId, defaultValue);
        } else {
            return GaeaConfigInterface.getInstance().getBoolean(moduleName, key, defaultValue);
        }
    }

    /**
     * Follows the same rules as getLemonBooleanValue: empty names return defaultValue, and orgId
     * chooses between the org-scoped and the global lookup.
     */
    @Override
    public String getLemonStringValue(String moduleName, String key, long orgId, String defaultValue) {
        if (StringUtils.isEmpty(moduleName) || StringUtils.isEmpty(key)) {
            FlutterTraceUtil.trace("module or key is empty");
            return defaultValue;
        }
        if (orgId > 0) {
            return GaeaConfigInterface.getInstance().getString(moduleName, key, orgId, defaultValue);
        } else {
            return GaeaConfigInterface.getInstance().getString(moduleName, key, defaultValue);
        }
    }

    /**
     * The update completes asynchronously and the method returns without waiting. The listener
     * only traces success or failure together with the module, key and value.
     */
    @Override
    public void updateLemonBooleanValue(String moduleName, String key, boolean value) {
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(key)) {
            FlutterTraceUtil.trace("updateLemonBooleanValue module or key is empty");
            return;
        }

        GaeaConfigInterface.getInstance().updateConfig(moduleName, key, value, new ConfigUpdateResultListener() {
            @Override
            public void onUpdateSucceeded() {
                FlutterTraceUtil.trace(CommonUtils.getAppendString("updateLemonBooleanValue success ", moduleName, ":",  key, ":" , value));
            }

            @Override
            public void onUpdateFailed(String currentVersion, String error) {
                FlutterTraceUtil.trace(CommonUtils.getAppendString("updateLemonBooleanValue failed ", moduleName, ":",  key, ":" , value, ", ", currentVersion, ", ", error));
            }
        });
    }

    @Override
    public void updateLemonStringValue(String moduleName, String key, String value) {
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(key)) {
            FlutterTraceUtil.trace("updateLemonStringValue module or key is empty");
            return;
        }

        // A null value is stored as the empty string, so the config service is not handed null
        // from this path.
        if (value == null) {
            value = "";
        }

        // value is reassigned above, so it is not effectively final and cannot be captured by the
        // anonymous listener; this final copy is captured for the log lines instead.
        final String valueLog = value;
        GaeaConfigInterface.getInstance().updateConfig(moduleName, key, value, new ConfigUpdateResultListener() {
            @Override
            public void onUpdateSucceeded() {
                FlutterTraceUtil.trace(CommonUtils.getAppendString("updateLemonStringValue success ", moduleName, ":",  key, ":" , valueLog));
            }

            @Override
            public void onUpdateFailed(String currentVersion, String error) {
                FlutterTraceUtil.trace(CommonUtils.getAppendString("updateLemonStringValue failed ", moduleName, ":",  key, ":" , valueLog, ", ", currentVersion, ", ", error));
            }
        });
    }

    /**
     * Both offline-package lookups pass appId straight to the light-app runtime and return its
     * answer unchanged.
     */
    @Override
    public String getOfflineResourcePath(String appId) {
        return LightAppRuntimeReverseInterface.getInterfaceImpl().getOfflinePackagePath(appId);
    }

    @Override
    public String getOfflineResourceVersion(String appId) {
        return LightAppRuntimeReverseInterface.getInterfaceImpl().getOfflinePackageVersion(appId);
    }

    @Override
    public void reportMotuResult(String url, String errCode, String data) {
        // The report is dropped silently unless url, errCode and data are all non-empty.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(errCode) && !TextUtils.isEmpty(data)) {
            FlutterMotuStatistic.commitStatistic(url, errCode, data);
        }
    }

    /**
     * Treats the input as a "#"-separated list, sorts its items with a Collator and rejoins them
     * with "#"; for example, "b#a#c" becomes "a#b#c".
     */
    @Override
    public String sortListStringByCurrentLocale(String stringList) {
        if (TextUtils.isEmpty(stringList)) {
            return stringList;
        }
        // String.split drops trailing empty items, so "a#b#" comes back as "a#b". An input of only
        // "#" splits into an empty array, which the emptiness check below guards against.
        String[] list = stringList.split("#");
        // Arrays.asList gives a fixed-size list, but it still allows the in-place element swaps
        // that Collections.sort performs.
        List<String> stringArray = Arrays.asList(list);
        if (CollectionUtils.isEmpty((Collection) stringArray)) {
            return stringList;
        }
        Collator collator;
        // Chinese UI languages use the simplified Chinese collator regardless of the default
        // locale; every other language sorts by the device's default locale.
        if (AndTools.isChineseLanguage()) {
            collator = Collator.getInstance(Locale.SIMPLIFIED_CHINESE);
        } else {
            collator = Collator.getInstance(Locale.getDefault());
        }
        Collections.sort(stringArray, collator);
        DDStringBuilder sb = new DDStringBuilder();
        // The separator goes only between items, so no leading or trailing "#" is added.
        for (int i = 0; i < stringArray.size(); i++) {
            sb.append(stringArray.get(i));
            if (i < stringArray.size() - 1) {
                sb.append("#");
            }
        }
        return sb.toString();
    }

    /**
     * Reports the same multi-engine gray flag that FlutterAPIExecutorService checks when choosing
     * where to dispatch events.
     */
    @Override
    public boolean enableFlutterMultiEngine(){
        return FlutterGrayUtil.isMultiEngineEnabled();
    }

}
