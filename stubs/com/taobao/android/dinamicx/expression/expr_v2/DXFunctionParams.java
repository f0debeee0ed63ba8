// Stand-in for the DinamicX rendering engine (maker SDK, not served): what a function call of the expression language is given besides its arguments
package com.taobao.android.dinamicx.expression.expr_v2;

import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXFunctionParams {
    private final DXEvent event;

    public DXFunctionParams(DXEvent event) {
        this.event = event;
    }

    public DXEvent getEvent() {
        return event;
    }
}
