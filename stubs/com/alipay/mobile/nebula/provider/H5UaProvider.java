// Stand-in for the maker's Nebula H5UaProvider: the user agent of the container's web views
package com.alipay.mobile.nebula.provider;

public interface H5UaProvider {
    String getUa(String defaultUaStr);
}
