/*
 * Holds the settings for one Wi-Fi connection request (network name, password, access point id,
 * flags, timeout, tag) plus a result callback, filled in through a fluent builder. The builder
 * creates its request object up front and each setter writes straight into it. Nothing is checked
 * or defaulted: unset strings stay null, timeout stays 0 and the flags stay false.
 */
package com.alibaba.android.dingtalk.alphabase.model;

import com.alibaba.android.dingtalk.alphabase.callback.QuickConnectWifiCallback;

public class QuickConnectWifiRequest {
    public String      ssid;
    public String      password;
    public String      bssid;
    public boolean     autoConnect;
    public int         timeout;
    public boolean     hidden;
    public boolean     secure;
    public String      tag;
    public QuickConnectWifiCallback callback;

    /**
     * Each setter mutates the single request created in the constructor and returns this builder,
     * so calls can be chained in any order and a later call for the same field overwrites an
     * earlier one.
     */
    public static class Builder {
        QuickConnectWifiRequest request;

        public Builder() {
            request = new QuickConnectWifiRequest();
        }

        public QuickConnectWifiRequest.Builder setSsid(String ssid) {
            this.request.ssid = ssid;
            return this;
        }

        public QuickConnectWifiRequest.Builder setPassword(String password) {
            this.request.password = password;
            return this;
        }

        public QuickConnectWifiRequest.Builder setBssid(String bssid) {
            this.request.bssid = bssid;
            return this;
        }

        public QuickConnectWifiRequest.Builder setAutoConnect(boolean autoConnect) {
            this.request.autoConnect = autoConnect;
            return this;
        }

        public QuickConnectWifiRequest.Builder setTimeout(int timeout) {
            this.request.timeout = timeout;
            return this;
        }

        public QuickConnectWifiRequest.Builder setHidden(boolean hidden) {
            this.request.hidden = hidden;
            return this;
        }

        public QuickConnectWifiRequest.Builder setSecure(boolean secure) {
            this.request.secure = secure;
            return this;
        }

        public QuickConnectWifiRequest.Builder setTag(String tag) {
            this.request.tag = tag;
            return this;
        }

        public QuickConnectWifiRequest.Builder setCallback(QuickConnectWifiCallback callback) {
            this.request.callback = callback;
            return this;
        }

        /**
         * Returns the same instance the setters wrote into, not a copy, so setting a field after
         * build, or calling build twice, changes a request that was already handed out.
         */
        public QuickConnectWifiRequest build() {
            return this.request;
        }
    }
}
