package com.alibaba.taurus.networkdiagnostic.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Holds a ping result for a host: target and request fields, loss and latency statistics, and the
 * raw source text. A no-network state is marked by the interface value "none", set by noneNetwork
 * and tested by isNoneNetwork.
 */
public class PingResultInfo {
    //raw data
    private String originString;
    public String host;
    public String hostIp;
    public Integer port = -1;

    //自定义 网络未连接（用于标识）
    @JSONField(name = "interface")
    public String interfaceX;

    public String method;
    public String appKey;
    public String traceId;

    //result
    public float loss = 1.0f;
    public Integer count;
    public float avg;
    public float total;
    public float min;
    public float max;
    public float stddev;
    public int responseNum;

    public boolean isNoneNetwork() {
        // TextUtils.equals accepts null, so an unset interface gives false.
        return TextUtils.equals("none", interfaceX);
    }

    public static PingResultInfo noneNetwork() {
        // The other fields keep their defaults, such as port -1, a null host, and total, min and
        // max at 0.
        PingResultInfo pingResultInfo = new PingResultInfo();
        pingResultInfo.count = 0;
        pingResultInfo.loss = 1.0f;
        pingResultInfo.avg = 0;
        pingResultInfo.interfaceX = "none";
        return pingResultInfo;
    }

    public void setOriginString(String originString) {
        this.originString = originString;
    }

    public String getOriginString() {
        return originString;
    }

}
