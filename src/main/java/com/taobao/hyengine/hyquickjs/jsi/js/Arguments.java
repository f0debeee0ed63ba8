/*
 * Carries the values passed in one call to a native-backed function, together with the called
 * JSFunction and the raw context handle. The JSContext is looked up from that handle on each
 * getContext call, and getFunctionName goes through it to ask the function for its name.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

/**
 * JSValue array
 *
 * @hide
 */
public class Arguments {

    private final long contextHandle;
    private final JSValue[] values;

    private final JSFunction function;

    /**
     * @hide
     */
    public Arguments(long contextHandle, JSFunction function, JSValue[] values) {
        this.contextHandle = contextHandle;
        this.values = values;
        this.function = function;
    }

    /**
     * @hide
     */
    public int count() {
        return values.length;
    }

    /**
     * @hide
     */
    public JSValue get(int i) {
        // Indexes the array directly, so i outside 0 to count()-1 throws
        // ArrayIndexOutOfBoundsException.
        return values[i];
    }

    /**
     * @hide
     */
    public JSContext getContext() {
        return QuickJS.getContext(contextHandle);
    }

    /**
     * @hide
     */
    public String getFunctionName() {
        return function.getName(getContext());
    }

    /**
     * @hide
     */
    public JSValue[] getValues() {
        return values;
    }

}
