// Stand-in for the DinamicX rendering engine (maker SDK, not served): the expression runner of an engine context; the stand-in evaluates nothing
package com.taobao.android.dinamicx;

public class DXExprImpl {
}
