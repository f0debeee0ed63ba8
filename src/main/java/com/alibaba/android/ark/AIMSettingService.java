package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Settings the engine runs with: app and device names, servers, tokens and sync topics. */
public class AIMSettingService {
    String appKey;
    String appName;
    String appVersion;
    String appLocale;
    String osName;
    String osVersion;
    String deviceId;
    String deviceType;
    String deviceName;
    String dataPath;
    String fileUploadServerAddress;
    ArrayList<String> longLinkServerAddresses = new ArrayList<>();
    ArrayList<AIMMediaHost> mediaHosts = new ArrayList<>();
    AIMConnectionType longLinkConnectionType;
    AIMConnectionType fileUploadConnectionType;
    boolean multiConvSupport;
    boolean disableSslVerify;
    boolean enableFileTransportCache;
    long rpcTimeout;
    final HashMap<String, String> rpcCustomHeader = new HashMap<>();
    final ArrayList<AIMSyncProtocolInfo> syncProtocols = new ArrayList<>();
    AIMAuthTokenCallback authTokenCallback;

    public void SetAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void SetAppName(String appName) {
        this.appName = appName;
    }

    public void SetAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void SetAppLocale(String appLocale) {
        this.appLocale = appLocale;
    }

    public void SetOSName(String osName) {
        this.osName = osName;
    }

    public void SetOSVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void SetDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void SetDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void SetDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void SetDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public void SetMediaHost(ArrayList<AIMMediaHost> hosts) {
        this.mediaHosts = hosts == null ? new ArrayList<>() : new ArrayList<>(hosts);
    }

    public void SetFileUploadServerAddress(String address) {
        this.fileUploadServerAddress = address;
    }

    public void SetLonglinkServerAddresses(ArrayList<String> addresses) {
        this.longLinkServerAddresses = addresses == null ? new ArrayList<>() : new ArrayList<>(addresses);
    }

    public void SetLongLinkConnectionType(AIMConnectionType type) {
        this.longLinkConnectionType = type;
    }

    public void SetFileUploadConnectionType(AIMConnectionType type) {
        this.fileUploadConnectionType = type;
    }

    public void SetMultiConvSupport(boolean support) {
        this.multiConvSupport = support;
    }

    public void SetDisableSslVerify(boolean disable) {
        this.disableSslVerify = disable;
    }

    public void SetEnableFileTransportCache(boolean enable) {
        this.enableFileTransportCache = enable;
    }

    public void SetRPCTimeout(long timeout) {
        this.rpcTimeout = timeout;
    }

    public void SetRPCCustomHeader(HashMap<String, String> header) {
        if (header != null) {
            rpcCustomHeader.putAll(header);
        }
    }

    public void SetAuthTokenCallback(AIMAuthTokenCallback callback) {
        this.authTokenCallback = callback;
    }

    public void AddSyncProtocolSetting(ArrayList<AIMSyncProtocolInfo> protocols) {
        if (protocols != null) {
            syncProtocols.addAll(protocols);
        }
    }

    String mediaHost(AIMMediaHostType type) {
        for (AIMMediaHost host : mediaHosts) {
            if (host != null && host.type == type) {
                return host.host;
            }
        }
        return null;
    }
}
