/*
 * Pairs a payload key with a string value and a value type tag. The tag defaults to "string" both
 * on a fresh instance and through the two-argument create.
 */
package com.alibaba.taurus.extension.dynamic.model;

import java.io.Serializable;

public class TaurusPayload implements Serializable {
    public String key;
    public String value;
    public String valueType = "string";

    public static TaurusPayload create(String key,String value){
        return create(key,value,"string");
    }

    public static TaurusPayload create(String key,String value,String valueType){
        TaurusPayload taurusPayload = new TaurusPayload();
        taurusPayload.key = key;
        taurusPayload.value = value;
        taurusPayload.valueType = valueType;
        return taurusPayload;
    }
}
