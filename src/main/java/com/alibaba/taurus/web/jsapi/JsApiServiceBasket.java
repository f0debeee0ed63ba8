package com.alibaba.taurus.web.jsapi;

import java.util.List;

/**
 * A set of JS API services that a module hands to the web container to register. The container
 * reads getJsApiServices; a basket that implements only getServices is read through it.
 */
public interface JsApiServiceBasket {
    default List<JsApiService> getServices() {
        return null;
    }

    default List<JsApiService> getJsApiServices() {
        return getServices();
    }
}
