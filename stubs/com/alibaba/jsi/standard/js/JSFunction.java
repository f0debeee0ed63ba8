// Stand-in for the maker's JSI JSFunction: a named function whose body is a Java callback
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

public class JSFunction extends JSObject {
    private final JSCallback callback;
    private final String name;

    public JSFunction(JSContext context, JSCallback callback, String name) {
        super(context);
        this.callback = callback;
        this.name = name;
    }

    public JSValue call(JSContext context, JSValue thiz, JSValue... args) {
        return callback == null ? new JSVoid() : callback.onCallFunction(new Arguments(context, args));
    }
}
