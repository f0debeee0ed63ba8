/*
 * Merges a request's base parameters and its caller parameters into one new ParamsMap. A Map
 * argument is used as it is, and any other object is turned into a map through BeanUtil
 * reflection. When both sources hold the same key, the caller's value wins.
 */
package com.alibaba.dinggov.taurus.network.request;

import com.alibaba.dinggov.bundle.NetworkLogger;
import com.alibaba.dinggov.foundation.network.ParamsMap;
import com.alibaba.dinggov.taurus.network.util.BeanUtil;
import com.alibaba.taurus.network.IParamBuilder;

import java.util.Map;

public class AecpGatewayParamBuilder implements IParamBuilder {

    @Override
    public Map<String, Object> buildParams(Map<String, Object> builtParams, Object params) {
        Map<String, Object> aecpParams = new ParamsMap<>();
        if (builtParams != null) {
            aecpParams.putAll(builtParams);
        }
        if (params != null) {
            // Runs after the base entries are copied, so a caller key such as access_token
            // replaces the base value.
            aecpParams.putAll(toMap(params));
        }
        return aecpParams;
    }

    @Override
    public Map<String, String> getStringParams() {
        return null;
    }

    private Map<String, Object> toMap(Object param) {
        Map<String, Object> map;
        try {
            if (param instanceof Map) {
                // Unchecked cast: the keys of a passed Map are taken to be Strings and are not
                // checked here.
                map = (Map<String, Object>) param;
            } else {
                map = BeanUtil.reflectToMap(param);
            }
        } catch (Exception e) {
           // On any failure the error is logged and null is returned instead of throwing.
           NetworkLogger.logMessage("toMap error ", e.getMessage());
            map = null;
        }
        return map;
    }
}
