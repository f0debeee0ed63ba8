/*
 * Client error codes paired with int values and collected into a lookup map when the enum class
 * loads, so forValue can convert a numeric code back to a constant. An unknown code such as 5
 * yields null.
 */
package com.alibaba.msgaudit;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 *  客户端通用错误码
 */
public enum AuditErrClientCode {
    AUDIT_NO_ERROR(0),               /**请求成功*/
    AUDIT_INVALID_ARG (1),          /**function arguments error*/
    AUDIT_MAX_ERR_CODE (2000);       /**client error code max*/
    private final int value;
    AuditErrClientCode(int value) {
        this.value = value;
    }
    private static final Map<Integer, AuditErrClientCode>  sValueToEnumMap = new HashMap<>();
    static {
        for (final AuditErrClientCode v : EnumSet.allOf(AuditErrClientCode.class))
            sValueToEnumMap.put(v.getValue(), v);
    }
    public static AuditErrClientCode forValue(int value) { return sValueToEnumMap.get(value); }
    public int getValue() { return value; }
}
