/*
 * Bundles the settings an IM client is set up with: app identity, device and user, and the domain,
 * upload, long link and media addresses. Values are collected through the nested Builder, whose
 * setters each return the builder for chaining. build() then copies them into a new IMConfig whose
 * fields are final, apart from the extra host list. Missing required values are only logged, so a
 * config can come out with empty fields.
 */
package com.alibaba.taurus.im.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.dinggov.util.GDLogUtil;

import java.util.ArrayList;

public class IMConfig {

    private static final String TAG = "IMConfig";
    private final Context context;

    private final  String domain;

    private final  String appKey;

    private final  String mediaHost;

    private final  String fileUploadServerAddress;

    private final  String longLinkServerAddress;

    private final  String appName;

    private final  String mediaUrl;

    private final  String privateMediaUrl;

    private final  String newMediaDomain;

    private final  String deviceId;

    private final  String appVersion;

    private final  long userId;

    private final  String appLocal;

    private final String appSource;

    /**
     * Not final and not copied: it is the very list object the Builder filled.
     */
    private ArrayList<String> extraHosts;

    public long getUserId(){
        return userId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public Context getContext() {
        return context;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppName() {
        return appName;
    }

    public  String getDomain() {
        return domain;
    }

    public String getFileUploadServerAddress() {
        return fileUploadServerAddress;
    }

    public String getLongLinkServerAddress() {
        return longLinkServerAddress;
    }

    public String getMediaHost() {
        return mediaHost;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getNewMediaDomain() {
        return newMediaDomain;
    }

    public String getPrivateMediaUrl() {
        return privateMediaUrl;
    }

    public String getAppLocal(){ return appLocal;}

    public String getAppSource() {
        return appSource;
    }

    /**
     * Returns the live list, so changes made by the caller show up in this config.
     */
    public ArrayList<String> getExtraHosts() {
        return extraHosts;
    }

    /**
     * Private, so build() is the one way to create a config. Each field takes the builder's value
     * at that moment, except extraHosts, which stays shared with the builder. Later additions on
     * the same builder therefore also appear in configs it has already built.
     */
    private IMConfig(Builder builder) {
        context = builder.context;
        domain = builder.domain;
        appKey = builder.appKey;
        mediaHost = builder.mediaHost;
        fileUploadServerAddress  = builder.fileUploadServerAddress;
        longLinkServerAddress = builder.longLinkServerAddress;
        appName = builder.appName;
        mediaUrl =  builder.mediaUrl;
        privateMediaUrl = builder.privateMediaUrl;
        newMediaDomain = builder.newMediaDomain;
        deviceId = builder.deviceId;
        appVersion = builder.appVersion;
        userId = builder.userId;
        appLocal = builder.appLocal;
        appSource = builder.appSource;
        extraHosts = builder.extraHosts;
    }


    /**
     * Setters overwrite earlier values. addLongLinkServerAddress and addAllExtraHosts instead
     * append to extraHosts.
     */
    public static class  Builder {
        private  String domain;

        private  String appKey;

        private  String mediaHost;
        private  String fileUploadServerAddress;
        private  String longLinkServerAddress;
        private  String appName;

        private  String mediaUrl;
        private  String privateMediaUrl;
        private  String newMediaDomain;

        private  String deviceId;

        private  String appVersion;

        /**
         * Stays 0 if setUserId is never called, and build() does not check it.
         */
        private  long userId;
        private String appSource;
        private  String appLocal;

        private Context context;

        /**
         * Starts empty with room for two entries. It collects the long link address and any extra
         * hosts.
         */
        private ArrayList<String> extraHosts = new ArrayList<>(2);

        /**
         * The context is the only value taken up front; everything else comes through the chained
         * calls.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }


        public Builder setUserId(long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setFileUploadServerAddress(String fileUploadServerAddress) {
            this.fileUploadServerAddress = fileUploadServerAddress;
            return this;
        }

        /**
         * Sets the primary long link address and also appends it to extraHosts. Calling it with A
         * and then B leaves longLinkServerAddress = B and extraHosts = [A, B]. Duplicates are
         * kept.
         */
        public Builder addLongLinkServerAddress(String longLinkServerAddress) {
            this.longLinkServerAddress = longLinkServerAddress;
            extraHosts.add(longLinkServerAddress);
            return this;
        }

        /**
         * Appends in the given order after any hosts already added. A null list is skipped, and
         * duplicates are not removed.
         */
        public Builder addAllExtraHosts(ArrayList<String> extra) {
            if (extra != null) {
                extraHosts.addAll(extra);
            }

            return this;
        }

        public Builder setMediaHost(String mediaHost) {
            this.mediaHost = mediaHost;
            return this;
        }

        public Builder setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
            return this;
        }

        public Builder setPrivateMediaUrl(String privateMediaUrl) {
            this.privateMediaUrl = privateMediaUrl;
            return this;
        }

        public Builder setNewMediaDomain(String newMediaDomain) {
            this.newMediaDomain = newMediaDomain;
            return this;
        }
        public Builder setAppSource(String appSource) {
            this.appSource = appSource;
            return this;
        }


        public Builder setAppLocal(String appLocal) {
            this.appLocal = appLocal;
            return this;
        }

        /**
         * Checks ten values with TextUtils.isEmpty, which treats null and "" alike.
         * privateMediaUrl, newMediaDomain, appSource and userId are not checked. A failed check
         * only logs this builder's fields and the config is returned anyway, so callers cannot
         * count on build() to reject incomplete input.
         */
        public IMConfig build() {
            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appName) || TextUtils.isEmpty(appVersion)
                        || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(domain) || TextUtils.isEmpty(fileUploadServerAddress) || TextUtils.isEmpty(longLinkServerAddress)
                    || TextUtils.isEmpty(mediaHost) || TextUtils.isEmpty(mediaUrl) || TextUtils.isEmpty(appLocal)) {
                GDLogUtil.e("TaurusIm",
                        TAG,
                        "Illegal argument for im config:" + toString());
            }
            return new IMConfig(this);
        }


        /**
         * appSource and extraHosts are not part of this string.
         */
        @Override
        public String toString() {
            return "Builder{" +
                    "domain='" + domain + '\'' +
                    ", appKey='" + appKey + '\'' +
                    ", mediaHost='" + mediaHost + '\'' +
                    ", fileUploadServerAddress='" + fileUploadServerAddress + '\'' +
                    ", longLinkServerAddress='" + longLinkServerAddress + '\'' +
                    ", appName='" + appName + '\'' +
                    ", mediaUrl='" + mediaUrl + '\'' +
                    ", privateMediaUrl='" + privateMediaUrl + '\'' +
                    ", newMediaDomain='" + newMediaDomain + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    ", appVersion='" + appVersion + '\'' +
                    ", userId=" + userId +
                    ", appLocal='" + appLocal + '\'' +
                    '}';
        }
    }

}
