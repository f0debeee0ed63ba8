// Stand-in for the maker's Nebula H5AppProvider: names of installed web apps
package com.alipay.mobile.nebula.provider;

public interface H5AppProvider {
    String getAppName(String appId);
}
