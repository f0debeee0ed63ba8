// Stand-in for the DinamicX rendering engine (maker SDK, not served): the error a function of the expression language throws
package com.taobao.android.dinamicx.expression.expr_v2;

public class DXExprFunctionError extends Exception {
    public DXExprFunctionError(String message) {
        super(message);
    }
}
