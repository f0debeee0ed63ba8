/*
 * Callback contract for a Wi-Fi quick-connect flow. Each event names the SSID it concerns:
 * scanning, connecting, success, and onConnectError, which also carries an ErrorCode and an
 * ErrorMessage. ErrorCode and SubErrorCode wrap string codes that value() returns, separate from
 * the constants' names. ErrorMessage is a mutable holder filled through its nested Builder.
 */
package com.alibaba.android.dingtalk.alphabase.callback;

import com.alibaba.doraemon.performance.DDStringBuilder;

public interface IQuickConnectWifi {

    /**
     * scanning wifi
     */
    void onScanning(String ssid);

    /**
     * connecting wifi
     */
    void onConnecting(String ssid);

    /**
     * connect success
     */
    void onConnectSuccess(String ssid);

    /**
     * connect fail
     *
     * @param errorCode    -- error code
     * @param errorMessage -- detail error msg
     */
    void onConnectError(String ssid,ErrorCode errorCode, ErrorMessage errorMessage);

    /**
     * error code
     */
    enum ErrorCode {
        /**
         * Codes run from "999", then "1000" through "1009". value() returns these strings, not
         * name(), so ERROR_NOT_CONNECTED.value() is "999".
         */
        ERROR_NOT_CONNECTED("999"),                 //没有连接
        ERROR_WIFI_CANCELED("1000"),                //取消连接
        ERROR_SCAN_TIMEOUT("1001"),                 //扫描超时
        ERROR_WIFI_PERMISSION_DISABLED("1002"),     //没有wifi权限
        ERROR_WIFI_DISABLED("1003"),                //wifi未打开
        ERROR_WIFI_CHANGE_DISABLED("1004"),         //wifi服务不可修改
        ERROR_CONNECT_TIMEOUT("1005"),              //连接wifi超时
        ERROR_CONNECT_FAIL("1006"),                 //连接wifi失敗
        ERROR_LOCATION_SERVICE_DISABLED("1007"),    //定位服务未打开
        ERROR_LOCATION_PERMISSION_DISABLED("1008"), //定位权限未打开
        ERROR_STOP_HALFWAY("1009");                 //连接过程中断
        /**
         * Set only by the constructor and returned unchanged by value(), although it is not
         * declared final.
         */
        private String mValue;

        ErrorCode(String value) {
            mValue = value;
        }

        public String value() {
            return mValue;
        }
    }


    /**
     * error msg
     */
    class ErrorMessage {
        /**
         * The builder writes straight into the one ErrorMessage made in its constructor. build
         * therefore returns that same instance every time, and setter calls after build still
         * change it.
         */
        public static class Builder {
            private ErrorMessage errorMessage;

            public Builder() {
                errorMessage = new ErrorMessage();
            }

            public Builder setErrorMsg(String errorMsg) {
                errorMessage.errorMsg = errorMsg;
                return this;
            }

            public Builder setConnectWifiValid(boolean isValid) {
                errorMessage.connectWifiValid = isValid;
                return this;
            }

            public ErrorMessage build() {
                return errorMessage;
            }
        }

        @Override
        public String toString() {
            // Labels the fields mErrorMsg and mIsConnectWifiValid, with the message wrapped in
            // single quotes.
            final DDStringBuilder toStringBuilder = new DDStringBuilder("ErrorMessage{");
            toStringBuilder.append("mErrorMsg='").append(errorMsg).append('\'');
            toStringBuilder.append(", mIsConnectWifiValid=").append(connectWifiValid);
            toStringBuilder.append('}');
            return toStringBuilder.toString();
        }

        public String errorMsg;//错误描述信息
        /**
         * Stays true unless the Builder's setConnectWifiValid(false) is called.
         */
        public boolean connectWifiValid = true;//WiFi是否依然可用
    }

    /**
     * 错误码扩展
     */
    enum SubErrorCode {
        /**
         * These values, "1000" and "1001", repeat the strings of ERROR_WIFI_CANCELED and
         * ERROR_SCAN_TIMEOUT. A value() string alone therefore does not tell which enum it came
         * from.
         */
        ERROR_CANNOT_UPDATE_WIFI_CONFIG("1000"),    //无法更新WiFi配置
        ERROR_PSK_WRONG("1001");                       //WiFi密码错误

        private String mValue;

        SubErrorCode(String value) {
            mValue = value;
        }

        public String value() {
            return mValue;
        }
    }
}
