package com.alibaba.taurus.web.core.open.jsapi.channel;

import com.alibaba.fastjson.JSONObject;

/**
 * The last message of an event on a UniChannel, kept so that a new subscriber can be given it.
 */
public class UniChannelMessage {
    public String channelName;
    public String eventName;
    public boolean cached;
    public String timestamp;
    public JSONObject data;
}
