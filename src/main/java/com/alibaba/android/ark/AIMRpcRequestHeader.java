package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Header of an RPC request. */
public class AIMRpcRequestHeader implements java.io.Serializable {
    public AIMRpcDataType dataType;
    public int timeoutMs;
    public boolean noNeedAuth;
    public boolean enableRetry;
    public HashMap<String, String> kvParams;

    public AIMRpcRequestHeader() {
    }

    public AIMRpcRequestHeader(AIMRpcDataType dataType, int timeoutMs, boolean noNeedAuth, boolean enableRetry, HashMap<String, String> kvParams) {
        this.dataType = dataType;
        this.timeoutMs = timeoutMs;
        this.noNeedAuth = noNeedAuth;
        this.enableRetry = enableRetry;
        this.kvParams = kvParams;
    }

    public AIMRpcDataType getDataType() {
        return dataType;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public boolean getNoNeedAuth() {
        return noNeedAuth;
    }

    public boolean getEnableRetry() {
        return enableRetry;
    }

    public HashMap<String, String> getKvParams() {
        return kvParams;
    }
}
