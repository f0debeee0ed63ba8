// Stand-in for the maker's AOP SDK AopManager: holds the bridge delegate and runs intercepted calls through it
package com.alibaba.wireless.security.aopsdk;

import java.util.concurrent.Callable;

public class AopManager {
    private static final AopManager INSTANCE = new AopManager();
    private volatile AopBridgeDelegate delegate;

    public static AopManager getInstance() {
        return INSTANCE;
    }

    public void setDelegate(AopBridgeDelegate delegate) {
        this.delegate = delegate;
    }

    /** Runs the real call unless the delegate answers or blocks it, and lets the delegate see the result. */
    public Object invoke(Invocation invocation, Callable<?> realCall) {
        AopBridgeDelegate d = AopEntry.isInitialized() ? delegate : null;
        if (d != null && (d.callBeforeBridge(invocation) || invocation.shouldBlock())) {
            return invocation.getResult();
        }
        long start = System.nanoTime();
        try {
            invocation.setResult(realCall.call());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
        if (d != null) {
            d.callAfterBridge(invocation);
            d.report(invocation);
        }
        return invocation.getResult();
    }
}
