// Stand-in for the maker's JSI JSEngine: the V8 engine is not in this build, so no engine can be created (createInstance and getInstance give null)
package com.alibaba.jsi.standard;

import android.content.Context;
import android.os.Bundle;

public class JSEngine {
    private boolean disposed;

    private JSEngine() {
    }

    public static JSEngine getInstance(String name) {
        return null;
    }

    public static JSEngine createInstance(Context context, Bundle params) {
        return null;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        disposed = true;
    }

    public void setEnableStats(boolean enable) {
    }

    public JSContext createContext(String name) {
        return new JSContext(this, name);
    }

    public void removeContext(JSContext context) {
        context.dispose();
    }

    /** Logs the engine's live objects; a Java-side stand-in has none to list. */
    public void printObjects() {
    }
}
