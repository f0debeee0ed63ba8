/*
 * Adapts an event handler to the expression engine's function interface. call turns the expression
 * arguments into plain Java objects and passes them to prepareBindEventWithArgs for prepare-bind
 * events, or to handleEvent otherwise. Subclasses supply handleEvent and may override the
 * prepare-bind hook and the function name.
 */
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprFunctionError;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprVar;
import com.taobao.android.dinamicx.expression.expr_v2.DXFunctionParams;
import com.taobao.android.dinamicx.expression.expr_v2.IDXFunction;

public abstract class DXAbsEventHandler implements IDXEventHandler, IDXFunction{

    @Override
    public DXExprVar call(DXRuntimeContext runtimeContext, DXExprVar var, int index, DXExprVar[] args, DXFunctionParams params) throws DXExprFunctionError {
        // A non-negative index is the count of leading args converted; 0 yields an empty array,
        // and this branch returns a null object rather than undefined.
        if (index >= 0) {
            Object[] realArgs = new Object[index];
            for (int i = 0; i < index; i++) {
                realArgs[i] = DXExprVar.toJavaObject(args[i]);
            }
            if (params.getEvent() != null && params.getEvent().isPrepareBind()) {
                prepareBindEventWithArgs(realArgs, runtimeContext);
            } else {
                handleEvent(params.getEvent(), realArgs, runtimeContext);
            }

            return DXExprVar.ofObject(null);
        }

        // With a negative index the handler receives null args and the call returns undefined.
        if (params.getEvent() != null && params.getEvent().isPrepareBind()) {
            prepareBindEventWithArgs(null, runtimeContext);
        } else {
            handleEvent(params.getEvent(), null, runtimeContext);
        }

        return  DXExprVar.ofUndefined();
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
    }

    @Override
    public String getDxFunctionName() {
        return null;
    }

    @Override
    public abstract void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext);
}
