/*
 * Result of an open API call: a value held as Object, tagged with a Type, plus an int code. Each
 * value constructor sets code 0 and the matching type, and the (Type, int) constructor sets any
 * type with a code and no value. isSuccess looks only at the type, never at code. getInt, getLong,
 * getDouble, getString, getBoolean, getMapResult and getString(key) check the type and return a
 * fallback (-1, 0 or null) on mismatch rather than throwing.
 */
package com.alibaba.android.dingtalk.extension.api;

import java.io.Serializable;
import java.util.Map;

public class ApiResponse implements Serializable {
    /**
     * Int codes meant for the (Type, int) constructor; OpenApiModule.process uses ERROR with
     * NOT_SUPPORT. The String codes below are a separate set.
     */
    public static final int NOT_SUPPORT = 1001;
    public static final int ERR_UNKNOWN = 1002;
    public static final int ERR_SYSTEM = 1003;
    public static final int ERR_PARAM = 1004;
    public static final int SUCCESS = 0;
    public static final int ASYNC = -1;
    public static final String ERROR_NOT_SUPPORT = "1";
    public static final String ERROR_PARAM = "2";
    public static final String ERROR_UNKNOWN = "3";
    public static final String ERROR_HAS_NO_PERMISSION = "7";
    public static final String ERROR_SERVER = "9";

    public final Object result;
    public final int code;
    public final Type type;

    public enum Type {
        ERROR, INT, LONG, DOUBLE, BOOL, STRING, MAP, SERIALIZABLE
    }

    /**
     * The only constructor that sets code; result stays null. With a type other than ERROR the
     * response still counts as a success.
     */
    public ApiResponse(Type type, int code) {
        this.type = type;
        this.code = code;
        result = null;
    }

    /**
     * The argument becomes result and code is 0, so new ApiResponse(ApiResponse.ERR_PARAM) is an
     * INT success with getInt() returning 1004.
     */
    public ApiResponse(int code) {
        type = Type.INT;
        this.code = 0;
        result = code;
    }

    public ApiResponse(long value) {
        this.type = Type.LONG;
        this.code = 0;
        this.result = value;
    }

    public ApiResponse(double result) {
        this.type = Type.DOUBLE;
        this.code = 0;
        this.result = result;
    }

    public ApiResponse(boolean result) {
        this.type = Type.BOOL;
        this.code = 0;
        this.result = result;
    }

    public ApiResponse(String result) {
        this.type = Type.STRING;
        this.code = 0;
        this.result = result;
    }

    /**
     * A value typed as HashMap matches both this constructor and the Serializable one, so such a
     * call needs a cast to choose one; a String argument picks the String constructor.
     */
    public ApiResponse(Map<String, String> params) {
        this.type = Type.MAP;
        this.code = 0;
        this.result = params;
    }

    public ApiResponse(Serializable object) {
        type = Type.SERIALIZABLE;
        code = 0;
        result = object;
    }

    public boolean isSuccess() {
        return type != Type.ERROR;
    }

    /**
     * -1 is both the fallback and a possible real value, so check type to tell them apart.
     */
    public int getInt() {
        if (type == Type.INT && result != null) {
            return (int) result;
        } else {
            return -1;
        }
    }

    public long getLong() {
        if (type == Type.LONG && result != null) {
            return (long) result;
        } else {
            return -1;
        }
    }

    /**
     * Returns 0 for a non-DOUBLE response.
     */
    public double getDouble() {
        if (type == Type.DOUBLE && result != null) {
            return (double) result;
        } else {
            return 0;
        }
    }

    public String getString() {
        if (type != Type.STRING) {
            return null;
        } else {
            if (result instanceof String) {
                return (String) result;
            }
            return null;
        }
    }

    public Boolean getBoolean() {
        if (type != Type.BOOL) {
            return null;
        } else {
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
            return null;
        }
    }

    public Map<String, String> getMapResult() {
        if (type == Type.MAP && result != null && result instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, String> map = (Map<String, String>) result;
            return map;
        } else {
            return null;
        }
    }

    /**
     * Reads one key from a MAP result; a null key or any other type yields null.
     */
    public String getString(String key) {
        if (type == Type.MAP && key != null && result instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, String> map = (Map<String, String>) result;
            return map.get(key);
        } else {
            return null;
        }
    }

    /**
     * The cast to T is unchecked, so a wrong T fails with ClassCastException at the caller's
     * assignment, not here.
     */
    public <T extends Serializable> T getSerializableResult() {
        if (type == Type.SERIALIZABLE && result != null && result instanceof Serializable) {
            return (T) result;
        } else {
            return null;
        }
    }
}
