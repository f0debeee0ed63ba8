// Stand-in for the DinamicX rendering engine (maker SDK, not served): the expression engine of an engine context; the stand-in evaluates nothing
package com.taobao.android.dinamicx.expression.expr_v2;

public class DXExprEngine {
}
