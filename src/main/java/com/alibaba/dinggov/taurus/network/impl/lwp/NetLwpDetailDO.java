package com.alibaba.dinggov.taurus.network.impl.lwp;

import java.io.Serializable;
import java.util.Map;

/** One request recorded for the developer log: what was sent, what came back, and when. */
public class NetLwpDetailDO implements Serializable {
    public boolean isLwp;
    public String url;
    public String method;
    public Map<String, String> requestHeaders;
    public Map<String, Object> requestParams;
    public String responseBody;
    public Map<String, String> responseHeaders;
    public long startTime;
    public long endTime;
}
