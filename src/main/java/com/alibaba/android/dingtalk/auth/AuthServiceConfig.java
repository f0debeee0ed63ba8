/*
 * Holds the settings that AuthServiceImpl copies into the engine's setting service and reads later
 * for token, sync and manager-creation work. The constructor fills OS name, OS version, device
 * name and device type from the running device, and the nested Builder overwrites or adds the
 * remaining fields on that one instance. build returns the same instance rather than a copy, so
 * further builder calls keep changing a config already handed out. Getters return the stored lists
 * and maps themselves, not copies.
 */
package com.alibaba.android.dingtalk.auth;

import android.content.Context;

import com.alibaba.android.ark.AIMConnectionType;
import com.alibaba.android.ark.AIMMediaHost;
import com.alibaba.android.ark.AIMMediaHostType;
import com.alibaba.android.dingtalk.auth.proxy.RegisterAuthTokenGotProxy;
import com.alibaba.android.dingtalk.auth.proxy.RegisterSyncProtocolInfoProxy;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AuthServiceConfig {
    private Context context;
    private String longLinkServerAddress;
    /**
     * Starts empty; both add methods append to it without removing duplicates, and it is this
     * list, not the single address field, that initEngine hands to the engine.
     */
    private ArrayList<String> longLinkServerAddresses = new ArrayList<>(2);
    private String fileUploadServerAddress;
    private RegisterAuthTokenGotProxy authTokenGotProxy;
    private RegisterSyncProtocolInfoProxy syncProtocolInfoProxy;
    private String appKey;
    private String appName;
    private String appVersion;
    private String osName;
    private String osVersion;
    private String deviceName;
    private String deviceType;
    private String deviceId;
    private String domain;
    private ArrayList<AIMMediaHost> mediaHosts;
    private AIMConnectionType longLinkConnectionType;
    private AIMConnectionType fileUploadConnectionType;
    /**
     * Starts empty and only grows through Builder.extras; AuthServiceImpl copies it into a fresh
     * map for each manager it creates.
     */
    private HashMap<String, String> extras = new HashMap<>();
    /**
     * Stays 0 when Builder.rpcTimeout is never called, and that 0 is what initEngine passes on;
     * the two-minute minimum is enforced only inside the builder method.
     */
    private long rpcTimeout;


    /**
     * The device values set here are defaults that the matching builder setters replace;
     * deviceType comes straight from android.os.Build, while version and model go through the
     * imported Build wrapper.
     */
    public AuthServiceConfig(Context context) throws Throwable {
        this.context = context;
        this.osName = "Android";
        this.osVersion = Build.VERSION.getRELEASE();
        this.deviceName = Build.getMODEL();
        this.deviceType = android.os.Build.TYPE;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getOSName() {
        return osName;
    }

    public String getOSVersion() {
        return osVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDomain() {
        return domain;
    }

    public ArrayList<AIMMediaHost> getMediaHosts() {
        return mediaHosts;
    }

    public String getLongLinkServerAddress() {
        return longLinkServerAddress;
    }

    /**
     * Returns the live list, so changes made by the caller also change what later engine setup
     * sees.
     */
    public ArrayList<String> getLongLinkServerAddresses() {
        return longLinkServerAddresses;
    }

    public String getFileUploadServerAddress() {
        return fileUploadServerAddress;
    }

    public RegisterAuthTokenGotProxy getAuthTokenGotProxy() {
        return authTokenGotProxy;
    }

    public RegisterSyncProtocolInfoProxy getSyncProtocolInfoProxy() {
        return syncProtocolInfoProxy;
    }

    public AIMConnectionType getLongLinkConnectionType() {
        return longLinkConnectionType;
    }

    public AIMConnectionType getFileUploadConnectionType() {
        return fileUploadConnectionType;
    }

    public long getRpcTimeout() {
        return rpcTimeout;
    }

    /**
     * Returns the live map, so a caller that changes it changes the extras used for every later
     * manager creation.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }

    public static class Builder {

        /**
         * The single instance that every setter writes into and build returns.
         */
        private AuthServiceConfig config;

        public Builder(Context context) throws Throwable {
            this.config = new AuthServiceConfig(context);
        }

        public Builder appKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        /**
         * Replaces any existing media host list with a new one-element list whose host is typed as
         * auth; calling it twice keeps only the second host.
         */
        public Builder mediaHost(String mediaHost) {
            AIMMediaHost mediaHostObj = new AIMMediaHost(AIMMediaHostType.MEDIA_HOST_TYPE_AUTH, mediaHost);
            config.mediaHosts = new ArrayList<>();
            config.mediaHosts.add(mediaHostObj);
            return this;
        }

        /**
         * Stores the caller's list itself, so later changes to that list show through; passing
         * null clears the hosts.
         */
        public Builder mediaHosts(ArrayList<AIMMediaHost> mediaHosts) {
            config.mediaHosts = mediaHosts;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder appVersion(String appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        public Builder osName(String osName) {
            config.osName = osName;
            return this;
        }

        public Builder osVersion(String osVersion) {
            config.osVersion = osVersion;
            return this;
        }

        public Builder deviceName(String deviceName) {
            config.deviceName = deviceName;
            return this;
        }

        public Builder deviceType(String deviceType) {
            config.deviceType = deviceType;
            return this;
        }

        public Builder deviceId(String deviceId) {
            config.deviceId = deviceId;
            return this;
        }

        public Builder domain(String domain) {
            config.domain = domain;
            return this;
        }

        /**
         * Sets the single address field and also appends to the list, so calling it twice leaves
         * the field at the last address and both addresses in the list.
         */
        @Deprecated
        public Builder addLongLinkServerAddress(String longLinkServerAddress) {
            config.longLinkServerAddress = longLinkServerAddress;
            config.longLinkServerAddresses.add(longLinkServerAddress);
            return this;
        }

        /**
         * Appends every entry after those already added; a null list is ignored.
         */
        public Builder addLongLinkServerAddresses(ArrayList<String> longLinkServerAddresses) {
            if (longLinkServerAddresses != null) {
                config.longLinkServerAddresses.addAll(longLinkServerAddresses);
            }
            return this;
        }

        public Builder fileUploadServerAddress(String fileUploadServerAddress) {
            config.fileUploadServerAddress = fileUploadServerAddress;
            return this;
        }

        public Builder authTokenGotProxy(RegisterAuthTokenGotProxy authTokenGotProxy) {
            config.authTokenGotProxy = authTokenGotProxy;
            return this;
        }

        public Builder syncProtocolInfoProxy(RegisterSyncProtocolInfoProxy syncProtocolInfoProxy) {
            config.syncProtocolInfoProxy = syncProtocolInfoProxy;
            return this;
        }

        public Builder longLinkConnectionType(AIMConnectionType longLinkConnectionType) {
            config.longLinkConnectionType = longLinkConnectionType;
            return this;
        }

        public Builder fileUploadConnectionType(AIMConnectionType fileUploadConnectionType) {
            config.fileUploadConnectionType = fileUploadConnectionType;
            return this;
        }

        /**
         * Merges into the existing map, so a key given twice keeps the later value; null is
         * ignored.
         */
        public Builder extras(Map<String, String> extras) {
            if (extras != null) {
                config.extras.putAll(extras);
            }
            return this;
        }

        /**
         * @param rpcTimeout 单位ms,最小为2min.
         * @return Builder.
         */
        public Builder rpcTimeout(long rpcTimeout) {
            // Example: 30000 ms becomes 120000 ms, while 300000 ms is kept as given; zero and
            // negative values are raised to the minimum as well.
            if (rpcTimeout < 120 * 1000) {
                rpcTimeout = 120 * 1000;
            }
            config.rpcTimeout = rpcTimeout;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy.
         */
        public AuthServiceConfig build() {
            return config;
        }
    }
}
