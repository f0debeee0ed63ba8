// Stand-in for the DinamicX rendering engine (maker SDK, not served): a function of the expression language
package com.taobao.android.dinamicx.expression.expr_v2;

import com.taobao.android.dinamicx.DXRuntimeContext;

public interface IDXFunction {
    DXExprVar call(DXRuntimeContext runtimeContext, DXExprVar var, int index, DXExprVar[] args, DXFunctionParams params) throws DXExprFunctionError;

    String getDxFunctionName();
}
