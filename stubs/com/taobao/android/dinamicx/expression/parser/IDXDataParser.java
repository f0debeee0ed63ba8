// Stand-in for the DinamicX rendering engine (maker SDK, not served): a data parser (an expression function) registered under the hash of its name
package com.taobao.android.dinamicx.expression.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;

public interface IDXDataParser {
    Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext);
}
