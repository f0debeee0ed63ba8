// Stand-in for the maker's AOP SDK AopBridgeDelegate: called before and after each intercepted call; the base lets every call through
package com.alibaba.wireless.security.aopsdk;

public class AopBridgeDelegate {
    protected static final boolean DEBUG = false;

    /** Returns true when the call is answered here (the invocation's result is used instead of the real call). */
    public boolean callBeforeBridge(Invocation invocation) {
        return false;
    }

    public void callAfterBridge(Invocation invocation) {
    }

    /** Called after an intercepted constructor has run. */
    public void callOnConstructor(Invocation invocation) {
    }

    /** Called once an intercepted call is done; subclasses report it when invocation.shouldReport is set. */
    public void report(Invocation invocation) {
    }
}
