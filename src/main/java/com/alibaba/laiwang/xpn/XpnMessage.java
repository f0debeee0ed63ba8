package com.alibaba.laiwang.xpn;

import org.json.JSONObject;

/** A message that came through an offline push channel: the business it is for and its body. */
public class XpnMessage {
    private final String biz;
    private final JSONObject body;

    public XpnMessage(String biz, JSONObject body) {
        this.biz = biz;
        this.body = body;
    }

    public String getBiz() {
        return biz;
    }

    public JSONObject getBody() {
        return body;
    }
}
