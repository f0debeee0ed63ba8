// Stand-in for the maker's Ariver V8 worker: the V8 engine is not in this build, so it never becomes ready
package com.alibaba.ariver.v8worker;

public class V8Worker {
    public static boolean isStaticInited() {
        return false;
    }

    /** Loading the native V8 engine is not possible here; the worker stays not ready. */
    public static void staticInit() {
    }
}
