package com.example.sw_sdk.init.emcall;

/** Settings of the call kit: how long, in milliseconds, an unanswered call rings. */
public class EMCallKitConfig {
    private long callTimeOut = 30000L;

    public long getCallTimeOut() {
        return callTimeOut;
    }

    public void setCallTimeOut(long callTimeOut) {
        this.callTimeOut = callTimeOut;
    }
}
