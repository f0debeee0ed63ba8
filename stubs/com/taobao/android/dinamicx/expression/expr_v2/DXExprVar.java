// Stand-in for the DinamicX rendering engine (maker SDK, not served): a value of the expression language: undefined, or a Java object
package com.taobao.android.dinamicx.expression.expr_v2;

import com.alibaba.fastjson.JSONObject;

public final class DXExprVar {
    private static final DXExprVar UNDEFINED = new DXExprVar(null, true);

    private final Object value;
    private final boolean undefined;

    private DXExprVar(Object value, boolean undefined) {
        this.value = value;
        this.undefined = undefined;
    }

    public static DXExprVar ofUndefined() {
        return UNDEFINED;
    }

    public static DXExprVar ofObject(Object value) {
        return new DXExprVar(value, false);
    }

    public static DXExprVar ofJson(JSONObject json) {
        return new DXExprVar(json, false);
    }

    public static Object toJavaObject(DXExprVar var) {
        return var == null || var.undefined ? null : var.value;
    }

    public boolean isUndefined() {
        return undefined;
    }
}
