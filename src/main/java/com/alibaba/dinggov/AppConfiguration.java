/*
 * Plain holder for the run mode, app key, corporation id and product name passed to
 * DinggovAppContext.init.
 */
package com.alibaba.dinggov;

public class AppConfiguration {
    public String mode;
    public String appKey;
    public String corpId;
    /**
     * Returned by DinggovAppContext.getProductName and used in the client info string.
     */
    public String productName = "dinggov";

    public AppConfiguration copy() {
        AppConfiguration configuration = new AppConfiguration();
        configuration.mode = this.mode;
        configuration.appKey = this.appKey;
        configuration.corpId = this.corpId;
        return configuration;
    }
}
