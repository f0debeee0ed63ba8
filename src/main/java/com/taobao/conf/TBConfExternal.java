/*
 * Static bridge between Java and the native call engine. Java pushes app info, signal messages,
 * network status, user config and device info into native through the native static methods;
 * setDeviceInfo adds the current AppName and AppVersion. The private static helpers route LWP
 * requests to ServiceManager by domain type and hand log lines to the LogUploader listener. They
 * also read the Wi-Fi SSID, local key-value strings and user-config versions.
 */
package com.taobao.conf;

import android.text.TextUtils;

import com.alibaba.wukong.openav.external.switcher.AvFeatureManager;
import com.alibaba.wukong.openav.external.utils.AVLogger;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.wukong.openav.external.utils.LogUploader;
import com.alibaba.wukong.openav.external.utils.VideoCallUtil;
import com.alibaba.wukong.openav.internal.channel.ServiceManager;
import com.alibaba.wukong.openav.internal.engine.AVCore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TBConfExternal {
    private static final String TAG = "TBConfExternal";
    /**
     * Domain types handled by OnSendLWPRequest; any other value is only logged.
     */
    private static final int LWPRequestSignal = 1;
    private static final int LWPRequestTurnAdmin = 2;
    private static final int LWPRequestLog = 3;
    private static final int LWPRequestAudioBulkDelay = 4;
    private static final int LWPRequestUsrConfig = 5;
    /**
     * Defaults until updateAppInfo replaces both; setDeviceInfo reads them at call time.
     */
    private static String AppName = "wukong-av";
    private static String AppVersion = AndTools.getAppVersion(null);

    /**
     * The overloads without a scope use AvFeatureManager's current scope.
     */
    private static boolean getGraySwitch(String scope, String key, boolean bDefault) {
        return AvFeatureManager.getInstance().getBooleanSwitch(scope, key, bDefault);
    }

    private static boolean getGraySwitch(String key, boolean bDefault) {
        return getGraySwitch(AvFeatureManager.getInstance().getScope(), key, bDefault);
    }

    private static String getGrayString(String scope, String key, String defaultValue) {
        return AvFeatureManager.getInstance().getStringSwitch(scope, key, defaultValue);
    }

    private static String getGrayString(String key, String defaultValue) {
        return getGrayString(AvFeatureManager.getInstance().getScope(), key, defaultValue);
    }

    public static void updateAppInfo(String appName,String appVersion){
        AppName = appName;
        AppVersion = appVersion;
    }
    public native static void OnReceiveSignalMsg(String jsonMsg, boolean isSelf);

    public native static boolean CheckInviteMsg(String jsonMsg);

    public native static void OnAppLog(String eventName);

    public native static void OnLWPResponse(String jsonResponse, int domainType);

    // called from native code to route an LWP request by its domain type
    private static void OnSendLWPRequest(int domainType, String method, String pushUrls, String params) throws Throwable {
        // Empty or null params send nothing.
        if (TextUtils.isEmpty(params)) {
            return;
        }
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // Each top-level value is read with getString, which turns numbers, booleans and nested
        // JSON into strings; for example {"a":1} becomes a map of a to "1". Malformed JSON is
        // printed and nothing is sent.
        try {
            JSONObject jsonObject = new JSONObject(params);
            int length = jsonObject.length();
            JSONArray names = jsonObject.names();
            for (int i = 0; i < length; i++) {
                String key = names.getString(i);
                Object object = jsonObject.getString(key);
                paramsMap.put(key, object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // domainType is also passed through to ServiceManager; for unknown types only method
        // appears in the warning.
        switch (domainType) {
            case LWPRequestTurnAdmin:
                ServiceManager.sendTurnAdminRequest(paramsMap, domainType);
                break;
            case LWPRequestSignal:
                ServiceManager.sendSignalRequest(paramsMap, domainType);
                break;
            case LWPRequestLog:
                ServiceManager.sendLogRequest(paramsMap, domainType);
                break;
            case LWPRequestAudioBulkDelay:
                ServiceManager.sendAudioBulkDelayRequest(paramsMap, domainType);
                break;
            case LWPRequestUsrConfig:
                ServiceManager.sendUserConfigRequest(paramsMap, domainType);
                break;
            default:
                AVLogger.warn("domian int type not defined:" + method);
                break;
        }
    }

    public native static void SetCrashHolderEnable(String appVersion, boolean enable);


    /**
     * Splits logs into lines and hands each line to the LogUploader listener, fetched again for
     * every line. If no listener is set, the remaining lines are dropped.
     */
    private static void OnSaveLog(String logs) {
        if (!TextUtils.isEmpty(logs)) {
            try {
                BufferedReader reader = new BufferedReader(new StringReader(logs));
                String line;
                while ((line = reader.readLine()) != null) {
                    LogUploader.LogInfoListener listener = LogUploader.getInstance().getListener();
                    if (listener == null) {
                        return;
                    } else {
                        listener.onLogInfo(line);
                    }
                }
            } catch (IOException e) {

                e.printStackTrace();
            }
        }

    }

    /**
     * Returns an empty string instead of null, as getLocalValue does.
     */
    private static String getWifiSSID() {
        String result = VideoCallUtil.getWifiSsid(AVCore.getInstance().getContext());
        if (result == null) {
            result = "";
        }
        return result;
    }

    private static String getLocalValue(String key) {
        String result = VideoCallUtil.loadString(AVCore.getInstance().getContext(), key);
        if (result == null) {
            result = "";
        }
        return result;
    }

    /**
     * Returns 0 whatever saveString does.
     */
    private static int setLocalValue(String key, String value) {
        VideoCallUtil.saveString(AVCore.getInstance().getContext(), key, value);
        return 0;
    }

    /**
     * Appends the current AppName and AppVersion to the device fields before calling native.
     */
    public static void setDeviceInfo(String osVer, String models, String SDKVer, boolean isPad, String deviceID, int width, int height, int compat) {
        SetDeviceInfo(osVer, models, SDKVer, isPad, deviceID, width, height, compat, AppName, AppVersion);
    }

    private static int getUserConfigVerNum(String name){
       return ServiceManager.getUserConfigVersion(name);
    }
    private native static void SetDeviceInfo(String osVer, String models,
                                             String SDKVer, boolean isPad, String deviceID, int width,
                                             int height, int compat, String AppName, String AppVersion
    );

    public native static void SetNetworkStatus(int status);

    public native static void OnNetworkStatusChanged(int status);

    public native static void ApplyUserConfig(String jsonStringConfig, String versionName);

    public native static void SetCallExtraMsg(String callId, String strExt);
}
