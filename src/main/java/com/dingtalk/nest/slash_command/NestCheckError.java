/*
 * Maps each check outcome to a fixed integer code and back; forValue looks codes up in a table
 * that is filled once when the enum class initializes.
 */
package com.dingtalk.nest.slash_command;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 *  check 命令合法性回调错误码
 */
public enum NestCheckError {
    CAN_RUN(0),PARAM_UNNEEDS(1),PARAM_ERROR(2),COMMAND_NOT_FOUND(3),APP_UNRUNABLE(4),MORE_COMMANDS(5),DB_FAULT(6),TIME_OUT(7)
    ;

    private final int value;
    /**
     * Built from every constant, and since the codes are distinct each key holds one constant; a
     * code with no constant, such as 8, yields null from forValue rather than an exception.
     */
    private static final Map<Integer, NestCheckError> ValueToEnumMap;
    static {
        ValueToEnumMap = new HashMap<>();
        EnumSet<NestCheckError> nestCheckErrorSet = EnumSet.allOf(NestCheckError.class);
        for (NestCheckError nestCheckError : nestCheckErrorSet) {
            ValueToEnumMap.put(nestCheckError.value, nestCheckError);
        }
    }

    public static NestCheckError forValue(int value) {
        return ValueToEnumMap.get(value);
    }

    private NestCheckError(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
