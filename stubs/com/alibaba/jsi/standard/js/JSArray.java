// Stand-in for the maker's JSI JSArray: a JavaScript array, held on the Java side
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

import java.util.ArrayList;
import java.util.List;

public class JSArray extends JSObject {
    private final List<JSValue> items = new ArrayList<>();

    public JSArray(JSContext context) {
        super(context);
    }

    void add(JSValue value) {
        items.add(value);
    }

    /** Puts the value at index, filling any gap before it with undefined. */
    public void set(JSContext context, int index, JSValue value) {
        while (items.size() <= index) {
            items.add(new JSVoid());
        }
        items.set(index, value);
    }

    public int length(JSContext context) {
        return items.size();
    }

    public JSValue get(JSContext context, int index) {
        return index < items.size() ? items.get(index) : null;
    }
}
