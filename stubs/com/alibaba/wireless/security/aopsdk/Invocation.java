// Stand-in for the maker's AOP SDK Invocation: one intercepted call (target, arguments, result) that the bridge delegate may inspect, block or answer
package com.alibaba.wireless.security.aopsdk;

public class Invocation {
    public final String methodInfo;
    public final Object thiz;
    public final Object[] args;
    public Object extraInfo;
    public InvocationConfig invocationConfig;
    public long stackTimeCost;
    public long invokeTimeCost;
    public long basicIncTimeCost;
    public final long aopStartTime = System.nanoTime();
    public boolean shouldReport;
    private final String proxyName;
    private Object result;
    private boolean shouldBlock;

    public Invocation(String proxyName, Object thiz, Object... args) {
        this.proxyName = proxyName;
        this.methodInfo = proxyName;
        this.thiz = thiz;
        this.args = args;
    }

    public String getProxyName() {
        return proxyName;
    }

    public Object[] getArgs() {
        return args;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public boolean shouldBlock() {
        return shouldBlock;
    }

    public void setShouldBlock(boolean shouldBlock) {
        this.shouldBlock = shouldBlock;
    }
}
