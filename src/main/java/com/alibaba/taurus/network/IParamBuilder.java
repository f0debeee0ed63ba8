/*
 * Supplies string parameters and builds an object-valued parameter map from a map and an object.
 */
package com.alibaba.taurus.network;

import java.util.Map;

public interface IParamBuilder {
    Map<String, String> getStringParams();

    Map<String, Object> buildParams(Map<String, Object> map, Object obj);
}
