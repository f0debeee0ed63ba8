/*
 * Returns null from getServices instead of a list, so callers must handle a null result.
 */
package com.alibaba.taurus.web.open;

import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.jsapi.JsApiServiceBasket;

import java.util.List;

public class FlavorJsServiceBasket implements JsApiServiceBasket {
    public static final String TAG = "FlavorJsServiceBasket";

    @Override
    public List<JsApiService> getServices() {
        return null;
    }
}
