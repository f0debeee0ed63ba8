/*
 * Holds process-wide network defaults in a lazily created singleton: a base URL that stays null
 * until set, a maximum retry count of 0, a timeout of 15000 and the "UTF-8" charset. Api reads the
 * base URL from here when each instance is built, so setBaseUrl should run before Apis are
 * created.
 */
package com.alibaba.dinggov.taurus.network;

/**
 * 网络配置
 */

public class NetworkConfigs {


    private String baseUrl;
    private int maxRetries = 0;
    private int timeout = 15000;
    private String charset = "UTF-8";

    public static NetworkConfigs getInstance() {
        return NetworkConfigManagerInstance.instance;
    }

    /**
     * 得到基础网址
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * 设置基础网址
     *
     * @param baseUrl base url
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so the singleton is built
     * lazily and exactly once without explicit locking.
     */
    static class NetworkConfigManagerInstance {
        private static NetworkConfigs instance = new NetworkConfigs();

        private NetworkConfigManagerInstance() {
        }
    }
}
