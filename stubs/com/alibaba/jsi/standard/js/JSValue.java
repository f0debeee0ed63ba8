// Stand-in for the maker's JSI JSValue: a JavaScript value held on the Java side (no JS engine is in this build)
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

public class JSValue {
    protected final Object value;

    protected JSValue(Object value) {
        this.value = value;
    }

    /** Releases the engine handle; a Java-side value has none. */
    public void delete() {
    }

    public String toString(JSContext context) {
        return String.valueOf(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
