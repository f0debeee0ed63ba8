/*
 * Collects property names with flags and builds objects whose listed properties are all
 * JSFunctions sharing one JSCallback. It holds no native value of its own, and delete is
 * overridden to do nothing.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

import java.util.HashMap;
import java.util.Map;

/**
 * @hide
 */
public class Template extends JSValue {

    private HashMap<String, Integer> properties = new HashMap<>();

    /**
     * @hide
     */
    public static Template create() {
        return new Template();
    }

    /**
     * @hide
     */
    public void add(String name, int flags) {
        // Adding a name again replaces its flags.
        properties.put(name, flags);
    }

    /**
     * @hide
     */
    public JSObject build(
            JSContext context,
            JSCallback callback
    ) {
        JSObject obj = new JSObject(context, QuickJS.createValueObject(context.getHandle()));
        // HashMap iteration order is unspecified, so properties are set in no fixed order. Each
        // function wrapper is deleted right after it is stored on the object.
        for (Map.Entry<String, Integer> item : properties.entrySet()) {
            // the stored flags are not applied here
            JSFunction value = new JSFunction(context, callback, item.getKey());
            QuickJS.setValueProperty(context.getHandle(), obj.getHandle(), item.getKey(), value.getHandle());
            value.delete();
        }
        return obj;
    }

    @Override
    public void delete() {

    }
}
