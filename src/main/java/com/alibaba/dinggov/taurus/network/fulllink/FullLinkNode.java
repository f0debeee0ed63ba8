/*
 * Mutable record of one network call's tracing data, keyed by an rpc id given at construction.
 * Callers fill in the other data directly through its public fields, and print writes the whole
 * record as one line to the network_record log.
 */
package com.alibaba.dinggov.taurus.network.fulllink;

import com.alibaba.dinggov.bundle.NetworkLogger;

public class FullLinkNode {
    public long startRequestTime;
    public long oneWayTime;
    public long waitTime;
    public String url;
    public boolean isReqSync;
    public String threadName;
    public int requestTimes;
    public String errorCode;
    public String errorMsg;
    public String requestId;
    public String rpcId;

    public FullLinkNode(String rpcId) {
        this.rpcId = rpcId;
    }

    @Override
    public String toString() {
        // Strings are quoted and numbers are not, so a null url prints as url='null'.
        StringBuilder sb = new StringBuilder();
        sb.append("rpcId='" + rpcId + "'");
        sb.append(" startRequestTime=" + startRequestTime);
        sb.append(" oneWayTime=" + oneWayTime);
        sb.append(" waitTime=" + waitTime);
        sb.append(" url='" + url + "'");
        sb.append(" isReqSync=" + isReqSync);
        sb.append(" threadName='" + threadName + "'");
        sb.append(" requestTimes=" + requestTimes);
        sb.append(" errorCode='" + errorCode + "'");
        sb.append(" errorMsg='" + errorMsg + "'");
        sb.append(" requestId='" + requestId + "'");
        return sb.toString();
    }

    public void print() {
        NetworkLogger.logInfo("network_record", toString());
    }
}
