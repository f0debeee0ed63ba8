package com.alibaba.taurus.web.core.provider;

import com.alibaba.dinggov.DinggovAppContext;

/**
 * The user agent of the app's web views: the container's default with the app's own tokens
 * appended (DinggovAppContext.appendUserAgent).
 */
public class H5UaProvider implements com.alipay.mobile.nebula.provider.H5UaProvider {

    @Override
    public String getUa(String defaultUaStr) {
        return DinggovAppContext.appendUserAgent(defaultUaStr);
    }
}
