// Stand-in for the maker's JSI JSObject: a JavaScript object's properties, held on the Java side
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

import java.util.LinkedHashMap;
import java.util.Map;

public class JSObject extends JSValue {
    private final Map<String, JSValue> properties = new LinkedHashMap<>();

    public JSObject(JSContext context) {
        super(null);
    }

    public void set(JSContext context, String key, JSValue value) {
        properties.put(key, value);
    }

    public void set(JSContext context, JSValue key, JSValue value) {
        properties.put(key.toString(context), value);
    }

    public JSValue get(JSContext context, String key) {
        return properties.get(key);
    }

    public JSValue get(JSContext context, JSValue key) {
        return properties.get(key.toString(context));
    }

    public void remove(JSContext context, String key) {
        properties.remove(key);
    }

    public JSArray getOwnPropertyNames(JSContext context) {
        JSArray names = new JSArray(context);
        for (String key : properties.keySet()) {
            names.add(new JSString(key));
        }
        return names;
    }

    @Override
    public String toString(JSContext context) {
        return properties.toString();
    }
}
