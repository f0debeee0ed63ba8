/*
 * Describes a provider of JS APIs: the names it answers to, how to run one, and optional public
 * names and aliases.
 */
package com.alibaba.taurus.web.jsapi;

import java.util.List;
import java.util.Map;

public interface JsApiService {
    List<String> getApiNameList();

    boolean process(String apiName, JsApiContext context, JsApiCallBack callBack);

    default List<String> getPublicApiNameList() {
        return null;
    }

    default Map<String, String> getApiAliasMap() {
        return null;
    }
}
