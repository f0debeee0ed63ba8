// Stand-in for the maker's JSI Arguments: the arguments of a call into Java, and its context
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

public class Arguments {
    private final JSContext context;
    private final JSValue[] values;

    public Arguments(JSContext context, JSValue... values) {
        this.context = context;
        this.values = values;
    }

    public JSContext getContext() {
        return context;
    }

    public int count() {
        return values.length;
    }

    public JSValue get(int index) {
        return index < values.length ? values[index] : null;
    }
}
