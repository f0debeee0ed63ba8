/*
 * Stores the server addresses the SDK talks to in SharedPreferences and turns them into base urls.
 * getPBaseUrl formats the saved P host, which HttpClient uses unless Configs already holds an api
 * base url; savePHost clears HttpClient's cached proxies so they pick up the change. The M host is
 * stored as one "host:port,name" string and split on demand into host, name, ip and port. W ip,
 * port and push port are plain stored values, and Constant.IS_HTTPS decides the scheme of
 * formatUrl and formatHost.
 */
package com.quatenex.meetingsdk.net;

import android.text.TextUtils;

import com.quatenex.meetingsdk.Configs;
import com.quatenex.meetingsdk.Constant;
import com.quatenex.meetingsdk.utils.SharedPrefUtil;
import com.quatenex.meetingsdk.utils.TextUtil2;

/**
 * 网络环境配置信息
 */
public class NetworkConfig {
    /** SP的key名 */
    public static final String KEY_M_HOST = "KEY_M_HOST";
    public static final String KEY_W_IP = "KEY_W_IP";
    public static final String KEY_W_PORT = "KEY_W_PORT";
    /** 推流端口 */
    public static final String KEY_W_PUSH_PORT = "KEY_W_PUSH_PORT";
    public static final String KEY_P_HOST = "KEY_P_HOST";
    /** 大网正式服务器地址 */
    public static final String BIG_NET_FORMAL = "www.meeting-portal.example";
    public static final String BIG_NET_FORMAL_NAME = "大网正式服务器";

    public static final String BIG_NET_FORMAL_OLD = "203.0.113.1:31920";
    public static final String BIG_NET_FORMAL_NEW = "203.0.113.2:10002";

    public static final String BIG_NET_FORMAL_OLD_NAME = "大网正式服务器(旧)";
    public static final String BIG_NET_FORMAL_NEW_NAME = "大网正式服务器(新)";
    /** 大网测试服务器地址 */
    public static final String BIG_NET_TEST = "203.0.113.3:28804";
    public static final String BIG_NET_TEST_NAME = "大网测试服务器";

    /** M版默认主机配置 */
    public static final String DEFAULT_M_HOST = null;

    /** P版默认IP */
    public static final String DEFAULT_P_HOST = Constant.HOST_DEF;

    /** W默认IP(和默认WPORT成对存在) */
    public static final String DEFAULT_W_IP = "";
    /** W默认PORT(和默认IP成对存在) */
    public static final int DEFAULT_W_PORT = 0;

    /** W默认推流端口 */
    public static final int DEFAULT_W_PUSH_PORT = 0;


    public static final String VPN_INFO = "VPN_INFO";

    /** M版请求地址格式化,需要把“ip:port”进行替换 */
    public static final String URL_M_FORMAT = "http://%s/Interface.asmx";

    /** P版请求IP格式化 */
    public static final String URL_P_FORMAT = "http://%s/ucsys/";

    /**P版https请求IP格式化*/
    public static final String URL_P_HTTPS_FORMAT = "https://%s/ucsys/";

    /** Stream服务的baseURL:*/
    public static final String URL_STREAM_FORMAT = "https://%s/api/";

    public static final String URL_P_FORMAT_HTTPS = "https://%s/bjzst/";
    public static final String URL_HOST_FORMAT = "http://%s/";
    /** HTTPS格式URL */
    public static final String URL_HOST_HTTPS_FORMAT = "https://%s/";

    /** SOAP命名空间 */
    public static final String SOAP_NAMESPACE = "http://tempuri.org/";

    public static String getMBaseUrl(){
        return String.format(URL_M_FORMAT,getMHost());
    }

    /**
     * Puts the same M host under an https /api/ path, whatever Constant.IS_HTTPS says.
     */
    public static String getStreamBaseUrl() {
        return String.format(URL_STREAM_FORMAT, getMHost());
    }

    /**
     * A non-empty url in Configs is returned unchanged. Otherwise the saved P host, or
     * DEFAULT_P_HOST when none is saved, is formatted with the /ucsys/ path.
     */
    public static String getPBaseUrl() {
        String baseUrl = Configs.getApiBaseUrl();
        if (!TextUtils.isEmpty(baseUrl)) {
            return String.format("%s", Configs.getApiBaseUrl());
        }
        return formatUrl(getPHost());
    }

    /**
     * Ends in "/ucsys/", which satisfies the trailing-slash check in HttpClient's configured-url
     * constructors.
     */
    public static String formatUrl(String host) {
        if (Constant.IS_HTTPS) {
            return String.format(URL_P_HTTPS_FORMAT, host);
        } else {
            return String.format(URL_P_FORMAT, host);
        }
    }

    public static String formatHost(String host) {
        if (Constant.IS_HTTPS) {
            return String.format(URL_HOST_HTTPS_FORMAT, host);
        } else {
            return String.format(URL_HOST_FORMAT,host);
        }
    }

    public static int getMPort() {
        return getMPort(getMHost());
    }

    /**
     * Parses the text after the last ':', e.g. "host:8080" gives 8080, and null gives 0.
     * Integer.parseInt throws NumberFormatException when that text is not a number.
     */
    public static int getMPort(String host) {
        if (host == null) return 0;
        int index = host.lastIndexOf(':');
        return Integer.parseInt(host.substring(index + 1));
    }

    /**
     * Returns the text before the first ':', e.g. "host:8080" gives "host".
     */
    public static String getMIP(){
        String host = getMHost();
        if (host == null) return null;
        int index = host.indexOf(':');
        return host.substring(0, index);
    }

    /**
     * Returns everything after the first comma of the stored config, e.g. "host:8080,Office" gives
     * "Office", or null when there is no comma.
     */
    public static String getMName() {
        String mConfig = getMHostConfig();
        if (!TextUtil2.isEmpty(mConfig) && mConfig.contains(",")) {
            return mConfig.substring(mConfig.indexOf(',') + 1);
        }
        return null;
    }

    public static String getMHost() {
        return getMHost(getMHostConfig());
    }

    /**
     * Returns the part before the first comma, e.g. "host:8080" from "host:8080,Office", or null
     * when there is no comma.
     */
    public static String getMHost(String mConfig) {
        if (!TextUtil2.isEmpty(mConfig) && mConfig.contains(",")) {
            return mConfig.substring(0, mConfig.indexOf(','));
        }
        return null;
    }

    public static void saveMHostConfig(String host) {
        SharedPrefUtil.putString(KEY_M_HOST, host);
    }

    public static String getMHostConfig() {
        return SharedPrefUtil.getString(KEY_M_HOST, DEFAULT_M_HOST);
    }

    public static String getWIP() {
        return SharedPrefUtil.getString(KEY_W_IP, DEFAULT_W_IP);
    }

    public static int getWPort() {
        return SharedPrefUtil.getInt(KEY_W_PORT, DEFAULT_W_PORT);
    }

    public static void saveWIP(String wIP) {
        SharedPrefUtil.putString(KEY_W_IP, wIP);
    }

    public static void saveWPort(int wPort) {
        SharedPrefUtil.putInt(KEY_W_PORT, wPort);
    }

    public static void clearVpnInfo() {
        SharedPrefUtil.putString(VPN_INFO, "");
    }

    /**
     * Also calls HttpClient.reset(), so the configured-url proxies are rebuilt on their next use.
     */
    public static void savePHost(String host) {
        SharedPrefUtil.putString(KEY_P_HOST, host);
        HttpClient.reset();
    }

    public static int getWPushPort() {
        return SharedPrefUtil.getInt(KEY_W_PUSH_PORT, DEFAULT_W_PUSH_PORT);
    }

    public static String getPHost() {
        return SharedPrefUtil.getString(KEY_P_HOST, DEFAULT_P_HOST);
    }

    public static void saveWPushPort(int port) {
        SharedPrefUtil.putInt(KEY_W_PUSH_PORT, port);
    }

    public static void setPBaseUrl(String baseUrl) {
        Configs.setApiBaseUrl(formatUrl(baseUrl));
    }

}
