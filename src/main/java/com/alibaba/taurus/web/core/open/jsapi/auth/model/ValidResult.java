/*
 * Holds one validation outcome, a name and a boolean, which fastjson maps to the JSON keys "name"
 * and "validateResult".
 */
package com.alibaba.taurus.web.core.open.jsapi.auth.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 校验结果
 * <p>
 * {
 * "name": "...",
 * "validateResult": true
 * }
 */
public class ValidResult {
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "validateResult")
    public boolean result;

    public String toString() {
        return "ValidResult:" + "name=" + name + " result=" + result;
    }

}
