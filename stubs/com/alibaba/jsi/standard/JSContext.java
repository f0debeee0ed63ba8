// Stand-in for the maker's JSI JSContext: a JavaScript global scope; there is no JS engine in this build, so running a script reports that as the context's exception
package com.alibaba.jsi.standard;

import com.alibaba.jsi.standard.js.JSException;
import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSValue;

public class JSContext {
    private final String title;
    private final JSObject global;
    private JSException exception;
    private boolean disposed;
    private final JSEngine engine;

    JSContext(JSEngine engine, String title) {
        this.engine = engine;
        this.title = title;
        this.global = new JSObject(this);
    }

    public String getTitle() {
        return title;
    }

    public JSObject globalObject() {
        return global;
    }

    public JSValue executeJS(String script, String name) {
        exception = new JSException("no JavaScript engine in this build: " + name);
        return null;
    }

    public boolean hasException() {
        return exception != null;
    }

    public JSEngine getJsEngine() {
        return engine;
    }

    public JSException getException() {
        JSException e = exception;
        exception = null;
        return e;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        disposed = true;
    }
}
