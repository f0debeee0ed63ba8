package com.alibaba.wukong.idl.trace.models;

import java.io.Serializable;
import java.util.Map;

/**
 * What the server pushes to ask for the client's trace: either a command (by its type) with its
 * name and parameter, or a time window of logs to upload, at a level, for a business, with the
 * params of the callback that reports the upload.
 */
public class PushTraceModel implements Serializable {
    public Integer type;
    public String cmd;
    public String parameter;
    public Long startTime;
    public Long endTime;
    public Integer level;
    public String bizType;
    public Map<String, String> callbackParams;
    /** When the request lapses, in milliseconds; null for never. */
    public Long expireTime;
}
