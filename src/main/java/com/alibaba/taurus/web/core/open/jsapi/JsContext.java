/*
 * Flat copy of a JsApiContext's app id, URL and async flag; from stores the async flag as
 * isTinyApp.
 */
package com.alibaba.taurus.web.core.open.jsapi;

import com.alibaba.taurus.web.jsapi.JsApiContext;

public class JsContext {
    public String appId;
    public String url;
    public boolean isTinyApp;

    public static JsContext from(JsApiContext jsApiContext) {
        JsContext jsContext = new JsContext();
        jsContext.appId = jsApiContext.getAppId();
        jsContext.url = jsApiContext.getUrl();
        jsContext.isTinyApp = jsApiContext.getAsync();
        return jsContext;
    }
}
