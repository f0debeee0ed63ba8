/*
 * Pairs a ding type's code with its display name.
 */
package com.alibaba.taurus.ding.model.createding;

public class DingTypeInfo {
    public String typeCode;
    public String typeName;
}
